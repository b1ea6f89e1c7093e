/*
 * initialize loads the art and turns each non-blank record of the Skorlar store into a line of
 * three characters, two dots and the score without its 10000 offset. paint shows those lines in a
 * panel with two choices below. UP and DOWN pick a choice, and FIRE, once active is set, shows the
 * login screen for the second choice or the main menu for the first. As on the menu, leaving keeps
 * hideNotify from stopping the music when FIRE switches screens.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// The results screen: the results waiting in "Skorlar", the main menu and the upload of the results.
public final class IntroCanvas extends Canvas {
	private AssaultTeam3DNAJAF midlet = null;
	private Image arkaplan, altcubukgoruntusu, silahgoruntusu, fontgoruntusu;
	private int charWidth, charHeight;
	private String[] sonuclar = new String[5];
	private int sonucsayisi;
	private String[] secenekler = new String[2];
	private boolean leaving;
	public int selectedIndex;
	public boolean active;

	public IntroCanvas(AssaultTeam3DNAJAF midlet) {
		this.midlet = midlet;
		secenekler[0] = "NFO=";
		secenekler[1] = "PBOPCJT| RFIUM|TAT";
		charWidth = midlet.font1genisligi;
		charHeight = midlet.font1yuksekligi;
	}

	public final void initialize() {
		leaving = false;
		try {
			arkaplan = Image.createImage(midlet.arkaplanresmi);
			altcubukgoruntusu = Image.createImage(midlet.altcubuk2resmi);
			silahgoruntusu = Image.createImage(midlet.silahnamlusuresmi);
			fontgoruntusu = Image.createImage(midlet.font1resmi);
		} catch (IOException ex) {
			Alert uyari = new Alert("Error:", "Can't open image file.(1)", null, null);
			uyari.setTimeout(Alert.FOREVER);
			Display.getDisplay(midlet).setCurrent(uyari);
		}
		altcubukgoruntusu = ImageScaler.scale(altcubukgoruntusu, getWidth(), altcubukgoruntusu.getHeight());
		sonucsayisi = 0;
		try {
			// Opened without creating it; when the store does not exist the exception is swallowed
			// and no lines are shown.
			RecordStore skorlar = RecordStore.openRecordStore("Skorlar", false);
			for (int i = 0; i < skorlar.getNumRecords(); i++) {
				byte[] raw = skorlar.getRecord(i + 1);
				String kayit = new String(raw, 0, raw.length);
				// Characters 1 to 3 hold the padded world number and 4 to 8 the score plus 10000,
				// so a record with 004 and 12300 there shows as 004..2300.
				if (!kayit.equals("2   00000")) {
					int skor = Integer.parseInt(kayit.substring(4, 9)) - 10000;
					sonuclar[sonucsayisi++] = kayit.substring(1, 4) + ".." + skor;
				}
			}
			skorlar.closeRecordStore();
		} catch (RecordStoreException e) {
		}
		repaint();
	}


	public final void paint(Graphics g) {
		int screenWidth = getWidth();
		int screenHeight = getHeight();
		for (int i = 0; i < ((screenWidth / arkaplan.getWidth()) + 1); i++) {
			for (int j = 0; j < ((screenHeight / arkaplan.getHeight()) + 1); j++) {
				// 20 is TOP | LEFT.
				g.drawImage(arkaplan, i * arkaplan.getWidth(), j * arkaplan.getHeight(), 20);
			}
		}
		g.drawImage(altcubukgoruntusu, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(silahgoruntusu, screenWidth + 10, screenHeight - altcubukgoruntusu.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		g.setColor(0, 0, 0);
		g.fillRect(10, 15, screenWidth - 20, screenHeight - 50);
		g.setColor(96, 96, 96);
		g.drawRect(10, 15, screenWidth - 20, screenHeight - 50);
		String baslik = "RFIUM|TAT_";
		ImageScaler.drawText(g, fontgoruntusu, midlet, baslik, (screenWidth - baslik.length() * charWidth) / 2, 20);
		for (int i = 0; i < sonucsayisi; i++) {
			ImageScaler.drawText(g, fontgoruntusu, midlet, sonuclar[i], (screenWidth - sonuclar[i].length() * charWidth) / 2, 40 + i * 15);
		}
		for (int i = 0; i < 2; i++) {
			int x = (screenWidth - secenekler[i].length() * charWidth) / 2;
			int y = screenHeight - 75 + i * 15;
			ImageScaler.drawText(g, fontgoruntusu, midlet, secenekler[i], x, y);
			if (i == selectedIndex) {
				g.setColor(255, 255, 0);
				// The frame is drawn two pixels outside the chosen option's text on each side.
				g.drawRect(x - 2, y - 2, secenekler[i].length() * charWidth + 3, charHeight + 3);
			}
		}
	}

	protected final void keyPressed(int keyCode) {
		// initialize does not set active; oyunBitti sets it after showing this screen.
		if (!active) {
			return;
		}
		switch (getGameAction(keyCode)) {
			case Canvas.UP:
				selectedIndex = 0;
				repaint();
				break;
			case Canvas.DOWN:
				selectedIndex = 1;
				repaint();
				break;
			case Canvas.FIRE:
				active = false;
				leaving = true;
				Canvas next = midlet.mainMenu;
				if (selectedIndex == 1) {
					midlet.loginScreen.initialize();
					next = midlet.loginScreen;
				} else {
					midlet.mainMenu.initialize();
				}
				next.setFullScreenMode(true);
				Display.getDisplay(midlet).setCurrent(next);
				break;
			default:
				break;
		}
	}

	protected final void showNotify() {
		// Unlike the menu, this restarts the music on every show when muzikdurumu is set.
		if (midlet.muzikdurumu) {
			try {
				midlet.musicPlayer.setLoopCount(-1);
				midlet.musicPlayer.start();
				midlet.muzikdurumu = true;
			} catch (Exception e) {
			}
		}
		repaint();
	}

	protected final void hideNotify() {
		if (midlet.muzikdurumu && !leaving) {
			try {
				midlet.musicPlayer.stop();
			} catch (Exception e) {
			}
		}
		leaving = false;
	}
}
