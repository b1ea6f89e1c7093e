import java.util.Timer;
import java.util.TimerTask;

// The briefing's loading bar: each frame schedules the next one a few milliseconds on; keys stay locked while it runs.
final class LoadingScreen extends TimerTask {
	private static LoadingScreen latest;

	private final MissionBriefingCanvas canvas;

	LoadingScreen(MissionBriefingCanvas canvas) {
		this.canvas = canvas;
		latest = this;
		MissionBriefingCanvas.setInputLocked(canvas, true);
		// a Timer of its own for each frame: the frame before is still running when this one is scheduled
		if (MissionBriefingCanvas.getTimer(canvas) != null) {
			MissionBriefingCanvas.getTimer(canvas).cancel();
		}
		MissionBriefingCanvas.setTimer(canvas, new Timer()).schedule(this, 10);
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
