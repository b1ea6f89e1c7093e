/*
 * Shows the story of a new game and then a two-flag side picker on one canvas, using a state
 * field: state 1 draws the story lines with a bitmap font and state 2 draws the flags. start()
 * must run before the canvas is shown, because it detects the soft key codes, loads the images and
 * fills the story lines. keyPressed moves from state 1 to state 2, or back to the main menu. In
 * state 2 it stores the chosen side in the "Secenekler" record store and hands the display to the
 * briefing screen. The static accessors at the end expose the timer, state and scroll offset to
 * code outside the class.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// A new game's story, scrolling by itself, then the choice of side.
public final class MenuCanvas2
		extends Canvas {

	/**
	 * Supplies the font sheets, metrics and image paths, the selected side, the music player, and
	 * the main menu and briefing screens this canvas switches to.
	 */
	private AssaultTeam3DNAJAF game = null;

	private Image backgroundImage, bottomBarImage, weaponImage, font1Image,
			font2Image,
			flagsImage;

	private int screenWidth, screenHeight;

	private Timer timer;

	private RecordStore recordStore = null;

	private int font1CharWidth, font1CharHeight, font1CharsPerRow,
			font2CharWidth, font2CharHeight, font2CharsPerRow,
			charIndex, charColumn, charRow;

	private boolean leaving, timerRunning;

	private String currentText, font1Chars, font2Chars;

	private String[] lines;

	private int padLeft, padTop, menuHeight, textStartX, textStartY, lineX,
			lineY,
			itemPaddingX, itemHeight, lineSpacing, lineStep, lineOffset,
			visibleLines, lineCount;
	/**
	 * While true, showNotify neither restarts music nor repaints; start() clears it.
	 */
	public boolean suspended;

	/**
	 * state is 1 for the story and 2 for the side choice; paint and keyPressed ignore other
	 * values.
	 */
	private int state, leftSoftKey, rightSoftKey, flagWidth, flagHeight,
			flagGap, optionsX, optionsY;

	/**
	 * Only copies font data from the midlet and fixes the layout; images and text come later in
	 * start(). lineY becomes 10 + 40 = 50, the top of the first story line. lineX is recomputed
	 * for each line in paint.
	 */
	public MenuCanvas2(AssaultTeam3DNAJAF midlet) {
		game = midlet;
		suspended = false;
		lineCount = 35;
		lines = new String[lineCount];
		padLeft = 10;
		padTop = 10;
		itemPaddingX = 10;
		itemHeight = 40;
		lineSpacing = 5;
		lineX = (padLeft + itemPaddingX);
		lineY = (padTop + itemHeight);
		lineStep = 15;
		font1Chars = game.font1harfleri;
		font1CharWidth = game.font1genisligi;
		font1CharHeight = game.font1yuksekligi;
		font1CharsPerRow = game.font1satirindakiharfadedi;
		font2Chars = game.font2harfleri;
		font2CharWidth = game.font2genisligi;
		font2CharHeight = game.font2yuksekligi;
		font2CharsPerRow = game.font2satirindakiharfadedi;
	}

	public final void start() {

		// These are the fallback soft key codes, kept when no key name below matches.
		leftSoftKey = -6;
		rightSoftKey = -7;
		// Probe key codes for soft key names to detect the device's soft keys
		for (int i = -127; i < 127; i++) {
			boolean keyExists = true;

			// getKeyName throws for codes the device does not map, so the probe skips them.
			try {
				this.getKeyName(i);
			} catch (Exception e) {
				keyExists = false;
			}

			// A name containing "SOFT" with "1" or "L" marks the left key; otherwise "2" or "R"
			// marks the right. When several codes match, the last one in the scan wins.
			if (keyExists && this.getKeyName(i).toUpperCase().indexOf("SOFT") >= 0) {
				if (this.getKeyName(i).indexOf("1") >= 0
						|| this.getKeyName(i).indexOf("L") >= 0) {
					leftSoftKey = i;
				} else if (this.getKeyName(i).indexOf("2") >= 0
						|| this.getKeyName(i).indexOf("R") >= 0) {
					rightSoftKey = i;
				}
			}
		}

		leaving = false;

		try {
			backgroundImage = Image.createImage(game.arkaplanresmi);
			bottomBarImage = Image.createImage(game.altcubuk2resmi);
			weaponImage = Image.createImage(game.silahnamlusuresmi);
			font1Image = Image.createImage(game.font1resmi);
			font2Image = Image.createImage(game.font2resmi);
			flagsImage = Image
					.createImage("/resimler/bayraklar.png");
		} catch (IOException e) {
			// On any load failure an alert replaces the display and start() returns, leaving the
			// text and state unset.
			Alert alert = new Alert("Error:", "Can't open image file.(1)", null,
					null);
			alert.setTimeout(Alert.FOREVER);
			Display.getDisplay(game).setCurrent(alert);
			return;
		}

		// Stretches the bar to the canvas width and keeps its own height.
		bottomBarImage = ImageScaler.scale(bottomBarImage, this.getWidth(),
				bottomBarImage.getHeight());
		// The flag sheet stacks two flags vertically, so each flag is half the sheet's height. The
		// gap between the flags is half a flag's width.
		flagWidth = flagsImage.getWidth();
		flagHeight = flagsImage.getHeight() / 2;
		flagGap = flagWidth / 2;
		lines[0] = "AM|-OAEHAV,";
		lines[1] = "{CM{FTS{ PEOJN JI";
		lines[2] = "TFW DPRPEPC, DEF";
		lines[3] = "SANA{ TRUEOA{";
		lines[4] = "BJTCA CPKOA C";
		lines[5] = "JRALF JNFFT NFSTP.";
		lines[6] = "DPRPE, LAL JI AEA,";
		lines[7] = "S QUM{NJ C CPIEUW.";
		lines[8] = "BPJ QRPEPMHA=T";
		lines[9] = "EFO| J OPY|.";
		lines[10] = "SPMEAT,";
		lines[11] = "EJSMPXJRPCAOO_W";
		lines[12] = "C RAIMJYO_W";
		lines[13] = "LRUDAW";
		lines[14] = "PRDAOJIU=[JW";
		lines[15] = "OAQAEFOJ{ OA CPKSLA";
		lines[16] = "QRPTJCOJLA.";
		lines[17] = " ";
		lines[18] = "C_, LAL YMFO";
		lines[19] = "ZTURNPCA{ DRUQQA,";
		lines[20] = "EPMHO_ SEFMAT|";
		lines[21] = "SCPK EPMD,";
		lines[22] = "SPWRAO{{ ";
		lines[23] = "AM|-OAEHAV.";
		lines[24] = "C_ EPMHO_";
		lines[25] = "UOJYTPHAT|";
		lines[26] = "CRAHFSLJF";
		lines[27] = "QPERAIEFMFOJ{,";
		lines[28] = "A IATFN L IAWCATU";
		lines[29] = "JW BPFQRJQASANJ.";
		lines[30] = "RAICFE_CATFM|O_W";
		lines[31] = "QPERAIEFMFOJK";
		lines[32] = "SPBJRAFNS{ EAT|";
		lines[33] = "CAN JOVPRNAXJ=";
		lines[34] = "P CAZJW IAEAY. ";
		suspended = false;
		lineOffset = 0;
		state = 1;
		timerRunning = false;
		repaint();
	}

	public final void paint(Graphics g) {

		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		if (state == 1) {
			menuHeight = this.getHeight() - 50;
			// With a screen height of 320, menuHeight is 270 and (270 - 40 - 5) / 15 = 15 lines
			// fit. The cap applies only when fewer than 35 lines would fit.
			visibleLines = (menuHeight - itemHeight - lineSpacing) / 15;
			if (lineCount < visibleLines) {
				visibleLines = lineCount;
			}

			// Tile the background image over the whole screen
			for (int i = 0; i < screenWidth / backgroundImage.getWidth() + 1;
					++i) {
				for (int j = 0;
						j < screenHeight / backgroundImage.getHeight() + 1;
						++j) {
					g.drawImage(backgroundImage,
							i * backgroundImage.getWidth(),
							j * backgroundImage.getHeight(), 20);
				}
			}

			// Anchor 36 is BOTTOM|LEFT, so the bar sits on the bottom edge. Anchor 40 is
			// BOTTOM|RIGHT, so the weapon's right edge ends 10 pixels past the screen, just above
			// the bar.
			g.drawImage(bottomBarImage, 0, screenHeight, 36);
			g.drawImage(weaponImage, screenWidth + 10,
					screenHeight - bottomBarImage.getHeight(),
					40);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.setColor(192, 192, 192);
			currentText = "ZTURNPCA{ DRUQQA 3}";
			// Centres the title. For example, 19 chars at 8 px on a 240 px screen give (240 - 152)
			// / 2 = 44.
			textStartX = (screenWidth - currentText.length() * font2CharWidth)
					/ 2;
			textStartY = 5 + padTop;
			// Draw each character from the bitmap font sheet
			for (int i = 0; i < currentText.length(); i++) {
				charIndex = font2Chars.indexOf(currentText.substring(i, i + 1)
						.toUpperCase());
				// The glyph's position in font2Chars gives its cell. Index 13 with 10 glyphs per
				// row is column 3, row 1.
				charColumn = charIndex % font2CharsPerRow;
				charRow = charIndex / font2CharsPerRow;
				g.drawRegion(font2Image, charColumn * font2CharWidth,
						charRow * font2CharHeight, font2CharWidth,
						font2CharHeight, 0, textStartX + i * font2CharWidth,
						textStartY, 20);
			}
			// Draws lines lineOffset through lineOffset + visibleLines - 1. Whatever advances
			// lineOffset must keep this range inside the 35 entries, each centred on its own
			// length and spaced 15 px apart.
			for (int i = 0; i < visibleLines; i++) {
				lineX = (screenWidth - lines[lineOffset + i].length()
						* font2CharWidth) / 2;
				for (int j = 0; j < (lines[lineOffset + i]).length(); j++) {
					charIndex = font2Chars.indexOf((lines[lineOffset + i])
							.substring(j, j + 1).toUpperCase());
					charColumn = charIndex % font2CharsPerRow;
					charRow = charIndex / font2CharsPerRow;
					g.drawRegion(font2Image, charColumn * font2CharWidth,
							charRow * font2CharHeight, font2CharWidth,
							font2CharHeight, 0, lineX + j * font2CharWidth,
							lineY + lineStep * i, 20);
				}
			}
			g.setColor(255, 255, 255);
			// Soft key labels are drawn in the bottom corners, left and right, with system font
			// text.
			g.drawString("След", 2, screenHeight - 2, 36);
			g.drawString("Пропустить", screenWidth - 2, screenHeight - 2, 40);

			new NextScreen(this);
		} else if (state == 2) {
			// Centres both flags and the gap between them. For example, with width 240 and flags
			// 60 wide the gap is 30, so optionsX = (240 - 120 - 30) / 2 = 45 and the flags sit at
			// x 45 and 135.
			optionsX = (screenWidth - 2 * flagWidth - flagGap) / 2;
			optionsY = 90;
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			currentText = "C_BFRJTF BPLPC_F!";
			textStartX = (screenWidth - currentText.length() * font1CharWidth)
					/ 2;
			textStartY = 70;
			for (int i = 0; i < currentText.length(); i++) {
				charIndex = font1Chars.indexOf(currentText.substring(i, i + 1)
						.toUpperCase());
				charColumn = charIndex % font1CharsPerRow;
				charRow = charIndex / font1CharsPerRow;
				g.drawRegion(font1Image, charColumn * font1CharWidth,
						charRow * font1CharHeight, font1CharWidth,
						font1CharHeight, 0, textStartX + i * font1CharWidth,
						textStartY, 20);
			}
			// Draw both flags, highlighting the selected side
			for (int i = 0; i < 2; i++) {
				g.drawRegion(flagsImage, 0, i * flagHeight, flagWidth,
						flagHeight, 0, optionsX + i * (flagWidth + flagGap),
						optionsY, 20);
				// The frame is grey (0xAAAAAA), or yellow (0xFFFF00) for the side held in
				// secilentaraf. It is drawn 2 px outside the flag.
				g.setColor(11184810);
				if (i == game.secilentaraf) {
					g.setColor(16776960);
				}
				g.drawRect(optionsX - 2 + i * (flagWidth + flagGap),
						optionsY - 2, flagWidth + 3, flagHeight + 3);
			}
		}

	}

	protected final void keyPressed(int keyCode) {
		int gkey = this.getGameAction(keyCode);
		if (state == 1) {
			// The right soft key or '#' (35) skips the story. It stops the timer, reopens the main
			// menu with fixed selection and offset, and drops the images.
			if (keyCode == rightSoftKey || keyCode == 35) {
				leaving = true;
				timer.cancel();
				game.mainMenu.active = true;
				game.mainMenu.selectedIndex = 1;
				game.mainMenu.menuOffset = 27;
				game.mainMenu.initialize();
				game.mainMenu.setFullScreenMode(true);
				Display.getDisplay(game).setCurrent(game.mainMenu);
				game.oyunoynaniyor = false;
				game.yenioyunbasladi = false;
				backgroundImage = null;
				bottomBarImage = null;
				weaponImage = null;
				font2Image = null;
				flagsImage = null;
			} else if (keyCode == leftSoftKey || keyCode == 42 || gkey == Canvas.FIRE) {
				timer.cancel();
				state = 2;
				this.repaint();
				this.serviceRepaints();
			}
		} else if (state == 2) {
			String storedData = "";
			switch (gkey) {
				case Canvas.LEFT:
					// LEFT and RIGHT step the side between 0 and 1, clamped at both ends.
					game.secilentaraf--;
					if (game.secilentaraf < 0) {
						game.secilentaraf = 0;
					}
					this.repaint();
					break;
				case Canvas.RIGHT:
					game.secilentaraf++;
					if (game.secilentaraf > 1) {
						game.secilentaraf = 1;
					}
					this.repaint();
					break;
				default:
					break;
				case Canvas.FIRE:
					// timer is cancelled here only when the timerRunning flag says it is active.
					if (timerRunning) {
						timer.cancel();
					}

					try {
						// The store is opened without create, so it must already hold record 1. On
						// failure, only a message is printed and storedData keeps its prior value.
						recordStore = RecordStore.openRecordStore(
								"Secenekler", false);
						try {
							byte[] storageDataRaw =
									recordStore.getRecord(1);
							storedData = new String(storageDataRaw, 0,
									storageDataRaw.length);
						} finally {
							recordStore.closeRecordStore();
						}
					} catch (RecordStoreException re) {
						System.out.println("error1:" + re);
					}

					// Replace the last character of the settings record with the chosen side
					String newStoredData = storedData.substring(0,
							storedData.length() - 1) +
							game.secilentaraf;

					// Writes the edited string back as record 1. For example, "1101" with side 0
					// becomes "1100". Errors here are ignored.
					try {
						recordStore = RecordStore.openRecordStore(
								"Secenekler", false);
						byte[] newStoredBytes = newStoredData.getBytes();
						recordStore.setRecord(1, newStoredBytes,
								0,
								newStoredBytes.length);
						recordStore.closeRecordStore();
					} catch (RecordStoreException re) {
					}

					// Image references are released before the briefing screen takes over. leaving
					// stops hideNotify from pausing the music during the switch.
					backgroundImage = null;
					bottomBarImage = null;
					weaponImage = null;
					font1Image = null;
					font2Image = null;
					flagsImage = null;
					leaving = true;
					game.briefingScreen.suspended = true;
					game.briefingScreen.setFullScreenMode(true);
					Display.getDisplay(game).setCurrent(game.briefingScreen);
					// The briefing screen starts at item 0 with 3 lives and no scroll, then
					// initialize() builds it.
					game.briefingScreen.selectedIndex = 0;
					game.briefingScreen.startLives = 3;
					game.briefingScreen.scrollOffset = 0;
					game.briefingScreen.initialize();
			}
		}

	}

	protected final void showNotify() {

		// Music restarts in an endless loop (-1) only when muzikdurumu is set; player errors are
		// swallowed.
		if (!suspended) {
			if (game.muzikdurumu) {
				try {
					game.musicPlayer.setLoopCount(-1);
					game.musicPlayer.start();
					game.muzikdurumu = true;
				} catch (Exception e) {
				}
			}

			this.repaint();
		}

	}

	protected final void hideNotify() {

		// Pauses music when the canvas is hidden, except during a deliberate screen change.
		// leaving is then cleared for the next time.
		if (game.muzikdurumu && !leaving) {
			try {
				game.musicPlayer.stop();
			} catch (Exception err) {
			}
		}

		leaving = false;
	}

	/**
	 * Stores the given timer as this canvas's timer and returns it unchanged.
	 */
	static Timer setTimer(MenuCanvas2 canvas, Timer timer) {

		canvas.timer = timer;
		return timer;
	}

	static int getState(MenuCanvas2 canvas) {

		return canvas.state;
	}

	static Timer getTimer(MenuCanvas2 canvas) {

		return canvas.timer;
	}

	static boolean setTimerRunning(MenuCanvas2 canvas, boolean flag) {

		canvas.timerRunning = flag;
		return flag;
	}

	/**
	 * Post-increment returns the offset before the step: 4 is returned and the field becomes 5.
	 */
	static int advanceLineOffset(MenuCanvas2 canvas) {

		return canvas.lineOffset++;
	}

	static int getLineOffset(MenuCanvas2 canvas) {

		return canvas.lineOffset;
	}

	static int getLineCount(MenuCanvas2 canvas) {

		return canvas.lineCount;
	}

	static int getVisibleLines(MenuCanvas2 canvas) {

		return canvas.visibleLines;
	}

	/**
	 * Returns the new state, as the assignment's value.
	 */
	static int setState(MenuCanvas2 canvas, int i) {

		return canvas.state = i;
	}

}
