import java.util.Timer;
import java.util.TimerTask;

// The briefing's loading bar: each frame schedules the next one a few milliseconds on; keys stay locked while it runs.
final class LoadingScreen extends TimerTask {
	private static LoadingScreen latest;
	// MicroEmulator's Timer misses a task scheduled while its thread starts or runs a task, so each frame goes on a
	// Timer made one frame before, whose thread waits by then
	private static Timer spare;

	private final MissionBriefingCanvas canvas;

	LoadingScreen(MissionBriefingCanvas canvas) {
		this.canvas = canvas;
		latest = this;
		MissionBriefingCanvas.setInputLocked(canvas, true);
		if (MissionBriefingCanvas.getTimer(canvas) != null) {
			MissionBriefingCanvas.getTimer(canvas).cancel();
		}
		Timer timer = spare != null ? spare : new Timer();
		spare = new Timer();
		MissionBriefingCanvas.setTimer(canvas, timer).schedule(this, 10);
	}

	public final void run() {
		canvas.repaint();
		canvas.serviceRepaints();
		// no newer frame was scheduled: the bar has run to its end
		if (latest == this) {
			MissionBriefingCanvas.setInputLocked(canvas, false);
		}
	}
}
