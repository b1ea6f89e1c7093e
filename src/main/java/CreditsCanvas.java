/*
 * Shows a static credits screen: a tiled background, a bottom bar stretched to the screen width, a
 * gun barrel image, a dark bordered panel, and a title plus seven lines drawn glyph by glyph from
 * a bitmap font image. activate or showNotify raise needsLoad, and the next paint reloads the
 * images, scales the bar once and clears the flag. Any key press drops the images, gives the main
 * menu back its saved selection and shows the menu. The leaving flag tells hideNotify whether the
 * canvas is being left by a key press, so background music keeps playing into the menu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CreditsCanvas
        extends Canvas {
    private int canvasWidth;
    private int canvasHeight;
    private int glyphWidth;
    private int glyphHeight;
    private int glyphsPerRow;
    private Image backgroundImage;
    private Image bottomBarImage;
    private Image gunBarrelImage;
    private Image fontImage;
    private AssaultTeam3DNAJAF game = null;
    private String fontCharset;
    /**
     * Main menu cursor position read when this canvas is built and written back to the menu on
     * exit, so the menu reopens on the same item.
     */
    public int savedMenuIndex;
    /**
     * True until a paint has reloaded the images; raised by activate, showNotify and keyPressed so
     * images dropped on exit are loaded again before the next drawing.
     */
    private boolean needsLoad;
    /**
     * Set just before switching to the menu so hideNotify leaves the music running; hideNotify
     * clears it again.
     */
    private boolean leaving;

    public CreditsCanvas(AssaultTeam3DNAJAF game) {
        this.game = game;
        // The game's main menu must already exist, since its selection is read here.
        this.savedMenuIndex = this.game.mainMenu.selectedIndex;
        this.fontCharset = this.game.font1harfleri;
        this.glyphWidth = this.game.font1genisligi;
        this.glyphHeight = this.game.font1yuksekligi;
        this.glyphsPerRow = this.game.font1satirindakiharfadedi;
    }

    public final void activate() {
        this.leaving = false;
        this.needsLoad = true;
        repaint();
    }

    public final void paint(Graphics graphics) {
        this.canvasWidth = getWidth();
        this.canvasHeight = getHeight();
        // Black stays the current colour through the image draws and is what fills the panel at
        // the fillRect below.
        graphics.setColor(0, 0, 0);
        if (this.needsLoad) {
            try {
                this.backgroundImage = Image.createImage(this.game.arkaplanresmi);
                this.bottomBarImage = Image.createImage(this.game.altcubuk2resmi);
                this.gunBarrelImage = Image.createImage(this.game.silahnamlusuresmi);
                this.fontImage = Image.createImage(this.game.font1resmi);
            } catch (IOException e) {
                Alert alert;
                (alert =
                        new Alert("Error:", "Can't open image file.(1)",
                                null, null)).setTimeout(Alert.FOREVER);
                ((Display) null).setCurrent(alert);
            }
        }
        // Tiles the background with width / tileWidth + 1 columns so the remainder is covered,
        // e.g. a 240-pixel screen with 100-pixel tiles draws 3 columns reaching 300; rows work the
        // same way.
        for (int j = 0; j < this.canvasWidth / this.backgroundImage.getWidth() + 1; j++) {
            for (int k = 0; k < this.canvasHeight / this.backgroundImage.getHeight() + 1; k++) {
                graphics.drawImage(this.backgroundImage, j * this.backgroundImage.getWidth(),
                        k * this.backgroundImage.getHeight(), 20);
            }
        }
        // Scaling runs only on the load pass, when the bar has just been loaded at its own size;
        // later paints reuse the stretched image.
        if (this.needsLoad) {
            this.bottomBarImage = ImageScaler.scale(this.bottomBarImage, this.canvasWidth, this.bottomBarImage.getHeight());
        }
        // Anchor 36 is BOTTOM|LEFT, so the bar sits on the bottom edge.
        graphics.drawImage(this.bottomBarImage, 0, this.canvasHeight, 36);
        // Anchor 40 is BOTTOM|RIGHT: the barrel's right edge lies 10 pixels past the screen and
        // its bottom rests on top of the bar.
        graphics.drawImage(this.gunBarrelImage, this.canvasWidth + 10, this.canvasHeight - this.bottomBarImage.getHeight(),
                40);

        // The panel is inset 15 pixels on each side, starts at y 20 and ends 40 pixels above the
        // bottom; on 240x320 it is 210x260.
        int i = this.canvasWidth - 30;
        int j = this.canvasHeight - 60;
        graphics.fillRect(15, 20, i, j);
        graphics.setColor(96, 96, 96);
        graphics.drawRect(15, 20, i, j);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

        graphics.setColor(192, 192, 192);
        String str = "PB JDRF";
        String[] lines = new String[7];
        lines[0] = "JIEATFM|";
        lines[1] = "NPBJMFOTFR";
        lines[2] = " ";
        lines[3] = "RAIRABPTYJL";
        lines[4] = "YFQTFLJEUOKA ";
        lines[5] = "ACTPRSLJF QRACA";
        lines[6] = "2009";

        // Each character is drawn as its cell from the bitmap font image.
        int k = (this.canvasWidth - str.length() * this.glyphWidth) / 2;
        int charIndex;
        int lineY;
        // The title is centred by its fixed glyph total and drawn at y 25: 7 glyphs of 8 pixels on
        // a 240-pixel screen start at (240 - 56) / 2 = 92.
        for (int i1 = 0; i1 < str.length(); i1++) {
            // Each character is upper-cased and found in the font's character set; its index picks
            // a cell by column index % glyphsPerRow and row index / glyphsPerRow, e.g. index 23
            // with 10 per row and 8x10 cells reads from (24, 20).
            charIndex = this.fontCharset.indexOf(str.substring(i1, i1 + 1).toUpperCase());
            graphics.drawRegion(this.fontImage, charIndex % this.glyphsPerRow * this.glyphWidth, charIndex / this.glyphsPerRow * this.glyphHeight, this.glyphWidth, this.glyphHeight, 0, k + i1 * this.glyphWidth, 25, 20);
        }
        for (int i1 = 0; i1 < 7; i1++) {
            // Body lines are 15 pixels apart from y 45, so the seventh is at 135, all starting at
            // x 25.
            lineY = 45 + i1 * 15;
            for (int n = 0; n < lines[i1].length(); n++) {
                charIndex = this.fontCharset.indexOf(lines[i1].substring(n, n + 1).toUpperCase());
                graphics.drawRegion(this.fontImage, charIndex % this.glyphsPerRow * this.glyphWidth, charIndex / this.glyphsPerRow * this.glyphHeight, this.glyphWidth, this.glyphHeight, 0, 25 + n * this.glyphWidth, lineY, 20);
            }
        }
        // Cleared only after drawing so the load and scale steps above both act in the same pass.
        if (this.needsLoad) {
            this.needsLoad = false;
        }
    }

    /**
     * Any key leaves the screen: image references are dropped, the menu is reinitialised, shown
     * full screen, given back its saved selection and flagged as returning.
     */
    protected final void keyPressed(int keyCode) {
        this.backgroundImage = null;
        this.bottomBarImage = null;
        this.gunBarrelImage = null;
        this.fontImage = null;
        this.leaving = true;
        this.game.mainMenu.initialize();
        this.game.mainMenu.setFullScreenMode(true);
        Display.getDisplay(this.game).setCurrent(this.game.mainMenu);
        this.game.mainMenu.selectedIndex = this.savedMenuIndex;
        this.game.mainMenu.returning = true;
        // Raised so the images are loaded again if this canvas is shown later.
        this.needsLoad = true;
    }

    protected final void showNotify() {
        this.needsLoad = true;
        // Restarts music only when the game's music setting is on; a loop count of -1 makes the
        // player loop indefinitely, and any player exception is swallowed so the screen still
        // appears.
        if (this.game.muzikdurumu) {
            try {
                this.game.musicPlayer.setLoopCount(-1);
                this.game.musicPlayer.start();
                this.game.muzikdurumu = true;
            } catch (Exception e) {
            }
        }
        repaint();
    }

    protected final void hideNotify() {
        // Music stops only when the canvas is hidden by something other than its own key-press
        // exit.
        if ((this.game.muzikdurumu) && (!this.leaving)) {
            try {
                this.game.musicPlayer.stop();
            } catch (Exception e) {
            }
        }
        // Reset so a later hide without a key press stops the music again.
        this.leaving = false;
    }
}
