/*
 * Walks the main menu. Each item's screen is opened and closed with its own key and must return
 * the cursor to item 1. The options screen must save the changed difficulty, item 0 must be
 * missing while there is no game to continue, and item 6 must leave the MIDlet. Answering no to
 * music must keep music off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
    private static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;

    private AssaultTeam3DNAJAF midlet;

    private ImageScaler menu() throws Exception {
        return Phone.waitFor(midlet, ImageScaler.class);
    }

    /** Moves the menu's cursor from where it is to an item and opens it. */
    private void open(int item) throws Exception {
        ImageScaler menu = menu();
        // Down and up each move one item, so the loops stop exactly on the item wherever the
        // cursor started.
        while (menu.selectedIndex < item) {
            menu.keyPressed(DOWN);
        }
        while (menu.selectedIndex > item) {
            menu.keyPressed(UP);
        }
        menu.keyPressed(FIRE);
    }

    @Test
    public void eachItemOpensItsScreenAndComesBack() throws Exception {
        midlet = Phone.start();
        Phone.waitFor(midlet, SoundMenuCanvas.class).keyPressed(FIRE);
        assertTrue(midlet.muzikdurumu);
        // With no game to continue, the cursor starts on item 1.
        assertEquals(1, menu().selectedIndex);

        open(2);
        OptionsCanvas options = Phone.waitFor(midlet, OptionsCanvas.class);
        // Three downs reach the fourth row, and right moves the difficulty from the default 1 to
        // 2.
        for (int i = 0; i < 3; i++) {
            options.keyPressed(DOWN);
        }
        options.keyPressed(RIGHT);
        options.keyPressed(FIRE);
        assertEquals(1, menu().selectedIndex);
        // Fire saves the options to "Secenekler" before returning to the menu.
        assertEquals("00020100", Phone.record("Secenekler", 1));
        assertEquals(2, midlet.zorlukdurumu);

        open(3);
        Phone.waitFor(midlet, HighScoreCanvas.class).keyPressed(FIRE);
        assertEquals(1, menu().selectedIndex);
        open(4);
        Phone.waitFor(midlet, HelpCanvas.class).keyPressed(FIRE);
        assertEquals(1, menu().selectedIndex);
        open(5);
        // Credits close on key 49 and the story on key 35, not on fire.
        Phone.waitFor(midlet, CreditsCanvas.class).keyPressed(49);
        open(1);
        Phone.waitFor(midlet, MenuCanvas2.class).keyPressed(35);
        assertEquals(1, menu().selectedIndex);

        menu().keyPressed(UP);
        assertEquals("no game to continue: ПРОДОЛЖИТЬ is not there", 1, menu().selectedIndex);
        open(6);
        // Item 6 ends the MIDlet, so the emulator's current MIDlet is no longer this instance.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void noLeavesTheMusicOff() throws Exception {
        midlet = Phone.start();
        Phone.waitFor(midlet, SoundMenuCanvas.class).keyPressed(RIGHT_SOFT);
        menu();
        assertFalse(midlet.muzikdurumu);
    }
}
