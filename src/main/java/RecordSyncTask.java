/*
 * Takes the server's answer held by the canvas and cuts it into 17-character rows. For as many
 * rows as the canvas has record slots, it fills the flag, name, code and display-line arrays and
 * writes the raw row into "Rekorlar". It then clears the answer and repaints.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Puts the downloaded rows (the "Rekorlar" format: flag, name 8, code 3, score+10000) into the hall of fame and its record store.
final class RecordSyncTask implements Runnable {
	private final HighScoreCanvas canvas;

	RecordSyncTask(HighScoreCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		String mesaj = HighScoreCanvas.getOnlineMessage(canvas);
		if (mesaj == null) {
			return;
		}
		// Integer division drops a trailing partial row, and an empty answer gives zero rows, so
		// the task only clears and repaints.
		int satirsayisi = mesaj.length() / 17;
		if (satirsayisi > HighScoreCanvas.getRecordCount(canvas)) {
			satirsayisi = HighScoreCanvas.getRecordCount(canvas);
		}
		try {
			RecordStore rec = RecordStore.openRecordStore("Rekorlar", true);
			try {
				for (int i = 0; i < satirsayisi; i++) {
					String kayit = mesaj.substring(i * 17, i * 17 + 17);
					// The score field holds score + 10000. For example, "10900" gives 900,
					// "100900" less its first digit shows as "00900", and zero or less shows as
					// "00000".
					int rekor = Integer.parseInt(kayit.substring(12, 17)) - 10000;
					String rk = "" + (100000 + rekor);
					if (rekor <= 0) {
						rk = "100000";
					}
					HighScoreCanvas.bayrak(canvas)[i] = Integer.parseInt(kayit.substring(0, 1));
					HighScoreCanvas.getPlayerNames(canvas)[i] = kayit.substring(1, 9);
					HighScoreCanvas.getPlayerCodes(canvas)[i] = kayit.substring(9, 12);
					HighScoreCanvas.getRecordLines(canvas)[i] = kayit.substring(1, 9) + ".." + rk.substring(1);
					byte[] veri = kayit.getBytes();
					// Record ids start at 1, so row i overwrites id i + 1 where that record exists
					// and appends one otherwise.
					if (i < rec.getNumRecords()) {
						rec.setRecord(i + 1, veri, 0, veri.length);
					} else {
						rec.addRecord(veri, 0, veri.length);
					}
				}
			} finally {
				rec.closeRecordStore();
			}
		} catch (RecordStoreException e) {
		}
		HighScoreCanvas.setOnlineMessage(canvas, null);
		canvas.repaint();
	}
}
