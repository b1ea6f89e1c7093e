/*
 * Runs one mission. start loads the map text for worldNumber, places the sprites it marks and
 * copies the saved* and start* fields into the live state, then a thread steps that state about
 * every 50 ms and repaints. Each tick guncelle moves and turns the player from the key bits in
 * tuslar and lets enemies in range and in sight fire. A FIRE key press calls atesEt, which hits
 * the nearest enemy on the aim line. paint ray-casts the walls, keeps each column's distance in
 * derinlik and depth-tests the sprites against it. The public saved* and start* fields must be
 * set, directly or through restoreProgress, before start.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// The game itself: a mission played in first person, drawn by ray casting the mission's map.
public final class GameView extends Canvas implements Runnable {
	private AssaultTeam3DNAJAF midlet;
	/**
	 * While true the loop still repaints but skips guncelle; hideNotify sets it, and any key
	 * except the soft keys clears it.
	 */
	public boolean paused;
	/**
	 * Picks the map resource read by haritaYukle; at 9 or more, clearing every enemy ends the game
	 * instead of returning to the briefing screen.
	 */
	public int worldNumber;
	/**
	 * Values that start copies into the live fields; restoreProgress fills them from the saved
	 * string.
	 */
	public int savedLives;
	public int startAmmo;
	public int startHealth;
	public int savedScore;
	public int savedHeading;
	public int savedPlayerY;
	public int savedPlayerX;
	// a map cell is 64 units, each unit zeminkatsayisi in fixed point
	private int hucreboyu;
	/**
	 * What can and mermi go back to when a life is lost and the mission restarts.
	 */
	private int tamcan;
	private int tammermi;
	/**
	 * yon is a heading in degrees kept in 0..359, oyuncux and oyuncuy a position in map units, and
	 * silah, 0 or 1, indexes silahhasari and silahmermisi.
	 */
	int can, mermi, canlar, skor, yon, oyuncux, oyuncuy, silah;
	/**
	 * Toggled by key 1; paint halves the camera plane (0.33 instead of 0.66) while it is set.
	 */
	boolean yakin;
	/**
	 * Loop flag of run; when it is cleared the loop ends and paint draws nothing.
	 */
	private boolean calisiyor;
	/**
	 * Held direction keys as bits: 1 up, 2 down, 4 left, 8 right, set in keyPressed and cleared in
	 * keyReleased or on hide.
	 */
	private int tuslar;
	/**
	 * Rows as read from the map file; rows may differ in length, so every lookup checks the row's
	 * own length.
	 */
	private char[][] harita;
	int dusmansayisi;
	/**
	 * Parallel arrays with room for 64 enemies; an enemy at 0 points or less stays in them but is
	 * skipped by shots, enemy fire and drawing.
	 */
	int[] dusmanx, dusmany, dusmancan;
	private int cisimsayisi;
	/**
	 * Object positions, also cell centres; drawn only when sabitcisimdurumu is set and never hit.
	 */
	private int[] cisimx, cisimy;
	/**
	 * Wall distance for each screen column from the last paint, used to hide sprite columns behind
	 * walls.
	 */
	private double[] derinlik;
	/**
	 * Per weapon: damage per hit and ammo per shot, so weapon 1 costs 4 and deals 100.
	 */
	private int[] silahhasari, silahmermisi;
	private int leftSoftKey, rightSoftKey;
	/**
	 * Frames counted since saniye; each second the count moves into fps.
	 */
	private int kare, fps;
	private long saniye;
	/**
	 * Set by a shot, drawn once as a flash by the next paint, which clears it.
	 */
	private boolean ates;
	private Random rastgele = new Random();
	private Image altcubukgoruntusu, silahgoruntusu, fontgoruntusu;
	private int charWidth, charHeight;

	public GameView(AssaultTeam3DNAJAF midlet) {
		this.midlet = midlet;
		hucreboyu = 64 * midlet.zeminkatsayisi;
		tamcan = 900;
		tammermi = 100;
		silahhasari = new int[] { 50, 100 };
		silahmermisi = new int[] { 1, 4 };
		charWidth = midlet.font1genisligi;
		charHeight = midlet.font1yuksekligi;
	}

	public final void start() {
		leftSoftKey = -6;
		rightSoftKey = -7;
		// Probes key codes -127 to 126; getKeyName throws for codes the device does not know, and
		// those are skipped. A name containing SOFT and 1 or L becomes the left soft key, one with
		// 2 or R the right one.
		for (int key = -127; key < 127; key++) {
			boolean keyExists = true;
			try {
				getKeyName(key);
			} catch (Exception exception) {
				keyExists = false;
			}
			if (keyExists && getKeyName(key).toUpperCase().indexOf("SOFT") >= 0) {
				if (getKeyName(key).indexOf("1") >= 0 || getKeyName(key).indexOf("L") >= 0) {
					leftSoftKey = key;
				} else if (getKeyName(key).indexOf("2") >= 0 || getKeyName(key).indexOf("R") >= 0) {
					rightSoftKey = key;
				}
			}
		}
		try {
			altcubukgoruntusu = Image.createImage(midlet.altcubuk2resmi);
			silahgoruntusu = Image.createImage(midlet.silahnamlusuresmi);
			fontgoruntusu = Image.createImage(midlet.font1resmi);
		} catch (IOException ex) {
			Alert uyari = new Alert("Error:", "Can't open image file.(1)", null, null);
			uyari.setTimeout(Alert.FOREVER);
			Display.getDisplay(midlet).setCurrent(uyari);
		}
		altcubukgoruntusu = ImageScaler.scale(altcubukgoruntusu, getWidth(), altcubukgoruntusu.getHeight());
		// The map must load first: it resets the enemy and object arrays before the saved position
		// is applied.
		haritaYukle();
		canlar = savedLives;
		skor = savedScore;
		can = startHealth;
		mermi = startAmmo;
		yon = savedHeading;
		oyuncux = savedPlayerX;
		oyuncuy = savedPlayerY;
		midlet.yenioyunbasladi = true;
		calisiyor = true;
		new Thread(this).start();
	}

	/**
	 * Drops carriage returns and splits on line feeds; only text ending in a line feed becomes a
	 * row. Each E adds an enemy with 100 points at its cell centre and each O an object, e.g. E at
	 * column 2, row 3 with hucreboyu 64 gives (160, 224). Every call brings all enemies back.
	 */
	private void haritaYukle() {
		StringBuffer b = new StringBuffer();
		try {
			InputStream is = getClass().getResourceAsStream("/haritalar/harita" + worldNumber + ".txt");
			int ch;
			while ((ch = is.read()) != -1) {
				if (ch != '\r') {
					b.append((char) ch);
				}
			}
			is.close();
		} catch (IOException e) {
		}
		String metin = b.toString();
		int satirsayisi = 0;
		for (int i = 0; i < metin.length(); i++) {
			if (metin.charAt(i) == '\n') {
				satirsayisi++;
			}
		}
		char[][] yeni = new char[satirsayisi][];
		dusmanx = new int[64];
		dusmany = new int[64];
		dusmancan = new int[64];
		cisimx = new int[64];
		cisimy = new int[64];
		dusmansayisi = 0;
		cisimsayisi = 0;
		int bas = 0;
		for (int y = 0; y < satirsayisi; y++) {
			int son = metin.indexOf('\n', bas);
			yeni[y] = metin.substring(bas, son).toCharArray();
			bas = son + 1;
			for (int x = 0; x < yeni[y].length; x++) {
				if (yeni[y][x] == 'E') {
					dusmanx[dusmansayisi] = x * hucreboyu + hucreboyu / 2;
					dusmany[dusmansayisi] = y * hucreboyu + hucreboyu / 2;
					dusmancan[dusmansayisi++] = 100;
				} else if (yeni[y][x] == 'O') {
					cisimx[cisimsayisi] = x * hucreboyu + hucreboyu / 2;
					cisimy[cisimsayisi++] = y * hucreboyu + hucreboyu / 2;
				}
			}
		}
		harita = yeni;
	}

	/**
	 * Integer division maps a point to its cell, but it truncates toward zero, so x = -10 would
	 * land in cell 0; the explicit x < 0 and y < 0 tests catch that.
	 */
	private boolean duvar(int x, int y) {
		int cx = x / hucreboyu;
		int cy = y / hucreboyu;
		return x < 0 || y < 0 || cy >= harita.length || cx >= harita[cy].length || harita[cy][cx] == '#'
				|| harita[cy][cx] == 'X';
	}

	// nothing but open floor on the straight line between the two points
	private boolean gorus(int x1, int y1, int x2, int y2) {
		// Samples about every eighth of a cell along the Manhattan distance, e.g. 200 + 100 units
		// with hucreboyu 64 give 300 / 8 + 1 = 38 steps, testing i = 1 to 37 and not the
		// endpoints.
		int adim = (Math.abs(x2 - x1) + Math.abs(y2 - y1)) / (hucreboyu / 8) + 1;
		for (int i = 1; i < adim; i++) {
			if (duvar(x1 + (x2 - x1) / adim * i, y1 + (y2 - y1) / adim * i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Paces frames to about 50 ms: a frame that took gecen ms sleeps 50 - gecen, and one of 45 ms
	 * or more still sleeps 5. saniye starts at 0, so the first frame reports fps 1.
	 */
	public final void run() {
		while (calisiyor) {
			long bas = System.currentTimeMillis();
			if (!paused) {
				guncelle();
			}
			repaint();
			serviceRepaints();
			kare++;
			if (bas - saniye >= 1000) {
				fps = kare;
				kare = 0;
				saniye = bas;
			}
			long gecen = System.currentTimeMillis() - bas;
			try {
				Thread.sleep(gecen < 45 ? 50 - gecen : 5);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Synchronized with atesEt, so a shot from the key thread never interleaves with a tick.
	 */
	private synchronized void guncelle() {
		if ((tuslar & 3) != 0) {
			double a = Math.toRadians(yon);
			// Steps an eighth of a cell forward for up and back for down; if both bits are held,
			// up wins.
			int adim = (tuslar & 1) != 0 ? hucreboyu / 8 : -hucreboyu / 8;
			int dx = (int) (Math.cos(a) * adim);
			int dy = (int) (Math.sin(a) * adim);
			// Each axis is tested on its own with a quarter-cell margin ahead, so a blocked move
			// along one axis still lets the other go through; e.g. with hucreboyu 64, moving +8 in
			// x from x = 100 tests x = 124.
			int pay = hucreboyu / 4;
			if (!duvar(oyuncux + dx + (dx > 0 ? pay : -pay), oyuncuy)) {
				oyuncux += dx;
			}
			if (!duvar(oyuncux, oyuncuy + dy + (dy > 0 ? pay : -pay))) {
				oyuncuy += dy;
			}
		}
		if ((tuslar & 4) != 0) {
			// 354 is -6 modulo 360, which keeps yon in 0..359.
			yon = (yon + 354) % 360;
		}
		if ((tuslar & 8) != 0) {
			yon = (yon + 6) % 360;
		}
		// a life lost restarts the mission: no more shots in this tick
		int kalan = canlar;
		for (int i = 0; i < dusmansayisi && canlar == kalan; i++) {
			// Each living enemy fires with a chance of 1 in 25 per tick when it is within 10 cells
			// by Manhattan distance and in sight. Damage is 20 times (zorlukdurumu + 1), e.g. 60
			// at level 2.
			if (dusmancan[i] > 0 && rastgele.nextInt(25) == 0
					&& Math.abs(dusmanx[i] - oyuncux) + Math.abs(dusmany[i] - oyuncuy) < 10 * hucreboyu
					&& gorus(dusmanx[i], dusmany[i], oyuncux, oyuncuy)) {
				vuruldu(20 * (midlet.zorlukdurumu + 1));
			}
		}
	}

	/**
	 * Takes hasar off can. At 0 or below a life goes; with lives left the map reloads, which
	 * revives every enemy, and the player returns to the briefing screen's start values; with none
	 * left the game ends.
	 */
	private void vuruldu(int hasar) {
		ses(40, 150);
		if (midlet.titresimdurumu) {
			Display.getDisplay(midlet).vibrate(200);
		}
		can -= hasar;
		if (can > 0) {
			return;
		}
		canlar--;
		if (canlar <= 0) {
			oyunBitti();
			return;
		}
		haritaYukle();
		can = tamcan;
		mermi = tammermi;
		oyuncux = midlet.briefingScreen.startPlayerX;
		oyuncuy = midlet.briefingScreen.startPlayerY;
		yon = midlet.briefingScreen.startHeading;
	}

	/**
	 * Plays only when efektdurumu is set; any failure of the tone call is ignored.
	 */
	private void ses(int nota, int sure) {
		if (midlet.efektdurumu) {
			try {
				Manager.playTone(nota, sure, 80);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Does nothing without ammo for the current weapon. Among living enemies in front and in
	 * sight, ileri is the distance ahead and the cross product the sideways distance, both in
	 * cells, which must be under 0.3; the smallest ileri wins. E.g. facing yon 0, an enemy 3 cells
	 * ahead and 0.2 to the side qualifies.
	 */
	private synchronized void atesEt() {
		if (mermi < silahmermisi[silah]) {
			return;
		}
		mermi -= silahmermisi[silah];
		ates = true;
		ses(80, 60);
		double a = Math.toRadians(yon);
		double dirx = Math.cos(a);
		double diry = Math.sin(a);
		int hedef = -1;
		double enyakin = 0;
		for (int i = 0; i < dusmansayisi; i++) {
			double rx = (double) (dusmanx[i] - oyuncux) / hucreboyu;
			double ry = (double) (dusmany[i] - oyuncuy) / hucreboyu;
			double ileri = dirx * rx + diry * ry;
			if (dusmancan[i] > 0 && ileri > 0 && Math.abs(dirx * ry - diry * rx) < 0.3
					&& (hedef < 0 || ileri < enyakin) && gorus(oyuncux, oyuncuy, dusmanx[i], dusmany[i])) {
				hedef = i;
				enyakin = ileri;
			}
		}
		if (hedef < 0) {
			return;
		}
		ses(60, 100);
		dusmancan[hedef] -= silahhasari[silah];
		if (dusmancan[hedef] > 0) {
			return;
		}
		// A kill adds 100; the mission ends only when no enemy has points left.
		skor += 100;
		for (int i = 0; i < dusmansayisi; i++) {
			if (dusmancan[i] > 0) {
				return;
			}
		}
		gorevBitti();
	}

	/**
	 * Below world 9 it stops the loop and hands skor, canlar and the finished worldNumber to the
	 * briefing screen; from 9 on, the game ends instead.
	 */
	private void gorevBitti() {
		if (worldNumber >= 9) {
			oyunBitti();
			return;
		}
		calisiyor = false;
		midlet.briefingScreen.selectedIndex = worldNumber;
		midlet.briefingScreen.startScore = skor;
		midlet.briefingScreen.startLives = canlar;
		midlet.briefingScreen.initialize();
		midlet.briefingScreen.setFullScreenMode(true);
		Display.getDisplay(midlet).setCurrent(midlet.briefingScreen);
	}

	/**
	 * The result is secilentaraf, then worldNumber padded to three digits, then skor + 10000, e.g.
	 * world 4 and score 2300 give 004 then 12300; the sum keeps five digits for skor up to 89999.
	 * The store is filled to five blank records, and the lowest of the five scores read at
	 * characters 4 to 8 is replaced if the new one is higher. Blank records read as 0, so they
	 * fill first.
	 */
	private void oyunBitti() {
		calisiyor = false;
		String bos = "2   00000";
		String sonuc = midlet.secilentaraf + ("00" + worldNumber).substring(("00" + worldNumber).length() - 3)
				+ (10000 + skor);
		try {
			RecordStore skorlar = RecordStore.openRecordStore("Skorlar", true);
			while (skorlar.getNumRecords() < 5) {
				skorlar.addRecord(bos.getBytes(), 0, bos.length());
			}
			int enkucuk = 1;
			int enkucukskor = 0;
			for (int i = 1; i <= 5; i++) {
				byte[] raw = skorlar.getRecord(i);
				int s = Integer.parseInt(new String(raw, 0, raw.length).substring(4, 9));
				if (i == 1 || s < enkucukskor) {
					enkucuk = i;
					enkucukskor = s;
				}
			}
			// the result takes the place of the lowest one only if it is higher
			if (10000 + skor > enkucukskor) {
				skorlar.setRecord(enkucuk, sonuc.getBytes(), 0, sonuc.length());
			}
			skorlar.closeRecordStore();
		} catch (RecordStoreException e) {
		}
		// With oyunoynaniyor cleared, the main menu hides item 0, which restores saved progress.
		midlet.oyunoynaniyor = false;
		midlet.yenioyunbasladi = false;
		midlet.resultsScreen.initialize();
		midlet.resultsScreen.setFullScreenMode(true);
		Display.getDisplay(midlet).setCurrent(midlet.resultsScreen);
		midlet.resultsScreen.active = true;
	}

	/**
	 * Eight comma-separated values in the order restoreProgress reads them: worldNumber, canlar,
	 * mermi, can, skor, yon, oyuncux, oyuncuy.
	 */
	public final void saveProgress() {
		midlet.toplamdurdurmaverisi = worldNumber + "," + canlar + "," + mermi + "," + can + "," + skor + "," + yon
				+ "," + oyuncux + "," + oyuncuy;
		midlet.oyunoynaniyor = true;
	}

	/**
	 * The appended comma lets the last value end like the others; a missing or non-numeric field
	 * throws.
	 */
	public final void restoreProgress() {
		int[] degerler = new int[8];
		String veri = midlet.toplamdurdurmaverisi + ",";
		int bas = 0;
		for (int i = 0; i < 8; i++) {
			int son = veri.indexOf(',', bas);
			degerler[i] = Integer.parseInt(veri.substring(bas, son));
			bas = son + 1;
		}
		worldNumber = degerler[0];
		savedLives = degerler[1];
		startAmmo = degerler[2];
		startHealth = degerler[3];
		savedScore = degerler[4];
		savedHeading = degerler[5];
		savedPlayerX = degerler[6];
		savedPlayerY = degerler[7];
	}


	/**
	 * h leaves out the bottom bar; ceiling and floor fill its two halves.
	 */
	public final void paint(Graphics g) {
		if (!calisiyor) {
			return;
		}
		int w = getWidth();
		int h = getHeight() - altcubukgoruntusu.getHeight();
		g.setColor(70, 70, 90);
		g.fillRect(0, 0, w, h / 2);
		g.setColor(100, 90, 70);
		g.fillRect(0, h / 2, w, h - h / 2);
		if (derinlik == null || derinlik.length != w) {
			derinlik = new double[w];
		}
		// The camera plane is perpendicular to the heading and gorusalani long, so the rays fan
		// out over about twice gorusalani across the view.
		double a = Math.toRadians(yon);
		double dirx = Math.cos(a);
		double diry = Math.sin(a);
		double gorusalani = yakin ? 0.33 : 0.66;
		double planex = -diry * gorusalani;
		double planey = dirx * gorusalani;
		double px = (double) oyuncux / hucreboyu;
		double py = (double) oyuncuy / hucreboyu;
		// With ekrandurumu set, one ray covers two columns, halving the number of rays.
		int sutun = midlet.ekrandurumu ? 2 : 1;
		for (int x = 0; x < w; x += sutun) {
			// kamera runs from -1 at the left edge to nearly 1 at the right; e.g. w 176 and x 44
			// give -0.5.
			double kamera = 2.0 * x / w - 1;
			double rx = dirx + planex * kamera;
			double ry = diry + planey * kamera;
			int mx = (int) px;
			int my = (int) py;
			// Grid stepping: ddx and ddy are the ray lengths per cell crossed in x and y, and kx
			// and ky the lengths to the first grid line on each axis. A zero component gets a huge
			// length, so that axis is never stepped.
			double ddx = rx == 0 ? 1e30 : Math.abs(1 / rx);
			double ddy = ry == 0 ? 1e30 : Math.abs(1 / ry);
			int sx = rx < 0 ? -1 : 1;
			int sy = ry < 0 ? -1 : 1;
			double kx = rx < 0 ? (px - mx) * ddx : (mx + 1 - px) * ddx;
			double ky = ry < 0 ? (py - my) * ddy : (my + 1 - py) * ddy;
			boolean yan = false;
			// Steps cell by cell until a # or X cell or the map edge; yan tells whether the last
			// step was along y.
			while (my >= 0 && my < harita.length && mx >= 0 && mx < harita[my].length && harita[my][mx] != '#'
					&& harita[my][mx] != 'X') {
				if (kx < ky) {
					kx += ddx;
					mx += sx;
					yan = false;
				} else {
					ky += ddy;
					my += sy;
					yan = true;
				}
			}
			// One step back gives the distance measured along the heading, which keeps straight
			// walls straight. The clamp at 0.05 makes a wall at the camera h / 0.05 = 20 h tall
			// instead of dividing by zero.
			double uzaklik = yan ? ky - ddy : kx - ddx;
			if (uzaklik < 0.05) {
				uzaklik = 0.05;
			}
			int boy = (int) (h / uzaklik);
			// X walls and other walls get different colours. Walls hit on a y step are halved
			// channel by channel; the mask clears the bits each shift moves into the next channel.
			int renk = my >= 0 && my < harita.length && mx >= 0 && mx < harita[my].length && harita[my][mx] == 'X'
					? 0x8080a0 : 0xa08060;
			if (yan) {
				renk = (renk >> 1) & 0x7f7f7f;
			}
			g.setColor(renk);
			g.fillRect(x, h / 2 - boy / 2, sutun, boy);
			// Both covered columns get the same depth, stopping at the screen edge.
			for (int k = x; k < x + sutun && k < w; k++) {
				derinlik[k] = uzaklik;
			}
		}
		// sprites, farthest first: enemies, and the static objects when they are shown
		int sayi = dusmansayisi + (midlet.sabitcisimdurumu ? cisimsayisi : 0);
		// Selection by distance ahead: each pass takes the undrawn sprite farthest along the
		// heading, so nearer ones paint over it.
		boolean[] cizildi = new boolean[sayi];
		for (int n = 0; n < sayi; n++) {
			int en = -1;
			double enuzak = 0;
			double enx = 0;
			for (int i = 0; i < sayi; i++) {
				double rx = (i < dusmansayisi ? dusmanx[i] : cisimx[i - dusmansayisi]) / (double) hucreboyu - px;
				double ry = (i < dusmansayisi ? dusmany[i] : cisimy[i - dusmansayisi]) / (double) hucreboyu - py;
				double ileri = dirx * rx + diry * ry;
				if (!cizildi[i] && (en < 0 || ileri > enuzak)) {
					en = i;
					enuzak = ileri;
					// enx is the sideways offset scaled by gorusalani. With yon 0, w 176 and
					// gorusalani 0.66, a sprite 2 cells ahead and 0.66 toward +y gives enx -1, so
					// orta is 88 * 1.5 = 132.
					enx = (diry * rx - dirx * ry) / gorusalani;
				}
			}
			cizildi[en] = true;
			// Sprites less than 0.1 ahead or behind, and dead enemies, are marked drawn but not
			// painted.
			if (enuzak < 0.1 || (en < dusmansayisi && dusmancan[en] <= 0)) {
				continue;
			}
			// Height scales as h over the distance, as for walls; the width is half the height.
			int orta = (int) (w / 2 * (1 - enx / enuzak));
			int boy = (int) (h / enuzak);
			int genislik = boy / 2;
			int ust = h / 2 - boy / 2;
			g.setColor(0xc02020);
			// Objects take the lower half of the enemy box, starting at the horizon.
			if (en >= dusmansayisi) {
				g.setColor(0x604020);
				ust = h / 2;
				boy = boy / 2;
			}
			for (int x = orta - genislik / 2; x < orta + genislik / 2; x++) {
				// A column is painted only where the sprite is nearer than the wall stored in
				// derinlik.
				if (x >= 0 && x < w && enuzak < derinlik[x]) {
					g.fillRect(x, ust, 1, boy);
				}
			}
		}
		g.setColor(255, 255, 255);
		g.drawLine(w / 2 - 4, h / 2, w / 2 + 4, h / 2);
		g.drawLine(w / 2, h / 2 - 4, w / 2, h / 2 + 4);
		if (ates) {
			g.setColor(255, 220, 0);
			g.fillRect(w / 2 - 3, h / 2 - 3, 7, 7);
			ates = false;
		}
		// The weapon image sits 10 pixels further left when silah is 1.
		g.drawImage(silahgoruntusu, w + 10 - silah * 10, h, Graphics.BOTTOM | Graphics.RIGHT);
		g.drawImage(altcubukgoruntusu, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		// Texts are centred in the bottom bar at fixed x positions, with the last value
		// right-aligned by its digit count.
		int ustyazi = getHeight() - altcubukgoruntusu.getHeight() / 2 - charHeight / 2;
		ImageScaler.drawText(g, fontgoruntusu, midlet, "" + can, 2, ustyazi);
		ImageScaler.drawText(g, fontgoruntusu, midlet, "" + mermi, 48, ustyazi);
		ImageScaler.drawText(g, fontgoruntusu, midlet, "" + canlar, 88, ustyazi);
		ImageScaler.drawText(g, fontgoruntusu, midlet, "" + skor, w - 2 - ("" + skor).length() * charWidth, ustyazi);
		if (midlet.fpsdurumu) {
			ImageScaler.drawText(g, fontgoruntusu, midlet, "VQS " + fps, 2, 2);
		}
		if (paused) {
			ImageScaler.drawText(g, fontgoruntusu, midlet, "QAUIA", (w - 5 * charWidth) / 2, h / 2 - 20);
		}
	}

	/**
	 * Keys without a direction give 0, which leaves tuslar unchanged in both keyPressed and
	 * keyReleased.
	 */
	private int tus(int keyCode) {
		switch (getGameAction(keyCode)) {
		case UP:
			return 1;
		case DOWN:
			return 2;
		case LEFT:
			return 4;
		case RIGHT:
			return 8;
		default:
			return 0;
		}
	}

	/**
	 * The right soft key quits the application; the left one saves progress and shows the main
	 * menu. Both clear calisiyor first. While paused, any other key only unpauses and is otherwise
	 * dropped.
	 */
	protected final void keyPressed(int keyCode) {
		if (keyCode == rightSoftKey) {
			calisiyor = false;
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
			return;
		}
		if (keyCode == leftSoftKey) {
			calisiyor = false;
			saveProgress();
			midlet.mainMenu.initialize();
			midlet.mainMenu.setFullScreenMode(true);
			Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
			return;
		}
		if (paused) {
			paused = false;
			return;
		}
		tuslar |= tus(keyCode);
		if (keyCode == KEY_NUM1) {
			yakin = !yakin;
		} else if (keyCode == KEY_NUM3) {
			// Toggles between weapons 0 and 1.
			silah = 1 - silah;
		} else if (getGameAction(keyCode) == FIRE) {
			atesEt();
		}
	}

	protected final void keyReleased(int keyCode) {
		tuslar &= ~tus(keyCode);
	}

	/**
	 * Clearing tuslar keeps a key released while hidden from staying held.
	 */
	protected final void hideNotify() {
		paused = true;
		tuslar = 0;
	}
}
