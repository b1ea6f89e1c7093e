import java.util.Timer;
import java.util.TimerTask;

// The story's clock: each paint of the story schedules its next step, about a second on.
final class NextScreen extends TimerTask {
	// MicroEmulator's Timer misses a task scheduled while its thread starts, so each step goes on a Timer made a step
	// before, whose thread waits by then
	private static Timer spare;

	private final MenuCanvas2 canvas;

	NextScreen(MenuCanvas2 canvas) {
		this.canvas = canvas;
		if (MenuCanvas2.getState(canvas) != 1) {
			return;
		}
		// only one step is pending: the Timer of the previous one goes
		if (MenuCanvas2.getTimer(canvas) != null) {
			MenuCanvas2.getTimer(canvas).cancel();
		}
		Timer timer = spare != null ? spare : new Timer();
		spare = new Timer();
		MenuCanvas2.setTimer(canvas, timer).schedule(this, 1000);
		MenuCanvas2.setTimerRunning(canvas, true);
	}

	public final void run() {
		if (MenuCanvas2.getState(canvas) != 1) {
			return;
		}
		if (MenuCanvas2.getLineOffset(canvas) < MenuCanvas2.getLineCount(canvas) - MenuCanvas2.getVisibleLines(canvas)) {
			MenuCanvas2.advanceLineOffset(canvas);
		} else {
			MenuCanvas2.setState(canvas, 2);
		}
		canvas.repaint();
	}
}
