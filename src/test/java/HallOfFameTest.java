/*
 * Gives the local game server two users' results, opens the hall of fame from the menu and asks
 * for the online table. It then checks the displayed lines, flags, codes and the rows kept in
 * "Rekorlar". A second case checks that, without a server, the table and the store stay as they
 * were.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HallOfFameTest {
    private static HighScoreCanvas openHallOfFame(AssaultTeam3DNAJAF midlet) throws Exception {
        ImageScaler menu = Phone.waitFor(midlet, ImageScaler.class);
        // Two downs from item 1 reach item 3, the hall of fame.
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        return Phone.waitFor(midlet, HighScoreCanvas.class);
    }

    @Test
    public void theOnlineTableIsDownloadedAndKept() throws Exception {
        GameServer server = Phone.standIn();
        try {
            Phone.get("http://www.game-server.example/products/at3dn/getusername.php?uid=AAAAAAA1");
            Phone.get("http://www.game-server.example/products/at3dn/getusername.php?uid=AAAAAAA2");
            Phone.get("http://www.game-server.example/products/at3dn/sendrecords.php?records=000210500&uid=AAAAAAA1");
            Phone.get("http://www.game-server.example/products/at3dn/sendrecords.php?records=100310900&uid=AAAAAAA2");
            AssaultTeam3DNAJAF midlet = Phone.start();
            Phone.waitFor(midlet, SoundMenuCanvas.class).keyPressed(-5);
            HighScoreCanvas table = openHallOfFame(midlet);
            table.keyPressed(35);
            // The download runs on other threads, so the test polls for up to five seconds for the
            // first row to reach the store.
            for (int i = 0; i < 100 && !"1AAAAAAA200310900".equals(Phone.record("Rekorlar", 1)); i++) {
                Thread.sleep(50);
            }
            // The server sorts by score, so 900 comes before 500. Each line is the 8-character
            // name, "..", and the score less 10000 in five digits.
            assertEquals("AAAAAAA2..00900", HighScoreCanvas.getRecordLines(table)[0]);
            assertEquals("AAAAAAA1..00500", HighScoreCanvas.getRecordLines(table)[1]);
            assertEquals(1, HighScoreCanvas.bayrak(table)[0]);
            assertEquals(0, HighScoreCanvas.bayrak(table)[1]);
            // The code is the three characters after the flag in the record that was sent.
            assertEquals("000210500".substring(1, 4), HighScoreCanvas.getPlayerCodes(table)[1]);
            // Only two rows came back, so record 3 keeps what it held before.
            assertEquals("2           00000", Phone.record("Rekorlar", 3));

            table.keyPressed(-5);
            table = openHallOfFame(midlet);
            // Reopening shows what was kept in "Rekorlar" without asking the server.
            assertEquals("kept in Rekorlar", "AAAAAAA2..00900", HighScoreCanvas.getRecordLines(table)[0]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutTheServerTheTableStaysAsItWas() throws Exception {
        GameServer server = Phone.standIn();
        server.stop();
        AssaultTeam3DNAJAF midlet = Phone.start();
        Phone.waitFor(midlet, SoundMenuCanvas.class).keyPressed(-5);
        HighScoreCanvas table = openHallOfFame(midlet);
        table.keyPressed(35);
        Thread.sleep(1000);
        // Without an answer, the first line keeps a blank name and a zero score.
        assertEquals("        ..00000", HighScoreCanvas.getRecordLines(table)[0]);
        assertEquals("2           00000", Phone.record("Rekorlar", 1));
    }
}
