/*
 * Takes a new game from the menu through the scrolling story, the side choice and the mission
 * briefing into mission 1, then checks its starting figures. A second case makes the story image
 * path unreadable and expects an alert shown over a menu that is still active.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void storySideChoiceAndBriefingStartTheFirstMission() throws Exception {
        AssaultTeam3DNAJAF midlet = Phone.start();
        Phone.waitFor(midlet, SoundMenuCanvas.class).keyPressed(-5);
        Phone.waitFor(midlet, ImageScaler.class).keyPressed(-5);
        MenuCanvas2 story = Phone.waitFor(midlet, MenuCanvas2.class);
        Thread.sleep(1300);
        // 1.3 seconds is enough for the story to move at least one line with no key pressed.
        assertTrue("the story scrolls by itself", MenuCanvas2.getLineOffset(story) >= 1);
        story.keyPressed(35);
        Phone.waitFor(midlet, ImageScaler.class).keyPressed(-5);
        story = Phone.waitFor(midlet, MenuCanvas2.class);
        assertEquals("opened again, from its first line", 0, MenuCanvas2.getLineOffset(story));
        Thread.sleep(1300);
        assertTrue("and scrolling again", MenuCanvas2.getLineOffset(story) >= 1);

        // Key * skips to the side choice, which is state 2; right picks the other side and fire
        // stores the choice.
        story.keyPressed(42);
        assertEquals(2, MenuCanvas2.getState(story));
        story.keyPressed(-4);
        story.keyPressed(-5);
        // This differs from the default options record "10010100" only in its last character.
        assertEquals("10010101", Phone.record("Secenekler", 1));
        MissionBriefingCanvas briefing = Phone.waitFor(midlet, MissionBriefingCanvas.class);
        GameView none = midlet.gameEngine;
        briefing.keyPressed(35);
        // While the briefing's bar runs, # must not build a game, so the engine field stays as it
        // was.
        assertSame("keys do nothing while the bar runs", none, midlet.gameEngine);
        Thread.sleep(3000);
        briefing.keyPressed(42);
        // After three seconds the bar is done, and * scrolls the briefing text to offset 4.
        assertEquals(4, briefing.scrollOffset);
        briefing.keyPressed(35);

        GameView game = Phone.waitFor(midlet, GameView.class);
        assertEquals(1, game.worldNumber);
        assertEquals(3, game.canlar);
        assertEquals(100, game.mermi);
        assertEquals(900, game.can);
        assertEquals(0, game.skor);
        assertEquals(119296, game.oyuncux);
        assertEquals(120320, game.oyuncuy);
        assertTrue(midlet.yenioyunbasladi);
    }

    @Test
    public void aStoryImageThatCantBeReadShowsTheAlertOverTheMenu() throws Exception {
        AssaultTeam3DNAJAF midlet = Phone.start();
        Phone.waitFor(midlet, SoundMenuCanvas.class).keyPressed(-5);
        ImageScaler menu = Phone.waitFor(midlet, ImageScaler.class);
        // Changing the path before fire makes loading the story image fail.
        midlet.altcubuk2resmi = "/resimler/none.png";
        menu.keyPressed(-5);
        Phone.waitFor(midlet, Alert.class);
        Thread.sleep(300);
        assertTrue(Phone.shown(midlet) instanceof Alert);
        assertTrue("the menu stays open", menu.active);
    }
}
