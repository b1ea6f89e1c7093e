/*
 * Asks whether music should play, then opens the main menu. initialize finds the soft keys,
 * presets music on and forces an immediate paint. paint reloads every image from the midlet's
 * resources, draws the screen and drops the image references again. keyPressed records the choice
 * in the midlet's music flag, starts the looping player when music is on, and makes the main menu
 * current.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SoundMenuCanvas extends Canvas {
    private AssaultTeam3DNAJAF midlet = null;


    /**
     * Default codes -6 and -7 are kept unless the scan in initialize finds named soft keys.
     */
    private int leftSoftKey, rightSoftKey;

    /**
     * Static, so every instance shares the last size measured.
     */
    private static int screenWidth, screenHeight;

    private Image firstImage, secondImage;

    private Image arkaplan;

    private Image altcubukgoruntusu;

    private Image silahgoruntusu;

    /**
     * Set only by a key that made a choice; the main menu opens only then.
     */
    private boolean selectionMade;

    public SoundMenuCanvas(AssaultTeam3DNAJAF midlet) {
        super();
        this.midlet = midlet;
    }

    public final void initialize() {
        leftSoftKey = -6;
        rightSoftKey = -7;
        // getKeyName throws for codes the device lacks; the last matching code of each side wins.
        for (int key = -127; key < 127; key++) {
            boolean hata = false;
            try {
                getKeyName(key);
            } catch (Exception e) {
                hata = true;
            }
            if (!hata) {
                if (getKeyName(key).toUpperCase().indexOf("SOFT") >= 0) {
                    if (getKeyName(key).indexOf("1") >= 0 || getKeyName(key).indexOf("L") >= 0) {
                        leftSoftKey = key;
                    } else if (getKeyName(key).indexOf("2") >= 0 || getKeyName(key).indexOf("R") >= 0) {
                        rightSoftKey = key;
                    }
                }
            }
        }
        // Music defaults to on unless the right key chooses otherwise.
        midlet.muzikdurumu = true;
        selectionMade = false;
        this.repaint();
        // serviceRepaints makes the screen paint before initialize returns.
        this.serviceRepaints();
    }

    public final void paint(Graphics g) {
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        // Images are loaded on every paint because each reference is cleared once drawn.
        try {
            arkaplan = Image.createImage(midlet.arkaplanresmi);
            altcubukgoruntusu = Image.createImage(midlet.altcubuk2resmi);
            silahgoruntusu = Image.createImage(midlet.silahnamlusuresmi);
            firstImage = Image.createImage("/resimler/ilkresim.png");
            secondImage = Image.createImage("/resimler/ilkresim2.png");
        } catch (IOException ex) {
            Alert uyari = new Alert("Error:", "Can't open image file.(1)",
                    null, null);
            uyari.setTimeout(Alert.FOREVER);
            Display.getDisplay(midlet).setCurrent(uyari);
        }

        altcubukgoruntusu = ImageScaler.scale(altcubukgoruntusu, screenWidth,
                altcubukgoruntusu.getHeight());
        g.setColor(118, 118, 118);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // Tiles the background with one extra row and column so the edges are covered.
        for (int i = 0; i < ((screenWidth / arkaplan.getWidth()) + 1); i++) {
            for (int j = 0; j < ((screenHeight / arkaplan.getHeight()) + 1); j++) {
                g.drawImage(arkaplan, i * arkaplan.getWidth(), j * arkaplan.getHeight(), 20);
            }
        }
        arkaplan = null;
        g.drawImage(altcubukgoruntusu, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(silahgoruntusu, screenWidth + 10, screenHeight
                - altcubukgoruntusu.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        silahgoruntusu = null;
        // Centres the first image 40 px above the middle of the area over the bar; the second is
        // placed one first-image height below it.
        g.drawImage(firstImage, screenWidth / 2, (screenHeight - altcubukgoruntusu.getHeight()) / 2 - 40, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(secondImage, screenWidth / 2, (screenHeight - altcubukgoruntusu.getHeight()) / 2 - 40 + firstImage.getHeight(), Graphics.VCENTER | Graphics.HCENTER);
        firstImage = null;
        secondImage = null;

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(0, 0, 0);
        // Prompt drawn with its bottom on the top edge of the bar.
        g.drawString("ВКЛ МУЗЫКУ?", screenWidth / 2, screenHeight - altcubukgoruntusu.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
        g.setColor(255, 255, 255);
        // Labels over the left and right soft keys, which keyPressed treats as music on and music
        // off.
        g.drawString("Да", 2, screenHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("Нет", screenWidth - 2, screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);

        altcubukgoruntusu = null;
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(255, 0, 0);
    }

    protected final void keyPressed(int keyCode) {
        // FIRE comes through the game action; the raw code checks below also let soft keys, '*'
        // (42) and '#' (35) choose.
        switch (getGameAction(keyCode)) {
            case Canvas.FIRE:
                // Orta tuş: müzik açık
                midlet.muzikdurumu = true;
                selectionMade = true;
                break;
            default:
                break;
        }


        if (keyCode == leftSoftKey || keyCode == 42) {
            // Sol tuş: müzik açık
            midlet.muzikdurumu = true;
            selectionMade = true;
        }
        if (keyCode == rightSoftKey || keyCode == 35) {
            // Sağ tuş: müzik kapalı
            midlet.muzikdurumu = false;
            selectionMade = true;
        }

        if (selectionMade) {
            if (midlet.muzikdurumu) {
                try {
                    // -1 loops the player indefinitely; any player exception is ignored, so the
                    // main menu still opens.
                    midlet.musicPlayer.setLoopCount(-1);
                    midlet.musicPlayer.start();
                    midlet.muzikdurumu = true;
                } catch (Exception e) {
                }
            }

            // The main menu is set to full screen and initialized before it becomes current and is
            // marked active.
            midlet.mainMenu.setFullScreenMode(true);
            midlet.mainMenu.initialize();
            Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
            midlet.mainMenu.active = true;
        }

    }
}
