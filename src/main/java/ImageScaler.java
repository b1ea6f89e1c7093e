/*
 * The menu's state is selectedIndex, kept no lower than firstItem, plus flags: needsReload makes
 * the next paint reload its images, active gates keys, and leaving tells hideNotify that openItem
 * is switching screens, so the music keeps playing. openItem prepares the chosen screen, shows it
 * and, for item 0, starts the GameView only after it is current. returning, set from outside, lets
 * showNotify skip restarting the music once.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The main menu; its static scale and drawText serve the other screens too.
public final class ImageScaler extends Canvas {
	private AssaultTeam3DNAJAF game;
	private int canvasWidth;
	private int canvasHeight;
	/**
	 * Rows are rowSpacing pixels apart, starting menuOffset below the panel top.
	 */
	private int itemCount = 7;
	private int rowSpacing = 15;
	/**
	 * Index i opens case i of openItem; index 6 quits.
	 */
	private String[] itemLabels = new String[this.itemCount];
	private int fontCharWidth;
	private Image backgroundImage;
	private Image bottomBarImage;
	private Image weaponImage;
	private Image fontImage;
	private boolean leaving;
	public int selectedIndex;
	public int menuOffset;
	public boolean active;
	public boolean needsReload;
	public boolean returning;

	public ImageScaler(AssaultTeam3DNAJAF game) {
		this.game = game;
		this.itemLabels[0] = "QRPEPMHJT|";
		this.itemLabels[1] = "OPCA{ JDRA";
		this.itemLabels[2] = "OASTRPKLJ";
		this.itemLabels[3] = "IAM SMAC_";
		this.itemLabels[4] = "QPNP[|";
		this.itemLabels[5] = "PB JDRF";
		this.itemLabels[6] = "C_WPE";
		this.selectedIndex = 1;
		this.menuOffset = 27;
		this.active = false;
		this.needsReload = true;
		this.fontCharWidth = this.game.font1genisligi;
	}

	// The image stretched to w x h, nearest pixel, transparency kept.
	public static Image scale(Image image, int w, int h) {
		// Nearest pixel: target row y reads source row y * sourceHeight / h, and columns alike;
		// e.g. stretching 40 wide to 176 maps target x 100 to source 22. Source and target are
		// both held as full int arrays.
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();
		int[] source = new int[sourceWidth * sourceHeight];
		image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] target = new int[w * h];
		for (int y = 0; y < h; y++) {
			int sourceRow = (y * sourceHeight / h) * sourceWidth;
			for (int x = 0; x < w; x++) {
				target[y * w + x] = source[sourceRow + x * sourceWidth / w];
			}
		}
		return Image.createRGBImage(target, w, h, true);
	}

	// The text drawn glyph by glyph from the bitmap font1 sheet.
	static void drawText(Graphics graphics, Image fontImage, AssaultTeam3DNAJAF game, String text, int x, int y) {
		// Each upper-cased character is looked up in font1harfleri; its index n picks column n mod
		// font1satirindakiharfadedi and row n / font1satirindakiharfadedi of the sheet, e.g. with
		// 16 per row index 35 is column 3, row 2. Glyphs advance by font1genisligi, so every drawn
		// character must be in font1harfleri.
		for (int k = 0; k < text.length(); ++k) {
			int fontIndex = game.font1harfleri.indexOf(text.substring(k, k + 1).toUpperCase());
			graphics.drawRegion(fontImage, fontIndex % game.font1satirindakiharfadedi * game.font1genisligi,
					fontIndex / game.font1satirindakiharfadedi * game.font1yuksekligi, game.font1genisligi,
					game.font1yuksekligi, 0, x + k * game.font1genisligi, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Makes the next paint reload images and lets keys through again.
	 */
	public final void initialize() {
		this.leaving = false;
		this.needsReload = true;
		this.active = true;
		this.repaint();
	}

	/**
	 * Item 0 is offered only while oyunoynaniyor is set; saveProgress sets it and oyunBitti clears
	 * it.
	 */
	private int firstItem() {
		return this.game.oyunoynaniyor ? 0 : 1;
	}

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
				Display.getDisplay(this.game).setCurrent(errorAlert);
			}
			// The bottom bar is stretched to the canvas width, keeping its height.
			this.bottomBarImage = scale(this.bottomBarImage, this.canvasWidth, this.bottomBarImage.getHeight());
			this.needsReload = false;
		}
		// Keeps the selection valid when item 0 was hidden since the last paint.
		if (this.selectedIndex < this.firstItem()) {
			this.selectedIndex = this.firstItem();
		}

		// Tiles the background with one extra tile each way to cover a partial edge.
		for (int i = 0; i < this.canvasWidth / this.backgroundImage.getWidth() + 1; ++i) {
			for (int j = 0; j < this.canvasHeight / this.backgroundImage.getHeight() + 1; ++j) {
				graphics.drawImage(this.backgroundImage, i * this.backgroundImage.getWidth(),
						j * this.backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		}
		graphics.drawImage(this.bottomBarImage, 0, this.canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawImage(this.weaponImage, this.canvasWidth + 10,
				this.canvasHeight - this.bottomBarImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		int panelHeight = this.canvasHeight - this.bottomBarImage.getHeight() - 30;
		graphics.setColor(0, 0, 0);
		graphics.fillRect(15, 15, this.canvasWidth - 30, panelHeight);
		graphics.setColor(96, 96, 96);
		graphics.drawRect(15, 15, this.canvasWidth - 30, panelHeight);

		for (int i = this.firstItem(); i < this.itemCount; ++i) {
			String label = this.itemLabels[i];
			if (i == this.selectedIndex) {
				label = "< " + label + " >";
			}
			// Centred by glyph count; the arrow markers add four glyphs to the selected label.
			int labelX = (this.canvasWidth - label.length() * this.fontCharWidth) / 2;
			// Rows count from the first shown item, so hiding item 0 moves the rest up.
			int labelY = 15 + this.menuOffset + (i - this.firstItem()) * this.rowSpacing;
			drawText(graphics, this.fontImage, this.game, label, labelX, labelY);
		}
		graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		graphics.setColor(255, 255, 255);
		graphics.drawString("OK", this.canvasWidth / 2, this.canvasHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
	}

	protected final void keyPressed(int keyCode) {
		// Cleared by openItem before it switches away, so keys sent to a hidden menu do nothing.
		if (!this.active) {
			return;
		}
		switch (this.getGameAction(keyCode)) {
		case Canvas.UP:
			if (this.selectedIndex > this.firstItem()) {
				--this.selectedIndex;
			}
			this.repaint();
			break;
		case Canvas.DOWN:
			if (this.selectedIndex < this.itemCount - 1) {
				++this.selectedIndex;
			}
			this.repaint();
			break;
		case Canvas.FIRE:
			this.openItem();
			break;
		default:
		}
	}

	private void openItem() {
		Canvas next;
		switch (this.selectedIndex) {
		case 0:
			this.game.gameEngine = new GameView(this.game);
			// A fresh GameView per resume; restoreProgress fills its saved fields and it starts
			// paused until a key is pressed.
			this.game.gameEngine.restoreProgress();
			this.game.gameEngine.paused = true;
			next = this.game.gameEngine;
			break;
		case 1:
			this.game.storyScreen.start();
			if (MenuCanvas2.getState(this.game.storyScreen) != 1) {
				// its art could not be read: the alert it shows stays, over the menu
				return;
			}
			next = this.game.storyScreen;
			break;
		case 2:
			this.game.optionsScreen.loadSettings();
			next = this.game.optionsScreen;
			break;
		case 3:
			this.game.scoreScreen.initialize();
			next = this.game.scoreScreen;
			break;
		case 4:
			this.game.helpScreen.loadAssets();
			next = this.game.helpScreen;
			break;
		case 5:
			this.game.creditsScreen.activate();
			next = this.game.creditsScreen;
			break;
		default:
			this.game.destroyApp(true);
			this.game.notifyDestroyed();
			return;
		}
		// leaving is set before setCurrent, so the hideNotify that follows keeps the music
		// running.
		this.active = false;
		this.leaving = true;
		next.setFullScreenMode(true);
		Display.getDisplay(this.game).setCurrent(next);
		// start runs once the game canvas is full screen and current; the bottom bar it scales
		// takes getWidth from that point.
		if (next == this.game.gameEngine) {
			this.game.gameEngine.start();
		}
	}

	/**
	 * Every show reloads images and, unless returning is set, loops the music when muzikdurumu is
	 * set; returning is cleared each time, so it covers one show only.
	 */
	protected final void showNotify() {
		this.needsReload = true;
		if (this.game.muzikdurumu && !this.returning) {
			try {
				this.game.musicPlayer.setLoopCount(-1);
				this.game.musicPlayer.start();
				this.game.muzikdurumu = true;
			} catch (Exception e) {
			}
		}
		this.returning = false;
		this.repaint();
	}

	protected final void hideNotify() {
		// Stops the music when something other than openItem hides the menu, then resets leaving.
		if (this.game.muzikdurumu && !this.leaving) {
			try {
				this.game.musicPlayer.stop();
			} catch (Exception e) {
			}
		}
		this.leaving = false;
	}
}
