// Started by LoginCanvas's paint once the user is known: hands on to the score upload.
final class RecordUploadTask implements Runnable {
	private final LoginCanvas canvas;

	RecordUploadTask(LoginCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		// Keeps the upload's work out of paint itself.
		LoginCanvas.startScoreUpload(canvas);
	}
}
