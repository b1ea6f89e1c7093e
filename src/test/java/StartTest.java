/*
 * Starting the MIDlet writes the default options record "10010100" and sets music off, effects and
 * vibration on, difficulty 1, the screen setting on, no static objects, no frame rate and side 0.
 * It then shows MenuCanvas and after it the music question.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsWithDefaultSettingsThenAsksForMusic() throws Exception {
        AssaultTeam3DNAJAF midlet = Phone.start();
        assertEquals("10010100", Phone.record("Secenekler", 1));
        assertFalse(midlet.muzikdurumu);
        assertTrue(midlet.efektdurumu);
        assertTrue(midlet.titresimdurumu);
        assertEquals(1, midlet.zorlukdurumu);
        assertTrue(midlet.ekrandurumu);
        assertFalse(midlet.sabitcisimdurumu);
        assertFalse(midlet.fpsdurumu);
        assertEquals(0, midlet.secilentaraf);
        assertNotNull(Phone.waitFor(midlet, MenuCanvas.class));
        assertNotNull(Phone.waitFor(midlet, SoundMenuCanvas.class));
    }
}
