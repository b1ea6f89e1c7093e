/*
 * Shows a panel where an eight-character id is entered one cell at a time, sends it to a server,
 * keeps the name and second value it returns in record stores, then uploads the stored score
 * records and hands the display to the results screen. The first paint after initialize lays out
 * the cells, loads the images and checks both record stores. If both hold a record, it goes
 * straight to sending; otherwise it shows the entry panel. Keys only change cursor and cell state
 * and repaint, and FIRE starts a thread with the entered id. fetchUsername and uploadScores act on
 * the canvas passed in through its login, sending and message fields.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// The upload of results: the user id is typed in once, then the stored results are sent.
public final class LoginCanvas extends Canvas {
    /**
     * Supplies the font metrics, the image resource names and the results screen this canvas hands
     * the display to.
     */
    private AssaultTeam3DNAJAF midlet = null;


    /**
     * Refreshed at the start of every paint, so the layout follows the canvas size.
     */
    private int screenWidth, screenHeight;

    /**
     * Inset of the black panel: 20 px from the left, right and top, and 40 px from the bottom,
     * since the panel height subtracts three times startY.
     */
    private int startX, startY;

    /**
     * Key code that leaves for the results screen; stays -7 unless initialize finds a matching key
     * name.
     */
    private int rightSoftKey;

    /**
     * Size of one glyph cell in the bitmap font image, copied from the midlet in the constructor.
     */
    private int charWidth, charHeight;

    /**
     * Glyph cells per row of the font image; splits a glyph index into column and row in paint.
     */
    private int charsPerRow;

    /**
     * Menu position handed back to the results screen whenever this canvas is left.
     */
    public int selectedIndex;

    private Image arkaplan;

    private Image silahgoruntusu;

    private Image altcubukgoruntusu, fontgoruntusu;

    /**
     * Characters in the order of their cells in the font image; a character's index here picks its
     * cell.
     */
    private String fontLetters;

    /**
     * The 36 characters each id cell cycles through; set on the first paint, so it is null until
     * then.
     */
    private String alphabet;

    //textfield degiskenleri
    private int textX, textY, charSpacing;

    /**
     * Underline geometry: distance below the baseline, padding either side of the glyph, and total
     * length.
     */
    private int underlineOffset, underlinePadding, underlineWidth;

    /**
     * cursorIndex is the cell 0..7 under the cursor; previousIndex is the cell it was on before
     * the last key.
     */
    private int cursorIndex, previousIndex;

    /**
     * One entry per id cell, holding an index into alphabet; previousCharIndices keeps a cell's
     * index from before the last key.
     */
    private int[] charIndices, previousCharIndices;

    /**
     * Status line drawn under the title; fetchUsername rewrites it after an answer or a failure.
     */
    private String message;

    /**
     * Opened and closed around each use; a field only holds the last store opened.
     */
    private RecordStore usernameStore, passwordStore, scoreStore;

    /**
     * login shows the entry panel and enables arrow and FIRE keys; sending makes the next paint
     * start the upload thread.
     */
    private boolean login, sending;

    /**
     * Redraw hints set by the key handler for the next paint.
     */
    private boolean highlightChar, cursorMoved;

    /**
     * username comes from storage or the server; userId is the eight characters typed.
     */
    private String username, userId;

    /**
     * Holds the last score record read as text.
     */
    private String scores;

    /**
     * Set by initialize and on exit; the next paint then redoes the layout, reloads images and
     * re-checks the stores.
     */
    private boolean needsInit;

    public LoginCanvas(AssaultTeam3DNAJAF midlet) {
        this.midlet = midlet;

        // menudeki aktif secenegin indexi
        selectedIndex = this.midlet.mainMenu.selectedIndex;
        startX = 20;
        startY = 20;

        charIndices = new int[8];
        previousCharIndices = new int[8];

        selectedIndex = 1;
        // These metrics must match the font image layout, or the column and row arithmetic in
        // paint picks the wrong glyph.
        fontLetters = this.midlet.font1harfleri;
        charWidth = this.midlet.font1genisligi;
        charHeight = this.midlet.font1yuksekligi;
        charsPerRow = this.midlet.font1satirindakiharfadedi;
    }

    public final void initialize() {
        // Default used when no key name contains "SOFT" together with "2" or "R".
        rightSoftKey = -7;
        // getKeyName throws for codes the device lacks, so each code from -127 to 126 is tried and
        // only those with a name are examined.
        for (int key = -127; key < 127; key++) {
            boolean keyExists = true;
            try {
                getKeyName(key);
            } catch (Exception exception) {
                keyExists = false;
            }
            if (keyExists) {
                if (getKeyName(key).toUpperCase().indexOf("SOFT") >= 0) {
                    // Names with "1" or "L" are left out here, so only the remaining soft keys
                    // with "2" or "R" become rightSoftKey; the last such code in the scan wins.
                    if (getKeyName(key).indexOf("1") >= 0 || getKeyName(key).indexOf("L") >= 0){
                    }
                    else if (getKeyName(key).indexOf("2") >= 0 || getKeyName(key).indexOf("R") >= 0)
                        rightSoftKey = key;
                }
            }
        }
        // All eight cells are reset to index 0, so the next paint shows "A" in each.
        needsInit = true;
        for (int i = 0; i < 8; i++) {
            charIndices[i] = 0;
        }
        for (int i = 0; i < 8; i++) {
            previousCharIndices[i] = 0;
        }
        this.repaint();
    }

    public final void paint(Graphics g) {
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        // Panel size; for example a 176 x 208 canvas gives a 136 x 148 panel.
        int width = screenWidth - startX * 2;
        int height = screenHeight - startY * 3;

        // The baseline places the cursor underline just below the glyphs.
        int fontBaseline = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM)
                .getBaselinePosition();
        if (needsInit) {
            // Cell pitch is one glyph plus 2 px; with a 9 px "A" the spacing is 11.
            charSpacing = (Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM)
                    .stringWidth("A")) + 2;
            // Centres eight cells: with a width of 176, a glyph of 9 and a spacing of 11, textX =
            // 167 / 2 - 44 = 39, so cells start at 39, 50, ... 116.
            textX = (screenWidth - Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A")) / 2 - 4 * charSpacing;
            textY = startY + 70;

            underlineOffset = 2;
            underlinePadding = 1;
            // With a 9 px glyph and padding 1, the underline is 11 px long.
            underlineWidth = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth("A") + 2 * underlinePadding;

            try {
                arkaplan = Image.createImage(midlet.arkaplanresmi);
                altcubukgoruntusu = Image.createImage(midlet.altcubuk2resmi);
                silahgoruntusu = Image.createImage(midlet.silahnamlusuresmi);
                fontgoruntusu = Image.createImage(midlet.font1resmi);
            } catch (IOException ex) {
                Alert uyari = new Alert("Error:", "Can't open image file.(1)",null, null);
                uyari.setTimeout(Alert.FOREVER);
                Display.getDisplay(midlet).setCurrent(uyari);
            }
            // Stretches the bottom bar to the full canvas width, keeping its height.
            altcubukgoruntusu = ImageScaler.scale(altcubukgoruntusu, screenWidth,altcubukgoruntusu.getHeight());

            alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

            try {
                // kullanici adini yukle
                usernameStore = RecordStore.openRecordStore("KullaniciAdi",false);
                byte[] raw = usernameStore.getRecord(1);
                username = new String(raw, 0, raw.length);
                usernameStore.closeRecordStore();

                // sifreyi yukle
                passwordStore = RecordStore.openRecordStore("Sifre", false);
                // Read only to prove record 1 exists; getRecord throws InvalidRecordIDException,
                // also a RecordStoreException, when it is absent.
                passwordStore.getRecord(1);
                passwordStore.closeRecordStore();
                // kullanici adi ve sifre var

                login = false;
                // Both records present: the entry panel is skipped and this paint ends by starting
                // the upload.
                sending = true;
            } catch (RecordStoreException ex) {
                // kullanici adi ve sifre yok
                login = true;
                sending = false;
            }

            if (login) {
                // Prompt shown in the bitmap font while in entry mode.
                message = "C_BPR JE QPM|IPCATFQ{";
            }
            needsInit = false;
        }

        g.setColor(0, 0, 0);
        // Tiles the background with one extra row and column; a 32 px tile on a 176 px width gives
        // 176 / 32 + 1 = 6 columns, covering 192 px.
        for (int i = 0; i < ((screenWidth / arkaplan.getWidth()) + 1); i++) {
            for (int j = 0; j < ((screenHeight / arkaplan.getHeight()) + 1); j++) {
                // Anchor 20 is Graphics.TOP | Graphics.LEFT.
                g.drawImage(arkaplan, i * arkaplan.getWidth(),j * arkaplan.getHeight(), 20);
            }
        }

        g.drawImage(altcubukgoruntusu, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        // The right edge of the image sits 10 px past the canvas edge, and its bottom rests on the
        // top of the bar.
        g.drawImage(silahgoruntusu, screenWidth + 10, screenHeight - altcubukgoruntusu.getHeight(), Graphics.BOTTOM| Graphics.RIGHT);

        g.fillRect(startX, startY, width, height);
        g.setColor(96, 96, 96);
        g.drawRect(startX, startY, width, height);


        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL , Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(16777215);
        // Label over the right soft key, which leaves for the results screen in keyPressed.
        g.drawString("Отмена", screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);

        // This grey stays set through the bitmap lines, the eight id cells and the highlight,
        // since nothing changes the colour in between.
        g.setColor(192, 192, 192);
        {
            String str = "PBOPCJT| RFIUM|TAT";
            int len = str.length();
            // Centres the line: it spans len glyph cells of charWidth each.
            int s_xoff = (screenWidth - len * charWidth) / 2;
            int s_yoff = startY + 5;
            for (int k = 0; k < len; k++) {
                // A character's index in fontLetters splits into column and row; with 10 cells per
                // row, index 23 is column 3, row 2, read from (3 * charWidth, 2 * charHeight).
                int xx = fontLetters.indexOf(str.substring(k, k + 1).toUpperCase());
                int sx = xx % charsPerRow;
                int sy = xx / charsPerRow;
                g.drawRegion(fontgoruntusu, sx * charWidth, sy * charHeight, // x source, y source
                        charWidth, charHeight, // width , height
                        0, // rotation
                        s_xoff + k * charWidth, s_yoff, // x dest., y dest.
                        Graphics.TOP | Graphics.LEFT);
            }
        }


        if (login) {
            {
                // Shows the prompt, or the text set by fetchUsername after an answer or a failure.
                String str = message;
                int len = str.length();
                int s_xoff = (screenWidth - len * charWidth) / 2;
                int s_yoff = startY + 25;
                for (int k = 0; k < len; k++) {
                    int xx = fontLetters.indexOf(str.substring(k, k + 1)
                            .toUpperCase());
                    int sx = xx % charsPerRow;
                    int sy = xx / charsPerRow;
                    g.drawRegion(fontgoruntusu, sx * charWidth, sy * charHeight, // x source, y source
                            charWidth, charHeight, // width , height
                            0, // rotation
                            s_xoff + k * charWidth, s_yoff, // x dest., y dest.
                            Graphics.TOP | Graphics.LEFT);
                }

            }


            // 2 satir yazisini yaz
            {
                String str = "CAZF JN{";
                int len = str.length();
                int s_xoff = (screenWidth - len * charWidth) / 2;
                int s_yoff = startY + 50;
                for (int k = 0; k < len; k++) {
                    int xx = fontLetters.indexOf(str.substring(k, k + 1)
                            .toUpperCase());
                    int sx = xx % charsPerRow;
                    int sy = xx / charsPerRow;
                    g.drawRegion(fontgoruntusu, sx * charWidth, sy * charHeight, // x source, y source
                            charWidth, charHeight, // width , height
                            0, // rotation
                            s_xoff + k * charWidth, s_yoff, // x dest., y dest.
                            Graphics.TOP | Graphics.LEFT);
                }

            }

            g.setFont(Font.getFont(Font.FACE_MONOSPACE , Font.STYLE_BOLD, Font.SIZE_MEDIUM));

            // karakter degistirme textlerini yaz
            for (int i = 0; i < 8; i++) {
                // The id cells use the system monospace font rather than the bitmap font, placed
                // charSpacing apart.
                g.drawString(alphabet.substring(charIndices[i], charIndices[i] + 1),
                        textX + i * charSpacing, textY, Graphics.TOP | Graphics.LEFT);
            }
            {
                // Three lines, left-aligned 5 px inside the panel at 55, 40 and 25 px above its
                // bottom edge, 15 px apart.
                String str = "OAQRACMFOJ{:";
                int len = str.length();
                // The font change only affects drawString; the bitmap glyph lines ignore it.
                g.setFont(Font.getFont(Font.FACE_MONOSPACE , Font.STYLE_BOLD, Font.SIZE_SMALL));
                int s_xoff = startX + 5;
                int s_yoff = startY + height - 55;
                for (int k = 0; k < len; k++) {
                    int xx = fontLetters.indexOf(str.substring(k, k + 1).toUpperCase());
                    int sx = xx % charsPerRow;
                    int sy = xx / charsPerRow;
                    g.drawRegion(fontgoruntusu, sx * charWidth, sy * charHeight, // x source, y source
                            charWidth, charHeight, // width , height
                            0, // rotation
                            s_xoff + k * charWidth, s_yoff, // x dest., y dest.
                            Graphics.TOP | Graphics.LEFT);
                }

            }
            {
                String str = "JINFOFOJT|";
                int len = str.length();
                int s_xoff = startX + 5;
                int s_yoff = startY + height - 40;
                for (int k = 0; k < len; k++) {
                    int xx = fontLetters.indexOf(str.substring(k, k + 1)
                            .toUpperCase());
                    int sx = xx % charsPerRow;
                    int sy = xx / charsPerRow;
                    g.drawRegion(fontgoruntusu, sx * charWidth, sy * charHeight, // x source, y source
                            charWidth, charHeight, // width , height
                            0, // rotation
                            s_xoff + k * charWidth, s_yoff, // x dest., y dest.
                            Graphics.TOP | Graphics.LEFT);
                }

            }
            {
                String str = "PL: SPWRAOJT|";
                int len = str.length();
                int s_xoff = startX + 5;
                int s_yoff = startY + height - 25;
                for (int k = 0; k < len; k++) {
                    int xx = fontLetters.indexOf(str.substring(k, k + 1)
                            .toUpperCase());
                    int sx = xx % charsPerRow;
                    int sy = xx / charsPerRow;
                    g.drawRegion(fontgoruntusu, sx * charWidth, sy * charHeight, // x source, y source
                            charWidth, charHeight, // width , height
                            0, // rotation
                            s_xoff + k * charWidth, s_yoff, // x dest., y dest.
                            Graphics.TOP | Graphics.LEFT);
                }
            }

            //textlerin seçilen karakterini ipucu için vurgula
            highlightChar = true;
            // Because the flag is set just above, this block runs on every entry-mode paint, so
            // the cursor cell always gets its underline.
            if (highlightChar) {
                g.setFont(Font.getFont(Font.FACE_MONOSPACE , Font.STYLE_BOLD, Font.SIZE_MEDIUM));

                g.setColor(192, 192, 192);
                g.drawString(alphabet.substring(charIndices[cursorIndex],
                        charIndices[cursorIndex] + 1), textX + cursorIndex * charSpacing, textY, Graphics.TOP | Graphics.LEFT);
                // The underline starts 2 px left of the cell and lies 2 px below the baseline;
                // with textX 39 and spacing 11, cell 3 runs from x 70 to 81.
                g.drawLine(textX - 2 + cursorIndex * charSpacing, textY + fontBaseline + underlineOffset, (textX - 2 + cursorIndex * charSpacing) + underlineWidth, textY + fontBaseline + underlineOffset);

                highlightChar = false;
            }

            // After a left or right key, redraws the old and new cells and underlines the new one;
            // it is cleared so only the first paint after a move does this.
            if (cursorMoved) {
                g.setFont(Font.getFont(Font.FACE_MONOSPACE , Font.STYLE_BOLD, Font.SIZE_MEDIUM));

                g.setColor(192, 192, 192);
                g.drawString(alphabet.substring(previousCharIndices[previousIndex],
                        previousCharIndices[previousIndex] + 1), textX + previousIndex * charSpacing, textY, Graphics.TOP | Graphics.LEFT);
                g.drawString(alphabet.substring(charIndices[cursorIndex],
                        charIndices[cursorIndex] + 1), textX + cursorIndex * charSpacing, textY, Graphics.TOP | Graphics.LEFT);

                g.drawLine(textX - 2 + cursorIndex * charSpacing, textY + fontBaseline + underlineOffset, (textX - 2 + cursorIndex * charSpacing) + underlineWidth, textY + fontBaseline + underlineOffset);

                cursorMoved = false;
            }
        }

        if (sending) {
            g.setColor(192, 192, 192);
            // The status text is replaced and drawn centred in the system font.
            message = "SENDING";
            g.drawString(message, screenWidth / 2, startY + 25,
                    Graphics.TOP | Graphics.HCENTER);
            
            RecordUploadTask uploadTask = new RecordUploadTask(this);
            // The flag is cleared right after, so a later paint does not start a second upload;
            // fetchUsername sets it again after an accepted id.
            new Thread(uploadTask, "Timer").start();
            
            sending = false;
        }
    }

    /**
     * Sends the typed id as a GET query and parses a reply of bar-separated fields. On success it
     * stores the name and second value, switches the canvas from entry to sending, and forces a
     * paint, which starts the upload. On a reply code of "0" or any failure, it only updates the
     * status message, leaving entry mode on so the id can be edited and sent again.
     */
    static void fetchUsername(LoginCanvas loginCanvas) throws IOException {
        String log = "";
        HttpConnection c = null;
        InputStream is = null;
        StringBuffer b = new StringBuffer();
        
        // The id is percent-encoded before it joins the query.
        String url = "http://www.game-server.example/products/at3dn/getusername.php?uid="+encode(loginCanvas.userId);
        
        try {
            c = (HttpConnection)Connector.open(url);
            c.setRequestMethod(HttpConnection.GET);
            c.setRequestProperty("User-Agent", "CDmg Profile/MIDP-2.0 Configuration/CLDC-1.1");
            is = c.openInputStream();
            int ch;
            // Each byte becomes one char as it is, so bytes above 127 become chars 128 to 255
            // rather than being decoded.
            while ((ch = is.read()) != -1) {b.append((char)ch); }
            
            log = b.toString();
            // Splits on the first two bars: "1|ABC|x|y" gives code "1", name "ABC" and second
            // value "x|y". A reply with no bar makes substring throw, which the outer catch
            // handles.
            String error = log.substring(0,log.indexOf("|"));
            log = log.substring(log.indexOf("|")+1, log.length());
            String kullanici = log.substring(0,log.indexOf("|"));
            log = log.substring(log.indexOf("|")+1, log.length());
            String sifre = log;
                        
            // hata var
            if (error.equals("0")) {
                // The login flag stays true, so the panel remains editable.
                loginCanvas.message = "UID ALREADY TOKEN";
                loginCanvas.repaint();
                // serviceRepaints makes the paint run before this method returns.
                loginCanvas.serviceRepaints();
                
            } else {
                // hata yok
                try {
                        // kullanici adini sakla
                        loginCanvas.usernameStore = RecordStore.openRecordStore("KullaniciAdi", true);
                        byte[] rec = kullanici.getBytes();
                        // addRecord appends; in an empty store this becomes record 1, the one
                        // paint reads back.
                        loginCanvas.usernameStore.addRecord(rec, 0,rec.length);
                        loginCanvas.usernameStore.closeRecordStore();

                        // sifreyi sakla
                        loginCanvas.passwordStore = RecordStore.openRecordStore("Sifre", true);
                        byte[] rec2 = sifre.getBytes();
                        loginCanvas.passwordStore.addRecord(rec2, 0, rec2.length);
                        loginCanvas.passwordStore.closeRecordStore();
                        
                        
                        // kullanici adini kaydet
                        loginCanvas.username = kullanici;
                        
                        
                } catch (RecordStoreException ex) {
                    // A storage failure is only logged; the switch to sending still happens below.
                    System.out.println("error4:" + ex);
                    
                }

                // Leaving entry mode; the forced paint sees sending set and starts the upload
                // thread.
                loginCanvas.login  = false;
                loginCanvas.sending = true;

                loginCanvas.repaint();
                loginCanvas.serviceRepaints();

            }
        } catch (Exception e) {
            // no answer, or not the one expected: the user id stays to be sent again
            loginCanvas.message = "OFT SC{IJ";
            loginCanvas.repaint();
        } finally {
            // The stream is closed before the connection; either close may throw IOException,
            // which the method declares.
            if (is != null) {is.close(); } if (c != null) {c.close(); }
        }
    }

    // a value of the query, percent-encoded (CLDC has no URLEncoder)
    private static String encode(String value) {
        // Letters and digits pass through; every other byte becomes %XX with two uppercase hex
        // digits.
        StringBuffer b = new StringBuffer();
        // getBytes uses the platform default encoding.
        byte[] raw = value.getBytes();
        for (int i = 0; i < raw.length; i++) {
            int ch = raw[i] & 0xff;
            if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9')) {
                b.append((char) ch);
            } else {
                // OR-ing with 0x100 keeps a leading zero: 0x0A gives "10a", then "0A" once the
                // first digit is dropped and it is uppercased.
                b.append('%').append(Integer.toHexString(0x100 | ch).substring(1).toUpperCase());
            }
        }
        return b.toString();
    }

    /**
     * Starts the score upload on its own thread and returns at once.
     */
    static void startScoreUpload(LoginCanvas loginCanvas) {
        ScoreUploadTask skorlariYukle = new ScoreUploadTask(loginCanvas);
        new Thread(skorlariYukle, "Timer").start();
    }
    
    /**
     * Gathers the stored score records, sends any that differ from the placeholder, then returns
     * to the results screen whether or not the send worked. If the store is missing, it first
     * creates one with five placeholder records, which are then skipped, so nothing is sent.
     */
    static void uploadScores(LoginCanvas loginCanvas) throws IOException {
            // skorlari yukle
            String recordstring = "";
            try {
                loginCanvas.scoreStore = RecordStore.openRecordStore("Skorlar", false);
                byte[] raw = loginCanvas.scoreStore.getRecord(1);
                loginCanvas.scores = new String(raw, 0, raw.length);
                loginCanvas.scoreStore.closeRecordStore();
            } catch (RecordStoreException ex) {
                try {
                    // Creates records 1 to 5, each holding the placeholder text.
                    loginCanvas.scoreStore = RecordStore.openRecordStore("Skorlar", true);
                    for (int i = 0; i < 5; i++) {
                        String str = "2   00000";
                        byte[] record = str.getBytes();
                        loginCanvas.scoreStore.addRecord(record, 0, record.length);
                    }
                    loginCanvas.scoreStore.closeRecordStore();
                } catch (RecordStoreException exr) {
                }
            }

            try {
                // skorlari varsa al
                loginCanvas.scoreStore = RecordStore.openRecordStore("Skorlar", false);
                // Reads records 1 to 5; a missing record throws, is logged, and keeps whatever was
                // gathered before it.
                for (int i = 0; i < 5; i++) {
                    byte[] raw = loginCanvas.scoreStore.getRecord(i + 1);
                    loginCanvas.scores = new String(raw, 0, raw.length);
                    
                    // Placeholders are skipped; the other records are joined end to end with no
                    // separator.
                    if (!loginCanvas.scores.equals("2   00000")) {
                        recordstring += loginCanvas.scores;
                    }
                }
                loginCanvas.scoreStore.closeRecordStore();
            } catch (RecordStoreException ex) {
                System.out.println("error5:" + ex);
            }
            
            // skor gonder
            if (!recordstring.equals("")) {
                // skor(ları) gönder                
                String data = "records="+encode(recordstring)+"&uid="+encode(loginCanvas.username);
                
                HttpConnection c = null;
                InputStream is = null;
                
                String url = "http://www.game-server.example/products/at3dn/sendrecords.php?"+data;
                            
                try {
                    c = (HttpConnection)Connector.open(url);
                    c.setRequestMethod(HttpConnection.GET);
                    c.setRequestProperty("User-Agent", "CDmg Profile/MIDP-2.0 Configuration/CLDC-1.1");
                    is = c.openInputStream();
                    // the answer is read to its end, and not used
                    while (is.read() != -1) { }
                    
                } catch (Exception up) {
                } finally {
                    if (is != null) { is.close(); }
                    if (c != null) { c.close(); }
                }
            }
            // with or without results to send, back to the results screen
            loginCanvas.sending = false;
            
            // Hand-over order: initialize, full screen, make current, pass the menu index, mark
            // active.
            loginCanvas.midlet.resultsScreen.initialize();
            loginCanvas.midlet.resultsScreen.setFullScreenMode(true);
            Display.getDisplay(loginCanvas.midlet).setCurrent(loginCanvas.midlet.resultsScreen);
            loginCanvas.midlet.resultsScreen.selectedIndex = loginCanvas.selectedIndex;
            loginCanvas.midlet.resultsScreen.active = true;                                
            // Clearing these references lets the images be garbage collected while another screen
            // is shown.
            loginCanvas.arkaplan = null;
            
            loginCanvas.altcubukgoruntusu = null;
            loginCanvas.silahgoruntusu = null;
            
            loginCanvas.fontgoruntusu = null;
    }
    
    protected final void keyPressed(int keyCode) {
        // 35 is the key code for '#', giving a way out on devices whose right soft key was not
        // found.
        if (keyCode == rightSoftKey || keyCode == 35) {
            // Sağ çıkış tuşu
            midlet.resultsScreen.initialize();
            midlet.resultsScreen.setFullScreenMode(true);
            Display.getDisplay(midlet).setCurrent(midlet.resultsScreen);
            midlet.resultsScreen.selectedIndex = selectedIndex;
            midlet.resultsScreen.active = true;
            
            arkaplan = null;
            altcubukgoruntusu = null;
            silahgoruntusu = null;
            fontgoruntusu = null;
            scoreStore = null;
            // The next paint then reloads the images and re-checks the stores.
            needsInit = true;
            // Returns so the key is not also handled as a game action.
            return;
        }
        switch (getGameAction(keyCode)) {
            case Canvas.RIGHT:
                // login is false until the first paint has set alphabet and the layout, so arrow
                // keys do nothing before then.
                if (login) {
                    previousIndex = cursorIndex;
                    // Keeps the cell's current index for the cursorMoved redraw.
                    previousCharIndices[previousIndex] = charIndices[cursorIndex];
                    cursorIndex++;
                    // Wraps: moving right from cell 7 goes to cell 0.
                    if (cursorIndex > 7) {
                        cursorIndex = 0;
                    }
                    cursorMoved = true;
                    this.repaint();
                }
                break;
            case Canvas.LEFT:
                if (login) {
                    previousIndex = cursorIndex;
                    previousCharIndices[previousIndex] = charIndices[cursorIndex];
                    cursorIndex--;
                    if (cursorIndex < 0) {
                        // Wraps: moving left from cell 0 goes to cell 7.
                        cursorIndex = 7;
                    }
                    cursorMoved = true;
                    this.repaint();
                }
                break;
            case Canvas.UP:
                if (login) {
                    previousIndex = cursorIndex;
                    previousCharIndices[previousIndex] = charIndices[cursorIndex];
                    charIndices[cursorIndex]--;
                    if (charIndices[cursorIndex] < 0) {
                        // Wraps from "A" (index 0) to "9" (index 35).
                        charIndices[cursorIndex] = (alphabet.length()) - 1;
                    }
                    highlightChar = true;
                    this.repaint();
                }
                break;
            case Canvas.DOWN:
                if (login) {
                    previousIndex = cursorIndex;
                    previousCharIndices[previousIndex] = charIndices[cursorIndex];
                    charIndices[cursorIndex]++;
                    // Counts up through the alphabet: "Z" (25) becomes "0" (26), and "9" (35)
                    // wraps to "A" (0).
                    if (charIndices[cursorIndex] > (alphabet.length()) - 1) {
                        charIndices[cursorIndex] = 0;
                    }
                    highlightChar = true;
                    this.repaint();
                }
                break;
                
            case Canvas.FIRE:
                if (login) {
                    // girilen 8 karakteri birlestir
                    userId = "";
                    for (int i = 0; i < 8; i++) {
                        // Joins the eight cells in order; all cells at index 0 give "AAAAAAAA".
                        userId += alphabet.substring(charIndices[i], charIndices[i] + 1);
                    }
                    
                    // login ol
                    LoginThread loginThread = new LoginThread(this);
                    // Each FIRE press in entry mode starts a new thread.
                    new Thread(loginThread, "Timer").start();
                }
                
                
                break;
            default:
                break;
        }

    }
}
