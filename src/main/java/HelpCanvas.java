/*
 * Shows a scrollable help text. loadAssets loads the images, stretches the bottom bar to the
 * screen width, fills the title and 46 text lines and resets the scroll position; it must run
 * before the canvas is painted. paint recomputes the panel size and how many lines fit, then draws
 * the title and that window of lines glyph by glyph from a bitmap font image, plus a footer whose
 * scroll labels turn white only when scrolling that way is possible. UP and DOWN move the window
 * one line; FIRE returns to the main menu with its saved selection, drops the images and uses the
 * leaving flag to keep the music running.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpCanvas
        extends Canvas {
    private int canvasWidth;
    private int canvasHeight;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int textStartX;
    private int textStartY;
    private int textPaddingX;
    private int headerHeight;
    private int footerMargin;
    private int lineSpacing;
    /**
     * Index of the first shown line; kept between 0 and lineCount - visibleLineCount by
     * keyPressed.
     */
    private int scrollOffset;
    /**
     * Number of lines that fit in the panel, recomputed by each paint and capped at lineCount;
     * keyPressed reads it, so scrolling relies on an earlier paint.
     */
    private int visibleLineCount;
    /**
     * Fixed at 46 and sizes textLines; every slot must be filled, because paint reads whichever
     * lines the window covers.
     */
    private int lineCount;
    private int glyphWidth;
    private int glyphHeight;
    private int glyphsPerRow;
    private Image backgroundImage;
    private Image bottomBarImage;
    private Image gunBarrelImage;
    private Image fontImage;
    private AssaultTeam3DNAJAF game = null;
    public int savedMenuIndex;
    private boolean leaving;
    private String titleText;
    private String fontCharset;
    private String[] textLines;

    public HelpCanvas(AssaultTeam3DNAJAF game) {
        this.game = game;
        // Menu cursor position restored to the main menu when FIRE leaves this screen.
        this.savedMenuIndex = this.game.mainMenu.selectedIndex;
        this.lineCount = 46;
        this.textLines = new String[this.lineCount];
        this.panelX = 10;
        this.panelY = 10;
        this.textPaddingX = 10;
        this.headerHeight = 25;
        this.footerMargin = 5;
        // Text starts at (panelX + textPaddingX, panelY + headerHeight) = (20, 35).
        this.textStartX = this.panelX + this.textPaddingX;
        this.textStartY = this.panelY + this.headerHeight;
        this.lineSpacing = 15;
        this.fontCharset = this.game.font1harfleri;
        this.glyphWidth = this.game.font1genisligi;
        this.glyphHeight = this.game.font1yuksekligi;
        this.glyphsPerRow = this.game.font1satirindakiharfadedi;
    }

    /**
     * Resets leaving as well, so a hide before the next exit stops music again.
     */
    public final void loadAssets() {
        this.leaving = false;
        HelpCanvas canvas = this;
        try {
            canvas.backgroundImage = Image.createImage(canvas.game.arkaplanresmi);
            canvas.bottomBarImage = Image.createImage(canvas.game.altcubuk2resmi);
            canvas.gunBarrelImage = Image.createImage(canvas.game.silahnamlusuresmi);
            canvas.fontImage = Image.createImage(canvas.game.font1resmi);
        } catch (IOException e) {
            Alert alert;
            (alert =
                    new Alert("Error:", "Can't open image file.(1)",
                            null, null)).setTimeout(Alert.FOREVER);
            // On a load failure the alert, which has no timeout, replaces the screen and the
            // method returns before any text is set.
            Display.getDisplay(canvas.game).setCurrent(alert);
            return;
        }
        // The bar is stretched to the canvas width once here, so paint draws it as is.
        canvas.bottomBarImage = ImageScaler.scale(canvas.bottomBarImage, canvas.getWidth(), canvas.bottomBarImage.getHeight());
        canvas.titleText = "QPNP[|";
        canvas.textLines[0] = "XFM]";
        canvas.textLines[1] = "AM|-OAEHAV,";
        canvas.textLines[2] = "{CM{FTS{ PEOJN JI";
        canvas.textLines[3] = "TFW DPRPEPC, DEF";
        canvas.textLines[4] = "SANA{ TRUEOA{";
        canvas.textLines[5] = "BJTCA CPKOA C";
        canvas.textLines[6] = "JRALF JNFFT NFSTP.";
        canvas.textLines[7] = "DPRPE, LAL JI AEA,";
        canvas.textLines[8] = "S QUM{NJ C CPIEUW.";
        canvas.textLines[9] = "BPJ QRPEPMHA=T";
        canvas.textLines[10] = "EFO| J OPY|.";
        canvas.textLines[11] = "SPMEAT,";
        canvas.textLines[12] = "EJSMPXJRPCAOO_W";
        canvas.textLines[13] = "C RAIMJYO_W";
        canvas.textLines[14] = "LRUDAW";
        canvas.textLines[15] = "PRDAOJIU=[JW";
        canvas.textLines[16] = "OAQAEFOJ{ OA CPKSLA";
        canvas.textLines[17] = "QRPTJCOJLA.";
        canvas.textLines[18] = " ";
        canvas.textLines[19] = "C_, LAL YMFO";
        canvas.textLines[20] = "ZTURNPCA{ DRUQQA,";
        canvas.textLines[21] = "EPMHO_ SEFMAT|";
        canvas.textLines[22] = "SCPK EPMD,";
        canvas.textLines[23] = "SPWRAO{{ ";
        canvas.textLines[24] = "AM|-OAEHAV.";
        canvas.textLines[25] = "C_ EPMHO_";
        canvas.textLines[26] = "UOJYTPHAT|";
        canvas.textLines[27] = "CRAHFSLJF";
        canvas.textLines[28] = "QPERAIEFMFOJ{,";
        canvas.textLines[29] = "A IATFN L IAWCATU";
        canvas.textLines[30] = "JW BPFQRJQASANJ.";
        canvas.textLines[31] = "RAICFE_CATFM|O_W";
        canvas.textLines[32] = "QPERAIEFMFOJK";
        canvas.textLines[33] = "SPBJRAFNS{ EAT|";
        canvas.textLines[34] = "CAN JOVPRNAXJ=";
        canvas.textLines[35] = "P CAZJW IAEAY. ";
        canvas.textLines[36] = " ";
        canvas.textLines[37] = "LMAC";
        canvas.textLines[38] = "PL: PDPO|";
        canvas.textLines[39] = "STRFMLJ:";
        canvas.textLines[40] = "QFRFNF[FOJF";
        canvas.textLines[41] = "1: NASZTAB";
        canvas.textLines[42] = "3: SNFOA PRUHJ{";
        canvas.textLines[43] = "SPVT1: NFO=";
        canvas.textLines[44] = "SPVT2: C_KTJ";
        canvas.textLines[45] = " ";
        // Each load starts the text at its first line.
        canvas.scrollOffset = 0;
        canvas.repaint();
    }

    public final void paint(Graphics graphics) {
        this.canvasWidth = getWidth();
        this.canvasHeight = getHeight();
        this.panelWidth = (getWidth() - 20);
        this.panelHeight = (getHeight() - 50);
        // Lines that fit between the header and the footer margin at 15 pixels each: on 240x320
        // the panel is 220x270, giving (270 - 25 - 5) / 15 = 16 lines and at most 46 - 16 = 30
        // scroll steps.
        this.visibleLineCount = ((this.panelHeight - this.headerHeight - this.footerMargin) / 15);
        if (this.lineCount < this.visibleLineCount) {
            this.visibleLineCount = this.lineCount;
        }
        // Tiles the background with one extra column and row so any remainder of the screen is
        // covered.
        for (int j = 0; j < this.canvasWidth / this.backgroundImage.getWidth() + 1; j++) {
            for (int k = 0; k < this.canvasHeight / this.backgroundImage.getHeight() + 1; k++) {
                graphics.drawImage(this.backgroundImage, j * this.backgroundImage.getWidth(),
                        k * this.backgroundImage.getHeight(), 20);
            }
        }
        // Anchor 36 is BOTTOM|LEFT; anchor 40 puts the barrel's right edge 10 pixels past the
        // screen, resting on the bar.
        graphics.drawImage(this.bottomBarImage, 0, this.canvasHeight, 36);
        graphics.drawImage(this.gunBarrelImage, this.canvasWidth + 10, this.canvasHeight - this.bottomBarImage.getHeight(),
                40);

        graphics.setColor(0, 0, 0);
        // Panel spans from (10, 10) to 10 pixels from the right and 40 from the bottom edge.
        graphics.fillRect(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        graphics.setColor(96, 96, 96);
        graphics.drawRect(this.panelX, this.panelY, this.panelWidth, this.panelHeight);

        int xPos;
        int yPos;
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

        graphics.setColor(192, 192, 192);
        // Title is centred by its fixed glyph total and drawn 5 pixels below the panel top, at y
        // 15.
        xPos = (this.canvasWidth - this.titleText.length() * this.glyphWidth) / 2;
        yPos = this.panelY + 5;

        // Each character is drawn as its cell from the bitmap font image.
        int charIndex;
        for (int i = 0; i < this.titleText.length(); i++) {
            // The character's index in the font set picks the cell at column index % glyphsPerRow
            // and row index / glyphsPerRow.
            charIndex = this.fontCharset.indexOf(this.titleText.substring(i, i + 1).toUpperCase());
            graphics.drawRegion(this.fontImage, charIndex % this.glyphsPerRow * this.glyphWidth, charIndex / this.glyphsPerRow * this.glyphHeight, this.glyphWidth, this.glyphHeight, 0, xPos + i * this.glyphWidth, yPos, 20);
        }
        int lineX;
        int lineY;
        // Draws visibleLineCount lines from scrollOffset, 15 pixels apart from y 35; scrollOffset
        // + i stays below 46 because scrollOffset never exceeds lineCount - visibleLineCount.
        for (int i = 0; i < this.visibleLineCount; i++) {
            lineX = this.textStartX;
            lineY = this.textStartY + this.lineSpacing * i;
            for (int pos = 0; pos < this.textLines[(this.scrollOffset + i)].length(); pos++) {
                charIndex = this.fontCharset.indexOf(this.textLines[(this.scrollOffset + i)].substring(pos,
                        pos + 1).toUpperCase());
                graphics.drawRegion(this.fontImage, charIndex % this.glyphsPerRow * this.glyphWidth, charIndex / this.glyphsPerRow * this.glyphHeight, this.glyphWidth, this.glyphHeight, 0, lineX + pos * this.glyphWidth, lineY, 20);
            }
        }
        graphics.setColor(255, 255, 255);
        // Anchor 33 is BOTTOM|HCENTER, centring the label 2 pixels above the bottom edge.
        graphics.drawString("OK", this.canvasWidth / 2, this.canvasHeight - 2, 33);

        graphics.setColor(96, 96, 96);

        // The two separators hug the centred label, half its width from the centre, anchored
        // BOTTOM|RIGHT on the left and BOTTOM|LEFT on the right.
        graphics.drawString(" - ", this.canvasWidth / 2 - Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth("OK") / 2, this.canvasHeight - 2, 40);

        graphics.drawString(" - ", this.canvasWidth / 2 + Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth("OK") / 2, this.canvasHeight - 2, 36);

        int i = 96;
        // The left label is white only when the text is longer than the panel holds and the last
        // line is not yet in view, the same test DOWN uses; otherwise it stays grey.
        if ((this.lineCount > (this.panelHeight - this.headerHeight - this.footerMargin) / 15) && (this.scrollOffset < this.lineCount - this.visibleLineCount)) {
            i = 255;
        }
        graphics.setColor(i, i, i);
        // Both scroll labels sit just outside the centred group, measured with the same font set
        // for drawing.
        graphics.drawString("вниз", this.canvasWidth / 2 - Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth(" - OK - ") / 2, this.canvasHeight - 2, 40);
        i = 96;
        // The right label is white only when the window can still move up.
        if (this.scrollOffset > 0) {
            i = 255;
        }
        graphics.setColor(i, i, i);
        graphics.drawString("вверх", this.canvasWidth / 2 + Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth(" - OK - ") / 2, this.canvasHeight - 2, 36);
    }

    protected final void keyPressed(int keyCode) {
        // Keys are mapped to game actions; any action other than UP, DOWN and FIRE is ignored.
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                if (this.scrollOffset > 0) {
                    this.scrollOffset -= 1;
                    repaint();
                }
                break;
            case Canvas.DOWN:
                // Scrolls only while the text exceeds the panel and the last line is not in view;
                // panelHeight and visibleLineCount come from the last paint.
                if ((this.lineCount > (this.panelHeight - this.headerHeight - this.footerMargin) / 15) &&
                        (this.scrollOffset < this.lineCount - this.visibleLineCount)) {
                    this.scrollOffset += 1;
                    repaint();
                }
                break;
            case Canvas.FIRE:
                // Set before the display switch so the hideNotify it triggers leaves the music
                // playing.
                this.leaving = true;
                this.game.mainMenu.initialize();
                this.game.mainMenu.setFullScreenMode(true);
                Display.getDisplay(this.game).setCurrent(this.game.mainMenu);
                this.game.mainMenu.selectedIndex = this.savedMenuIndex;
                this.game.mainMenu.returning = true;
                // Images are dropped after the switch, so loadAssets must run again before this
                // canvas is painted next.
                this.backgroundImage = null;
                this.bottomBarImage = null;
                this.gunBarrelImage = null;
                this.fontImage = null;
        }
    }

    protected final void showNotify() {
        // Restarts music, looping indefinitely, only when the game's music setting is on; any
        // player exception is swallowed.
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
        // Music stops only when the canvas is hidden by something other than the FIRE exit.
        if ((this.game.muzikdurumu) && (!this.leaving)) {
            try {
                this.game.musicPlayer.stop();
            } catch (Exception e) {
            }
        }
        this.leaving = false;
    }
}
