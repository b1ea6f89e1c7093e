// Asks the game's server for the user's name (FIRE on the user id).
final class LoginThread implements Runnable {
	private final LoginCanvas canvas;

	LoginThread(LoginCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		try {
			LoginCanvas.fetchUsername(canvas);
		} catch (Exception e) {
		}
	}
}
