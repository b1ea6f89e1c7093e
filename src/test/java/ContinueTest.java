/*
 * Checks that a paused mission, left for the menu, comes back through the menu's first item with
 * the same world, lives, ammo, health, score, heading and position. It checks this straight away,
 * and again after the MIDlet is paused and started with its in-memory pause data emptied.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContinueTest {
    private static int[] figures(GameView game) {
        return new int[] {game.worldNumber, game.canlar, game.mermi, game.can, game.skor, game.yon, game.oyuncux, game.oyuncuy};
    }

    /** ПРОДОЛЖИТЬ: the menu's first item, shown while a game can be continued. */
    private static GameView continueFromMenu(AssaultTeam3DNAJAF midlet) throws Exception {
        ImageScaler menu = Phone.waitFor(midlet, ImageScaler.class);
        // From the default item 1, up reaches item 0 only while a game can be continued, so the
        // index check proves that the item is there.
        menu.keyPressed(-1);
        assertEquals(0, menu.selectedIndex);
        menu.keyPressed(-5);
        GameView game = Phone.waitFor(midlet, GameView.class);
        assertTrue(game.paused);
        return game;
    }

    @Test
    public void aSuspendedMissionGoesOnWhereItWasLeft() throws Exception {
        AssaultTeam3DNAJAF midlet = Phone.start();
        GameView game = Phone.mission(midlet);
        game.keyPressed(-1);
        Thread.sleep(200);
        game.keyReleased(-1);
        game.keyPressed(-5);
        Thread.sleep(100);
        // Pausing before the snapshot stops the game's loop from changing the figures being
        // compared.
        game.paused = true;
        Thread.sleep(100);
        int[] left = figures(game);

        game.keyPressed(-6);
        assertTrue(midlet.oyunoynaniyor);
        GameView continued = continueFromMenu(midlet);
        // A new GameView must be built, so equal figures show restored state rather than the same
        // object.
        assertNotSame(game, continued);
        assertEquals(java.util.Arrays.toString(left), java.util.Arrays.toString(figures(continued)));

        continued.keyPressed(48);
        continued.keyPressed(-5);
        continued.paused = true;
        Thread.sleep(100);
        left = figures(continued);
        midlet.pauseApp();
        midlet.oyunoynaniyor = false;
        // With this field emptied, the second comparison can pass only if the state is recovered
        // without it.
        midlet.toplamdurdurmaverisi = "";
        midlet.startApp();
        // -7 answers the music question with no.
        Phone.waitFor(midlet, SoundMenuCanvas.class).keyPressed(-7);
        assertEquals(java.util.Arrays.toString(left), java.util.Arrays.toString(figures(continueFromMenu(midlet))));
    }
}
