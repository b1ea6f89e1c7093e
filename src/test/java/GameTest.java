/*
 * Drives mission 1 through key presses and direct field changes. It checks walking, turning, zoom,
 * both weapons and their ammo costs, walls, lost lives, the end of the game, the saved results and
 * how options change the drawn frame. Positions are in units of CELL per map cell, so n * CELL +
 * CELL / 2 is the middle of cell n.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class GameTest {
    private static final int UP = -1, RIGHT = -4, FIRE = -5, CELL = 64 * 512;

    /**
     * Sleeping after the release lets the game's loop finish moving before the caller reads
     * positions.
     */
    private static void hold(GameView game, int key, long millis) throws InterruptedException {
        game.keyPressed(key);
        Thread.sleep(millis);
        game.keyReleased(key);
        Thread.sleep(100);
    }

    @Test
    public void playingAMission() throws Exception {
        AssaultTeam3DNAJAF midlet = Phone.start();
        GameView game = Phone.mission(midlet);
        int x = game.oyuncux;
        hold(game, UP, 300);
        assertTrue("walks ahead", game.oyuncux > x);
        hold(game, RIGHT, 120);
        assertNotEquals(0, game.yon);
        game.yon = 0;
        // Heading 0 from the middle of row 3 puts the first enemy in the line of fire.
        game.oyuncuy = 3 * CELL + CELL / 2;
        game.keyPressed(49);
        assertTrue("1 zooms", game.yakin);
        game.keyPressed(49);
        game.keyPressed(FIRE);
        game.keyPressed(FIRE);
        // The first weapon costs one round a shot: 100 - 2 = 98.
        assertEquals(98, game.mermi);
        assertEquals("the enemy ahead is down", 100, game.skor);
        game.keyPressed(51);
        // Enemy 0 is already down, so clearing every health from index 2 leaves enemy 1 as the
        // last one; downing it ends the mission.
        for (int i = 2; i < game.dusmansayisi; i++) {
            game.dusmancan[i] = 0;
        }
        game.yon = 333;
        game.oyuncux = 5 * CELL + CELL / 2;
        game.oyuncuy = 8 * CELL + CELL / 2;
        game.keyPressed(FIRE);
        // 98 - 94 = 4 rounds for one shot of the second weapon.
        assertEquals("the second weapon spends more and hits harder", 94, game.mermi);

        MissionBriefingCanvas next = Phone.waitFor(midlet, MissionBriefingCanvas.class);
        assertEquals(1, next.selectedIndex);
        // 200 is two enemies at 100 each, carried into the next briefing together with the lives.
        assertEquals(200, next.startScore);
        assertEquals(game.canlar, next.startLives);
    }

    @Test
    public void wallsStopWalkingAndNoAmmoNoShot() throws Exception {
        GameView game = Phone.mission(Phone.start());
        game.yon = 180;
        hold(game, UP, 1500);
        // 119296 is the start x; heading 180 walks toward smaller x until a wall stops the player
        // above one cell.
        assertTrue("moved", game.oyuncux < 119296);
        assertTrue("the wall stops the player", game.oyuncux > CELL);
        game.yon = 0;
        game.oyuncuy = 3 * CELL + CELL / 2;
        game.mermi = 0;
        game.keyPressed(FIRE);
        assertEquals(100, game.dusmancan[0]);
        game.keyPressed(51);
        game.mermi = 3;
        game.keyPressed(FIRE);
        // Three rounds are fewer than the four the second weapon spends, so neither health nor
        // ammo changes.
        assertEquals("the second weapon needs four", 100, game.dusmancan[0]);
        assertEquals(3, game.mermi);
    }

    @Test
    public void aLifeLostRestartsTheMissionAndTheLastEndsTheGame() throws Exception {
        AssaultTeam3DNAJAF midlet = Phone.start();
        GameView game = Phone.mission(midlet);
        game.keyPressed(FIRE);
        game.keyPressed(FIRE);
        game.oyuncux += CELL / 2;
        game.mermi = 10;
        game.can = 1;
        // Health 1 makes the next hit cost a life. The checks that follow show health, ammo,
        // position and enemies reset while the score is kept.
        Phone.waitForHit(game);
        assertEquals(2, game.canlar);
        assertEquals(900, game.can);
        assertEquals(100, game.mermi);
        assertEquals(119296, game.oyuncux);
        assertEquals("the enemies are back", 100, game.dusmancan[0]);
        assertEquals(100, game.skor);

        game.canlar = 1;
        game.can = 1;
        game.paused = false;
        Phone.waitForHit(game);
        Phone.waitFor(midlet, IntroCanvas.class);
        // A result is stored as flag, 3-character code and score + 10000, so 100 points appear as
        // "10100".
        assertEquals("000110100", Phone.record("Skorlar", 1));
        assertEquals("2   00000", Phone.record("Skorlar", 2));
        assertFalse(midlet.oyunoynaniyor);
        assertFalse(midlet.yenioyunbasladi);
    }

    @Test
    public void aResultLowerThanEveryStoredOneIsNotKept() throws Exception {
        AssaultTeam3DNAJAF midlet = Phone.start();
        RecordStore skorlar = RecordStore.openRecordStore("Skorlar", true);
        for (int i = 0; i < 5; i++) {
            // Five stored results of 500 ("10500") each beat the new result of 0, so none is
            // replaced.
            skorlar.addRecord("100210500".getBytes(), 0, 9);
        }
        skorlar.closeRecordStore();
        GameView game = Phone.mission(midlet);
        game.canlar = 1;
        game.can = 1;
        Phone.waitForHit(game);
        Phone.waitFor(midlet, IntroCanvas.class);
        for (int i = 1; i <= 5; i++) {
            assertEquals("100210500", Phone.record("Skorlar", i));
        }
    }

    @Test
    public void theOptionsChangeWhatTheyShould() throws Exception {
        AssaultTeam3DNAJAF midlet = Phone.start();
        midlet.zorlukdurumu = 2;
        GameView game = Phone.mission(midlet);
        Phone.waitForHit(game);
        // On difficulty 2, each hit takes 60 health, so the loss from 900 is a multiple of 60.
        assertEquals("hard: 60 a hit", 0, (900 - game.can) % 60);

        game.yon = 225;
        // With the default setting, one ray fills two columns, so no even column differs from the
        // column after it.
        assertEquals("half size: a ray for two columns", 0, countColumnPairsThatDiffer(game));
        game.yon = 103;
        assertFalse(shows(game, 0x604020));
        assertEquals(0x46465a, pixel(game, 4, 4));
        // These fields are read when a frame is painted, so the next frames show the change
        // without restarting the mission.
        midlet.ekrandurumu = false;
        midlet.sabitcisimdurumu = true;
        midlet.fpsdurumu = true;
        assertTrue("static objects shown", shows(game, 0x604020));
        game.yon = 225;
        assertTrue("full size: a ray for each column", countColumnPairsThatDiffer(game) > 0);
        assertEquals("the frame rate is written", 0xc8c8c8, pixel(game, 4, 4));
    }

    /**
     * Paints one frame into a 176 x 220 image and returns its top 200 rows as RGB values, row
     * after row.
     */
    private static int[] frame(GameView game) {
        Image image = Image.createImage(176, 220);
        game.paint(image.getGraphics());
        int[] rgb = new int[176 * 200];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 200);
        return rgb;
    }

    private static int pixel(GameView game, int x, int y) {
        return frame(game)[y * 176 + x] & 0xffffff;
    }

    private static boolean shows(GameView game, int colour) {
        for (int p : frame(game)) {
            if ((p & 0xffffff) == colour) {
                return true;
            }
        }
        return false;
    }

    private static int countColumnPairsThatDiffer(GameView game) {
        int[] rgb = frame(game);
        int differ = 0;
        // Compares, on rows 12 to 89, columns 0 with 1, 2 with 3 and so on; each differing pair
        // counts once.
        for (int y = 12; y < 90; y++) {
            for (int x = 0; x < 176; x += 2) {
                if (rgb[y * 176 + x] != rgb[y * 176 + x + 1]) {
                    differ++;
                }
            }
        }
        return differ;
    }
}
