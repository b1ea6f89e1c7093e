// Sends the stored results ("Skorlar") to the game's server.
final class ScoreUploadTask implements Runnable {
	private final LoginCanvas canvas;

	ScoreUploadTask(LoginCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		try {
			LoginCanvas.uploadScores(canvas);
		} catch (Exception e) {
		}
	}
}
