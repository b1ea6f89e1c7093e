/*
 * Shows the seven game options as a scrolling list drawn with a bitmap font, lets the player
 * change them with the direction keys, and writes them back to the game object and the
 * "Secenekler" record. loadSettings copies the game's flags into currentValues, which hold zeros
 * until it runs. paint loads images while needsReload is set and draws visibleOptionCount rows
 * from firstVisibleOption. keyPressed moves the selection and the window or cycles the selected
 * value. FIRE, the probed left soft key or key code 42 call applySettings, which updates the game,
 * saves the record and switches to mainMenu. showNotify and hideNotify start and stop the music
 * and drop the images.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class OptionsCanvas extends Canvas {
	private AssaultTeam3DNAJAF game;
	private RecordStore settingsStore = null;
	private int canvasWidth;
	private int canvasHeight;
	/**
	 * optionCount fixes the length of optionLabels, valueLabels, maxValues and currentValues, and
	 * the number of digits saved before secilentaraf.
	 */
	private int optionCount = 7;
	/**
	 * Index of the option drawn in the top row. It moves by one whenever the selection passes
	 * either edge of the window.
	 */
	private int firstVisibleOption;
	private int visibleOptionCount;
	/**
	 * maxValues[i] is how many valueLabels entries option i uses. LEFT and RIGHT keep
	 * currentValues[i] within 0 to maxValues[i]-1.
	 */
	private int[] maxValues;
	/**
	 * Sizes the inner valueLabels arrays. Only option 3 fills all three slots; the other options
	 * leave index 2 null, but their maxValues of 2 keep it from being selected.
	 */
	private int valueCount = 3;
	private String[] optionLabels = new String[this.optionCount];
	private String[][] valueLabels;
	private String titleText;
	private String fontChars;
	private int fontCharWidth;
	private int fontCharHeight;
	private int fontCharsPerRow;
	private int rowSpacing;
	private int selectedOption;
	private int[] currentValues;
	private boolean needsReload;
	private boolean leavingScreen;
	private Image backgroundImage;
	private Image bottomBarImage;
	private Image weaponImage;
	private Image fontImage;
	/**
	 * Static, so it is shared by all instances. -6 remains when probing finds no matching key
	 * name.
	 */
	private static int leftSoftKeyCode;
	/**
	 * Captured from mainMenu at construction and written back to it in applySettings. This class
	 * doesn't refresh it afterwards.
	 */
	public int savedMenuIndex;

	public OptionsCanvas(AssaultTeam3DNAJAF game) {
		this.optionLabels[0] = "NFO= NUI_LA";
		this.optionLabels[1] = "ICYLPC_F IVVFLT_";
		this.optionLabels[2] = "CJBRAXJ{";
		this.optionLabels[3] = "SMPHOPST|";
		this.optionLabels[4] = "RAINFR IKRAOA";
		this.optionLabels[5] = "PB]FLT_";
		this.optionLabels[6] = "VQS";
		this.valueLabels = new String[this.optionCount][this.valueCount];
		this.valueLabels[0][0] = "EA";
		this.valueLabels[0][1] = "OFT";
		this.valueLabels[1][0] = "EA";
		this.valueLabels[1][1] = "OFT";
		this.valueLabels[2][0] = "EA";
		this.valueLabels[2][1] = "OFT";
		this.valueLabels[3][0] = "MFDLP";
		this.valueLabels[3][1] = "SRFEOJK";
		this.valueLabels[3][2] = "T{HFMP";
		this.valueLabels[4][0] = "QPMPCJOA";
		this.valueLabels[4][1] = "QPMO_K";
		this.valueLabels[5][0] = "C_DRUIJT|";
		this.valueLabels[5][1] = "IADRUIJT|";
		this.valueLabels[6][0] = "QR{TAT|";
		this.valueLabels[6][1] = "QPLAI_IAT|";
		this.maxValues = new int[this.optionCount];
		this.maxValues[0] = 2;
		this.maxValues[1] = 2;
		this.maxValues[2] = 2;
		this.maxValues[3] = 3;
		this.maxValues[4] = 2;
		this.maxValues[5] = 2;
		this.maxValues[6] = 2;
		this.rowSpacing = 2;
		this.selectedOption = 0;
		this.currentValues = new int[this.optionCount];
		this.firstVisibleOption = 0;
		this.needsReload = true;
		this.game = game;
		this.savedMenuIndex = this.game.mainMenu.selectedIndex;
		this.titleText = "OASTRPKLJ";
		this.fontChars = this.game.font1harfleri;
		this.fontCharWidth = this.game.font1genisligi;
		this.fontCharHeight = this.game.font1yuksekligi;
		this.fontCharsPerRow = this.game.font1satirindakiharfadedi;
	}

	/**
	 * Calls getKeyName for every code from -127 to 126 and skips codes that throw. A name
	 * containing SOFT in any case plus a "1" or an uppercase "L" becomes leftSoftKeyCode. Later
	 * matches overwrite earlier ones, so the highest matching code wins.
	 */
	public final void loadSettings() {
		leftSoftKeyCode = -6;

		// Probe key codes to find the left soft key
		for (int keyCode = -127; keyCode < 127; ++keyCode) {
			boolean keyExists = true;

			try {
				this.getKeyName(keyCode);
			} catch (Exception e) {
				keyExists = false;
			}

			if (keyExists && this.getKeyName(keyCode).toUpperCase().indexOf("SOFT") >= 0) {
				if (this.getKeyName(keyCode).indexOf("1") >= 0 || this.getKeyName(keyCode).indexOf("L") >= 0) {
					leftSoftKeyCode = keyCode;
				}
			}
		}

		this.leavingScreen = false;
		this.needsReload = true;
		// For indices 0 to 2, 4 and 5, a true flag becomes 0 and false becomes 1; index 6 maps
		// true to 1; index 3 copies zorlukdurumu. This is the inverse of startApp's parsing. paint
		// indexes valueLabels[3] with zorlukdurumu, so it must stay within 0 to 2.
		this.currentValues[0] = 0;
		if (!this.game.muzikdurumu) {
			this.currentValues[0] = 1;
		}

		this.currentValues[1] = 0;
		if (!this.game.efektdurumu) {
			this.currentValues[1] = 1;
		}

		this.currentValues[2] = 0;
		if (!this.game.titresimdurumu) {
			this.currentValues[2] = 1;
		}

		this.currentValues[3] = this.game.zorlukdurumu;
		this.currentValues[4] = 0;
		if (!this.game.ekrandurumu) {
			this.currentValues[4] = 1;
		}

		this.currentValues[5] = 0;
		if (!this.game.sabitcisimdurumu) {
			this.currentValues[5] = 1;
		}

		this.currentValues[6] = 0;
		if (this.game.fpsdurumu) {
			this.currentValues[6] = 1;
		}

	}

	/**
	 * Images load only while needsReload is set, and the bottom bar is rescaled then. hideNotify
	 * nulls the images and sets needsReload, so the next paint after a hide loads them again.
	 */
	public final void paint(Graphics graphics) {
		this.canvasWidth = this.getWidth();
		this.canvasHeight = this.getHeight();
		if (this.needsReload) {
			try {
				this.backgroundImage = Image.createImage(this.game.arkaplanresmi);
				this.bottomBarImage = Image.createImage(this.game.altcubuk2resmi);
				this.weaponImage = Image.createImage(this.game.silahnamlusuresmi);
				this.fontImage = Image.createImage(this.game.font1resmi);
			} catch (IOException e) {
				Alert errorAlert = new Alert("Error:", "Can't open image file.(1)", null, null);
				errorAlert.setTimeout(Alert.FOREVER);
				((Display) null).setCurrent(errorAlert);
			}

			// Stretched to the full canvas width while keeping its own height, once per reload.
			this.bottomBarImage = ImageScaler.scale(this.bottomBarImage, this.canvasWidth,
					this.bottomBarImage.getHeight());
			this.needsReload = false;
		}

		// Layout uses a 15-pixel margin. On a 176x220 canvas with an 8-pixel font, rowSpacing 2
		// and a 20-pixel bottom bar: panelHeight is 220-20-30 = 170, listStartY is 20+2*10 = 40,
		// and visibleOptionCount is (170-25-5)/30 = 4, so four options show at a time.
		int panelWidth = this.canvasWidth - 15 * 2;
		int panelHeight = this.canvasHeight - this.bottomBarImage.getHeight() - 15 * 2;
		int listStartY = 20 + 2 * (this.fontCharHeight + this.rowSpacing);
		// Each option takes three text rows: label, value and a blank row. A panel too short for
		// one option gives 0 or less, and the loop below then draws no rows.
		this.visibleOptionCount = (panelHeight - (listStartY - 15) - 5) / (3 * (this.fontCharHeight + this.rowSpacing));
		if (this.visibleOptionCount > this.optionCount) {
			this.visibleOptionCount = this.optionCount;
		}

		graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		graphics.setColor(192, 192, 192);

		// Tiles the background from the top-left corner (anchor 20 is TOP|LEFT). The extra column
		// and row let partial tiles reach the right and bottom edges.
		for (int i = 0; i < this.canvasWidth / this.backgroundImage.getWidth() + 1; ++i) {
			for (int j = 0; j < this.canvasHeight / this.backgroundImage.getHeight() + 1; ++j) {
				graphics.drawImage(this.backgroundImage, i * this.backgroundImage.getWidth(),
						j * this.backgroundImage.getHeight(), 20);
			}
		}

		// Anchor 36 is BOTTOM|LEFT, so the bar sits flush with the bottom edge. The weapon image
		// uses BOTTOM|RIGHT (40) at x = width+10: its right edge lies 10 pixels past the canvas
		// and its bottom rests on the bar's top.
		graphics.drawImage(this.bottomBarImage, 0, this.canvasHeight, 36);
		graphics.drawImage(this.weaponImage, this.canvasWidth + 10,
				this.canvasHeight - this.bottomBarImage.getHeight(), 40);
		graphics.setColor(0, 0, 0);
		graphics.fillRect(15, 15, panelWidth, panelHeight);
		graphics.setColor(96, 96, 96);
		graphics.drawRect(15, 15, panelWidth, panelHeight);
		if (listStartY - 20 >= this.fontCharHeight + this.rowSpacing) {
			int titleStartX = (this.canvasWidth - this.titleText.length() * this.fontCharWidth) / 2;

			for (int i = 0; i < this.titleText.length(); ++i) {
				// A character's index in fontChars picks its glyph cell: column index %
				// fontCharsPerRow, row index / fontCharsPerRow. With 63 per row every glyph is in
				// row 0. For example, A is at index 29, so it is read from x = 29*8 = 232. A
				// character not in fontChars gives -1, and -1 % 63 is -1.
				int fontIndex = this.fontChars.indexOf(this.titleText.substring(i, i + 1).toUpperCase());
				int sourceX = fontIndex % this.fontCharsPerRow;
				int sourceY = fontIndex / this.fontCharsPerRow;
				graphics.drawRegion(this.fontImage, sourceX * this.fontCharWidth, sourceY * this.fontCharHeight,
						this.fontCharWidth, this.fontCharHeight, 0, titleStartX + i * this.fontCharWidth, 20, 20);
			}
		}

		// Screen row i shows option i + firstVisibleOption. Text is centred by its character count
		// times fontCharWidth, which goes negative for text wider than the canvas.
		for (int i = 0; i < this.visibleOptionCount; ++i) {
			int labelStartX = (this.canvasWidth - this.optionLabels[i + this.firstVisibleOption].length() * this.fontCharWidth)
					/ 2;
			int labelY = listStartY + i * 3 * (this.fontCharHeight + this.rowSpacing);

			int labelStartX1;
			for (labelStartX1 = 0; labelStartX1 < this.optionLabels[i + this.firstVisibleOption]
					.length(); ++labelStartX1) {
				int fontIndex = this.fontChars.indexOf(
						this.optionLabels[i + this.firstVisibleOption].substring(labelStartX1, labelStartX1 + 1)
								.toUpperCase());
				int sourceX = fontIndex % this.fontCharsPerRow;
				int sourceY = fontIndex / this.fontCharsPerRow;
				graphics.drawRegion(this.fontImage, sourceX * this.fontCharWidth, sourceY * this.fontCharHeight,
						this.fontCharWidth, this.fontCharHeight, 0, labelStartX + labelStartX1 * this.fontCharWidth,
						labelY, 20);
			}

			String valueText = this.valueLabels[i + this.firstVisibleOption][this.currentValues[i
					+ this.firstVisibleOption]];
			// The selected option's value is wrapped in angle brackets before its width is
			// measured, so it is centred including the brackets.
			if (i + this.firstVisibleOption == this.selectedOption) {
				valueText = "< " + valueText + " >";
			}

			labelStartX1 = (this.canvasWidth - valueText.length() * this.fontCharWidth) / 2;
			int labelY1 = listStartY + (this.fontCharHeight + this.rowSpacing)
					+ i * 3 * (this.fontCharHeight + this.rowSpacing);

			for (int k = 0; k < valueText.length(); ++k) {
				int fontIndex = this.fontChars.indexOf(valueText.substring(k, k + 1).toUpperCase());
				int sourceX = fontIndex % this.fontCharsPerRow;
				int sourceY = fontIndex / this.fontCharsPerRow;
				graphics.drawRegion(this.fontImage, sourceX * this.fontCharWidth, sourceY * this.fontCharHeight,
						this.fontCharWidth, this.fontCharHeight, 0, labelStartX1 + k * this.fontCharWidth, labelY1, 20);
			}
		}

		graphics.setColor(255, 255, 255);
		// Anchor 33 is BOTTOM|HCENTER. The two dashes use BOTTOM|RIGHT and BOTTOM|LEFT at half the
		// OK width on either side, so they sit flush against it.
		graphics.drawString("OK", this.canvasWidth / 2, this.canvasHeight - 2, 33);
		graphics.setColor(96, 96, 96);
		graphics.drawString(" - ",
				this.canvasWidth / 2 - Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth("OK") / 2, this.canvasHeight - 2, 40);
		graphics.drawString(" - ",
				this.canvasWidth / 2 + Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth("OK") / 2, this.canvasHeight - 2, 36);
		// Each scroll hint is white (255) when scrolling that way is possible and gray (96)
		// otherwise. The left hint lights while options remain below the window; the right one
		// lights while firstVisibleOption is above 0.
		int rgbValue = 96;
		if (this.firstVisibleOption < this.optionCount - this.visibleOptionCount) {
			rgbValue = 255;
		}

		graphics.setColor(rgbValue, rgbValue, rgbValue);
		graphics.drawString("\u0432\u043d\u0438\u0437",
				this.canvasWidth / 2 - Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth(" - OK - ") / 2, this.canvasHeight - 2,
				40);
		rgbValue = 96;
		if (this.firstVisibleOption > 0) {
			rgbValue = 255;
		}

		graphics.setColor(rgbValue, rgbValue, rgbValue);
		graphics.drawString("\u0432\u0432\u0435\u0440\u0445",
				this.canvasWidth / 2 + Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth(" - OK - ") / 2, this.canvasHeight - 2,
				36);
	}

	protected final void keyPressed(int keyCode) {
		// The probed left soft key and key code 42 apply settings at once. All other keys go
		// through getGameAction.
		if (keyCode != leftSoftKeyCode && keyCode != 42) {
			switch (this.getGameAction(keyCode)) {
			case Canvas.UP:
				--this.selectedOption;
				if (this.selectedOption < 0) {
					this.selectedOption = 0;
				}

				// The selection moves one step per press, so a one-step scroll is enough to keep
				// it inside the window.
				if (this.selectedOption < this.firstVisibleOption) {
					--this.firstVisibleOption;
				}

				this.repaint();
				break;
			case Canvas.LEFT:
				// Values wrap around. For option 3 with maxValues 3, LEFT from 0 gives 2 and RIGHT
				// from 2 gives 0.
				--this.currentValues[this.selectedOption];
				if (this.currentValues[this.selectedOption] < 0) {
					this.currentValues[this.selectedOption] = this.maxValues[this.selectedOption] - 1;
				}

				this.repaint();
				break;
			case Canvas.RIGHT:
				++this.currentValues[this.selectedOption];
				if (this.currentValues[this.selectedOption] > this.maxValues[this.selectedOption] - 1) {
					this.currentValues[this.selectedOption] = 0;
				}

				this.repaint();
				break;
			case Canvas.DOWN:
				++this.selectedOption;
				if (this.selectedOption > this.optionCount - 1) {
					this.selectedOption = this.optionCount - 1;
				}

				if (this.selectedOption >= this.firstVisibleOption + this.visibleOptionCount) {
					++this.firstVisibleOption;
				}

				this.repaint();
				break;
			case Canvas.FIRE:
				this.applySettings();
				break;
			default:
			}

		} else {
			this.applySettings();
		}
	}

	/**
	 * leavingScreen is set before the display switches, so hideNotify leaves the music running.
	 * Value 0 for option 0 starts an endless loop and 1 stops the player. A player exception skips
	 * the muzikdurumu assignment, so the flag keeps its old value.
	 */
	private void applySettings() {
		this.leavingScreen = true;
		this.game.mainMenu.needsReload = true;
		if (this.currentValues[0] == 0) {
			try {
				this.game.musicPlayer.setLoopCount(-1);
				this.game.musicPlayer.start();
				this.game.muzikdurumu = true;
			} catch (Exception e) {
			}
		}

		if (this.currentValues[0] == 1) {
			try {
				this.game.musicPlayer.stop();
				this.game.muzikdurumu = false;
			} catch (Exception e) {
			}
		}

		if (this.currentValues[1] == 1) {
			this.game.efektdurumu = false;
		} else {
			this.game.efektdurumu = true;
		}

		if (this.currentValues[2] == 1) {
			this.game.titresimdurumu = false;
		} else {
			this.game.titresimdurumu = true;
		}

		this.game.zorlukdurumu = this.currentValues[3];
		if (this.currentValues[4] == 1) {
			this.game.ekrandurumu = false;
		} else {
			this.game.ekrandurumu = true;
		}

		if (this.currentValues[5] == 1) {
			this.game.sabitcisimdurumu = false;
		} else {
			this.game.sabitcisimdurumu = true;
		}

		if (this.currentValues[6] == 1) {
			this.game.fpsdurumu = true;
		} else {
			this.game.fpsdurumu = false;
		}

		// Writes seven digits from currentValues, then secilentaraf, in the index order startApp
		// parses. Values loaded from the default flags give 10010100. Only the existing record 1
		// is replaced; a RecordStoreException is printed, and the values already applied to the
		// game object stay in effect.
		try {
			this.settingsStore = RecordStore.openRecordStore("Secenekler", false);
			String settings = "";

			for (int i = 0; i < this.optionCount; ++i) {
				settings = settings + this.currentValues[i];
			}

			settings = settings + this.game.secilentaraf;
			byte[] record = settings.getBytes();
			this.settingsStore.setRecord(1, record, 0, record.length);
			this.settingsStore.closeRecordStore();
		} catch (RecordStoreException e) {
			System.out.println("error1:" + e);
		}

		this.game.mainMenu.initialize();
		this.game.mainMenu.setFullScreenMode(true);
		Display.getDisplay(this.game).setCurrent(this.game.mainMenu);
		// Assigned after initialize() and the display switch, so it replaces any selectedIndex
		// those calls leave behind.
		this.game.mainMenu.selectedIndex = this.savedMenuIndex;
	}

	/**
	 * Restarts looping music if muzikdurumu is set, which undoes the stop in hideNotify. Also
	 * makes the next paint reload the images.
	 */
	protected final void showNotify() {
		this.needsReload = true;
		if (this.game.muzikdurumu) {
			try {
				this.game.musicPlayer.setLoopCount(-1);
				this.game.musicPlayer.start();
				this.game.muzikdurumu = true;
			} catch (Exception e) {
			}
		}

		this.repaint();
	}

	protected final void hideNotify() {
		// Stops the music only when the canvas is hidden by something other than applySettings.
		// The images are released with needsReload set so paint loads them again, and
		// leavingScreen is reset for the next visit.
		if (this.game.muzikdurumu && !this.leavingScreen) {
			try {
				this.game.musicPlayer.stop();
			} catch (Exception e) {
			}
		}

		this.backgroundImage = null;
		this.bottomBarImage = null;
		this.weaponImage = null;
		this.fontImage = null;
		this.needsReload = true;
		this.leavingScreen = false;
	}
}
