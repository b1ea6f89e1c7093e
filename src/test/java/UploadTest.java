/*
 * Ends a game by losing every life of mission 1 and opens the upload from the results screen. Two
 * cases run against one local game server shared by the class. A free user id is registered,
 * stored with its 8-character password and used to send the results. A taken id leaves the phone
 * on the login screen with no user stored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.rms.RecordStoreException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class UploadTest {
    private static GameServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The server is started once for the class, so its users and records carry over from one
        // test to the next.
        server = Phone.standIn();
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    /** Loses every life of mission 1: the result goes into "Skorlar" and the results screen shows. */
    private static LoginCanvas endGameAndOpenUpload(AssaultTeam3DNAJAF midlet) throws Exception {
        GameView game = Phone.mission(midlet);
        game.canlar = 1;
        game.can = 1;
        Phone.waitForHit(game);
        IntroCanvas results = Phone.waitFor(midlet, IntroCanvas.class);
        // Down and fire on the results screen open the upload.
        results.keyPressed(-2);
        results.keyPressed(-5);
        return Phone.waitFor(midlet, LoginCanvas.class);
    }

    @Test
    public void theResultsAreSentUnderANewUserId() throws Exception {
        AssaultTeam3DNAJAF midlet = Phone.start();
        LoginCanvas login = endGameAndOpenUpload(midlet);
        // A score of 0 is stored as "10000" after the flag and the code.
        assertEquals("000110000", Phone.record("Skorlar", 1));
        login.keyPressed(-2);
        login.keyPressed(-5);
        // The upload runs on other threads, so the test polls the server for up to five seconds
        // for the record.
        for (int i = 0; i < 100 && server.recordsOf("BAAAAAAA").isEmpty(); i++) {
            Thread.sleep(50);
        }
        IntroCanvas results = Phone.waitFor(midlet, IntroCanvas.class);
        assertEquals(1, results.selectedIndex);
        assertEquals("BAAAAAAA", Phone.record("KullaniciAdi", 1));
        assertEquals(8, Phone.record("Sifre", 1).length());
        assertTrue(server.recordsOf("BAAAAAAA").contains("000110000"));
    }

    @Test
    public void aTakenUserIdIsRefused() throws Exception {
        // Registering CAAAAAAA first makes the server answer "0||" when the phone asks for that
        // id.
        Phone.get("http://www.game-server.example/products/at3dn/getusername.php?uid=CAAAAAAA");
        AssaultTeam3DNAJAF midlet = Phone.start();
        LoginCanvas login = endGameAndOpenUpload(midlet);
        login.keyPressed(-2);
        login.keyPressed(-2);
        login.keyPressed(-5);
        Thread.sleep(1000);
        assertTrue(Phone.shown(midlet) instanceof LoginCanvas);
        try {
            // The store was never created, so opening it without create throws.
            Phone.record("KullaniciAdi", 1);
            fail("no user stored");
        } catch (RecordStoreException expected) {
        }
        assertTrue(server.recordsOf("CAAAAAAA").isEmpty());
        // Right soft leaves the login screen and goes back to results item 1.
        login.keyPressed(-7);
        assertEquals(1, Phone.waitFor(midlet, IntroCanvas.class).selectedIndex);
    }
}
