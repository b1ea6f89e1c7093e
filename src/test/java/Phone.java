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
        // The system class loader gives the MIDlet the same classes this test uses, so the cast
        // and the field reads work.
        Headless.main(new String[] {"--appclassloader", "system", "AssaultTeam3DNAJAF"});
        return (AssaultTeam3DNAJAF) MIDletBridge.getCurrentMIDlet();
    }

    static Displayable shown(AssaultTeam3DNAJAF midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits up to five seconds for a screen of the given class, then for its paint. */
    static <T> T waitFor(AssaultTeam3DNAJAF midlet, Class<T> screen) throws InterruptedException {
        // 100 tries of 50 ms, about 5 s.
        for (int i = 0; i < 100 && !screen.isInstance(shown(midlet)); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        // Flushes a pending paint, so state set while painting is in place before the caller
        // checks it.
        if (shown(midlet) instanceof Canvas) {
            ((Canvas) shown(midlet)).serviceRepaints();
        }
        // If another screen still shows after the wait, cast throws ClassCastException; with
        // nothing shown it gives null.
        return screen.cast(shown(midlet));
    }

    /** From the music question through a new game's story, side choice and briefing into mission 1. */
    static GameView mission(AssaultTeam3DNAJAF midlet) throws Exception {
        waitFor(midlet, SoundMenuCanvas.class).keyPressed(-5);
        waitFor(midlet, ImageScaler.class).keyPressed(-5);
        MenuCanvas2 story = waitFor(midlet, MenuCanvas2.class);
        story.keyPressed(42);
        story.keyPressed(-5);
        MissionBriefingCanvas briefing = waitFor(midlet, MissionBriefingCanvas.class);
        // Keys are ignored while the briefing's bar runs, so '#' is repeated every 50 ms for up to
        // about 5 s.
        for (int i = 0; i < 100 && !(shown(midlet) instanceof GameView); i++) {
            briefing.keyPressed(35);
            Thread.sleep(50);
        }
        GameView game = waitFor(midlet, GameView.class);
        game.keyPressed(48);
        return game;
    }

    /** Waits up to ten seconds for the enemies' fire to take the player's health below what it is, then pauses the game and lets the tick end. */
    static void waitForHit(GameView game) throws InterruptedException {
        int health = game.can;
        int lives = game.canlar;
        // 10000 sleeps of at least 1 ms each, so at least 10 s. A lost life also ends the wait,
        // because health is reset then.
        for (int i = 0; i < 10000 && game.can == health && game.canlar == lives; i++) {
            Thread.sleep(1);
        }
        // Pausing keeps the game from changing the fields the caller checks or sets next. The 200
        // ms lets a tick already under way finish.
        game.paused = true;
        Thread.sleep(200);
    }

    /** Starts the stand-in server on a free port and points Java's HTTP proxy (so the phone's connections) at it. */
    static GameServer standIn() throws Exception {
        // Port 0 lets the system pick a free port. The properties stay set for the whole JVM, so
        // later tests still use this proxy, even after stop.
        GameServer server = new GameServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** One request to the servers, as another phone would make it. */
    static void get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // Reads the whole body, so the request is complete before returning.
            while (in.read() != -1) {
                continue;
            }
        }
    }

    static String record(String store, int id) throws Exception {
        // With false, a store that doesn't exist throws RecordStoreException instead of being
        // created. Record ids start at 1.
        RecordStore rs = RecordStore.openRecordStore(store, false);
        byte[] raw = rs.getRecord(id);
        rs.closeRecordStore();
        return new String(raw);
    }
}
