// Fetches the online hall of fame, then hands its answer to RecordSyncTask.
final class RecordDownloadTask implements Runnable {
	private final HighScoreCanvas canvas;

	RecordDownloadTask(HighScoreCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		HighScoreCanvas.downloadRecords(canvas);
		HighScoreCanvas.startSyncThread(canvas);
	}
}
