import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real MIDlet in MicroEmulator (in-memory record stores) and reads what it shows. */
final class Phone {
    private Phone() {
    }

    static AssaultTeam3DNAJAF start() {
        Headless.main(new String[] {"--appclassloader", "system", "AssaultTeam3DNAJAF"});
        return (AssaultTeam3DNAJAF) MIDletBridge.getCurrentMIDlet();
    }

    static Displayable shown(AssaultTeam3DNAJAF midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits up to five seconds for a screen of the given class, then for its paint. */
    static <T> T waitFor(AssaultTeam3DNAJAF midlet, Class<T> screen) throws InterruptedException {
        for (int i = 0; i < 100 && !screen.isInstance(shown(midlet)); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        if (shown(midlet) instanceof Canvas) {
            ((Canvas) shown(midlet)).serviceRepaints();
        }
        return screen.cast(shown(midlet));
    }

    static String record(String store, int id) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        byte[] raw = rs.getRecord(id);
        rs.closeRecordStore();
        return new String(raw);
    }
}
