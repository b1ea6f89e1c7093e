/*
 * prepare loads the background and two title images, then starts a thread that moves on after two
 * seconds, while any key moves on at once. gec is synchronized and guarded by gecildi, so however
 * the timer thread and the key handler race, the music screen is initialized and shown only once
 * per prepare.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The start screen: the title pictures, then the music question.
public final class MenuCanvas extends Canvas implements Runnable {
    private AssaultTeam3DNAJAF midlet = null;

    private Image arkaplan;

    private Image firstImage, secondImage;

    private boolean gecildi;

    public MenuCanvas(AssaultTeam3DNAJAF midlet) {
        super();
        this.midlet = midlet;
    }

    public final void prepare() {
        try {
            arkaplan = Image.createImage(midlet.arkaplanresmi);
            firstImage = Image.createImage("/resimler/ilkresim.png");
            secondImage = Image.createImage("/resimler/ilkresim2.png");
        } catch (IOException ex) {
            Alert uyari = new Alert("Error:", "Can't open image file.(1)", null, null);
            uyari.setTimeout(Alert.FOREVER);
            Display.getDisplay(midlet).setCurrent(uyari);
        }
        // Reset before the thread starts, so each prepare can move on once again.
        gecildi = false;
        new Thread(this).start();
        this.repaint();
    }

    public final void paint(Graphics g) {
        int screenWidth = this.getWidth();
        int screenHeight = this.getHeight();
        for (int i = 0; i < ((screenWidth / arkaplan.getWidth()) + 1); i++) {
            for (int j = 0; j < ((screenHeight / arkaplan.getHeight()) + 1); j++) {
                // 20 is TOP | LEFT.
                g.drawImage(arkaplan, i * arkaplan.getWidth(), j * arkaplan.getHeight(), 20);
            }
        }
        // The first title image is centred 40 pixels above the middle, and the second one image
        // height below it.
        g.drawImage(firstImage, screenWidth / 2, screenHeight / 2 - 40, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(secondImage, screenWidth / 2, screenHeight / 2 - 40 + firstImage.getHeight(), Graphics.VCENTER | Graphics.HCENTER);
    }

    // Kisa bir sure sonra muzik sorusuna gecer.
    public final void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        gec();
    }

    protected final void keyPressed(int keyCode) {
        gec();
    }

    private synchronized void gec() {
        if (gecildi) {
            return;
        }
        gecildi = true;
        midlet.musicScreen.initialize();
        midlet.musicScreen.setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(midlet.musicScreen);
    }
}
