/*
 * Shows the briefing before a level: first a short loading bar, then a map with one marker per
 * level and the selected level's briefing text, shown a screenful at a time, and finally hands the
 * display to a new game view. The owner sets selectedIndex and the public start values, then calls
 * initialize, which finds the soft keys, loads the images and turns on the loading phase. paint
 * draws the loading bar until loadProgress reaches loadingLength, and after that it draws the
 * briefing. keyPressed pages forward by moving scrollOffset, or calls startGame. showNotify and
 * hideNotify start and stop the game's music, and the transitioning flag keeps the music playing
 * across the switch into the game.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MissionBriefingCanvas extends Canvas {

  /**
   * Read and replaced only through the static getTimer and setTimer accessors below.
   */
  private Timer timer;

  private int screenWidth;
  private int screenHeight;
  private int marginLeft;
  private int marginTop;
  private int listBottom;
  private int titleX;
  private int titleY;
  private int textX;
  private int listY;
  private int indent;
  private int listHeight;
  private int padding;
  private int lineSpacing;
  /**
   * Index of the first briefing line on screen. initialize resets it to 0, and each page step in
   * keyPressed adds visibleRows to it.
   */
  public int scrollOffset;
  /**
   * Number of text rows that fit between listY and listBottom. paint recomputes it on every frame
   * and caps it at itemCount.
   */
  private int visibleRows;
  private int itemCount;
  private int leftSoftKey;
  private int rightSoftKey;
  private int charWidth;
  private int charHeight;
  private int charIndex;
  private int charColumn;
  private int charRow;
  private int charsPerRow;
  private int menuX;
  private int menuY;
  private int frameIndex;
  /**
   * Current length of the loading bar in pixels. It grows by one on each loading-phase paint.
   */
  private int loadProgress;
  /**
   * Full length of the loading bar in pixels. startGame also passes this value to the engine as
   * startAmmo.
   */
  private int loadingLength;
  private int startHealth;
  /**
   * Zero-based level index. It must be set before initialize, because the title and itemCount are
   * read from it there; startGame passes it plus one as worldNumber.
   */
  public int selectedIndex;
  public int startScore;
  public int startLives;
  private int[] itemCounts;
  private Image backgroundImage;
  private Image bottomBarImage;
  private Image weaponBarImage;
  private Image mapImage;
  private Image fontImage;
  /**
   * Glyph sheet used for the title and the briefing text. fontImage is a second copy of the same
   * sheet that is used only during loading.
   */
  private Image highlightFontImage;
  private Image markerImage;
  private AssaultTeam3DNAJAF game = null;
  /**
   * Set by startGame just before the display switch, so the hideNotify that follows leaves the
   * music running. hideNotify then clears it.
   */
  private boolean transitioning;
  /**
   * While true, paint draws only the loading screen.
   */
  private boolean loading;
  /**
   * When true, keyPressed ignores every key. It can be changed from outside through
   * setInputLocked.
   */
  private boolean inputLocked;
  /**
   * When true, showNotify neither restarts the music nor repaints.
   */
  public boolean suspended;
  private String title;
  private String leftLabel;
  private String rightLabel;
  private String fontChars;
  private String[] levelNames;
  private String[] nextLabels;
  private String[] skipLabels;
  private String[][] briefings;
  public int startPlayerY;
  public int startPlayerX;
  public int startHeading;
  /**
   * Static, yet every constructor call rebuilds it. Each entry is an x,y offset from the map's
   * top-left corner for one level's marker.
   */
  private static int[][] menuPositions;

  public MissionBriefingCanvas(AssaultTeam3DNAJAF main) {
    game = main;
    suspended = false;
    marginLeft = 10;
    marginTop = 10;
    // With the values set here, titleY is 15, textX is 20 and listY is 115, the y position of the
    // first briefing row.
    titleY = marginTop + 5;
    indent = 10;
    listHeight = 105;
    padding = 5;
    textX = marginLeft + indent;
    listY = marginTop + listHeight;
    lineSpacing = 15;
    // Glyph lookup uses these values: a character's position in fontChars picks the cell in the
    // glyph sheet, which has charsPerRow cells per row, each charWidth by charHeight.
    fontChars = game.font1harfleri;
    charWidth = game.font1genisligi;
    charHeight = game.font1yuksekligi;
    charsPerRow = game.font1satirindakiharfadedi;
    selectedIndex = 0;
    startScore = 0;
    startLives = 3;
    loadingLength = 100;
    startHealth = 900;
    startHeading = 0;
    startPlayerY = 120320;
    startPlayerX = 119296;
    // Nine marker offsets, one for each entry of levelNames, drawn centred on the map in paint.
    menuPositions = new int[9][2];
    menuPositions[0][0] = 85;
    menuPositions[0][1] = 10;
    menuPositions[1][0] = 70;
    menuPositions[1][1] = 15;
    menuPositions[2][0] = 83;
    menuPositions[2][1] = 26;
    menuPositions[3][0] = 37;
    menuPositions[3][1] = 15;
    menuPositions[4][0] = 92;
    menuPositions[4][1] = 45;
    menuPositions[5][0] = 72;
    menuPositions[5][1] = 60;
    menuPositions[6][0] = 56;
    menuPositions[6][1] = 66;
    menuPositions[7][0] = 34;
    menuPositions[7][1] = 53;
    menuPositions[8][0] = 56;
    menuPositions[8][1] = 40;
    // The entry at selectedIndex becomes the title drawn above the map.
    levelNames = new String[9];
    levelNames[0] = "AN| ASLARJ";
    levelNames[1] = "AN| NALRANA";
    levelNames[2] = "AN| ARUBA";
    levelNames[3] = "AN| CAVA";
    levelNames[4] = "AN| HANFAA";
    levelNames[5] = "AM SANAN";
    levelNames[6] = "AM| AEAMA ";
    levelNames[7] = "AM| ANJR";
    levelNames[8] = "AM| HKEEAT";
    // One row per level with up to 15 lines each. Slots beyond a level's itemCounts entry are left
    // unset, and paint never reaches them.
    briefings = new String[9][15];
    // Level 1
    briefings[0][0] = "PSOPCO_F CPFOO_F";
    briefings[0][1] = "PB]FLT_ DPRPEA,";
    briefings[0][2] = "RASQPMPHFOO_F C";
    briefings[0][3] = "^TPN LCARTAMF.";
    briefings[0][4] = "NOPDP CRAHFSLJW";
    briefings[0][5] = "SPMEAT OAWPE{TS{";
    briefings[0][6] = "OA EFHURSTCF C";
    briefings[0][7] = "RFDJPOF. N_";
    briefings[0][8] = "EPMHO_ ATALPCAT|";
    briefings[0][9] = "3 FEJOJX_";
    briefings[0][10] = "QRPTJCOJLA. C_";
    briefings[0][11] = "QPQRPBUFTF";
    briefings[0][12] = "OPYO_F QPMFT_.";
    briefings[0][13] = "CRFN{ QRJZMP.";
    briefings[0][14] = "OAYOJTF SFKYAS!";
    // Level 2
    briefings[1][0] = "^TPT LCARTAM SFCFRO_W";
    briefings[1][1] = "CPRPT ^O-OAEHAV.";
    briefings[1][2] = "POA SC{I_CAFT DPRPE S";
    briefings[1][3] = "BADEAEF J LFRBFMF. N_";
    briefings[1][4] = "EPMHO_ PYJSTJT| ^TU";
    briefings[1][5] = "PBMAST|, TP N_ BUEFN";
    briefings[1][6] = "JNFT| CPINPHOPST|";
    briefings[1][7] = "BMPLJRPCAT| CPFOO_F";
    briefings[1][8] = "QPELRFQMFOJ{ JSWPE{";
    briefings[1][9] = "JI SFCFRO_W DPRPEPC.";
    briefings[1][10] = "CRAHFSLJF SJM_ JNF=T";
    briefings[1][11] = "NOPDJF LPNAOE_ IEFS|.";
    briefings[1][12] = "JEJTF J";
    briefings[1][13] = "OAQAEAT| OA OJW!";
    // Level 3
    briefings[2][0] = "AM| ARUBA {CM{FTS{";
    briefings[2][1] = "PEOJN JI LRUQOFKZJW";
    briefings[2][2] = "OASFMFOO_W QUOLTPC";
    briefings[2][3] = "AM|-OAEHAV. CPKSLA";
    briefings[2][4] = "SLAOJRPCAOJF QP";
    briefings[2][5] = "UMJXAN ^TPDP RAKPOA.";
    briefings[2][6] = "C_ EPMHO_ EFKSTCPCAT|";
    briefings[2][7] = "PYFO| PSTPRPHOP. OF";
    briefings[2][8] = "CPICRA[AKTFS|,";
    briefings[2][9] = "FSMJ C_ UOJYTPHJMJ";
    briefings[2][10] = "CSF CRAHFSLJF =OJT_!";
    // Level 4
    briefings[3][0] = "N_ EPMHO_ IAWCATJT|";
    briefings[3][1] = "SFCFROU= YAST|";
    briefings[3][2] = "DPRPEA QPMOPST|=.";
    briefings[3][3] = "FEJOSTCFOO_K";
    briefings[3][4] = "PSTACZJKS{ IEFS|";
    briefings[3][5] = "LCARTAMF AM|-CAVA.";
    briefings[3][6] = "NOPDJF CAHO_F UIM_ J";
    briefings[3][7] = "QUOLT_ QRPQUSLA FDP";
    briefings[3][8] = "CPKSL RAICFROUT_";
    briefings[3][9] = "IEFS|. C_ EPMHO_";
    briefings[3][10] = "ATALPCAT| CSFW";
    briefings[3][11] = "QPERAIEFMFOJK J";
    briefings[3][12] = "UBJCA=T SPMEAT.";
    briefings[3][13] = "C_QPMOJT| IAEAYU!";
    // Level 5
    briefings[4][0] = "CPT CPSTPLU";
    briefings[4][1] = "QPRTA. PO";
    briefings[4][2] = "SC{I_CAFT AM|-OAEHAV";
    briefings[4][3] = "J ^M|-LUVA. N_ EPMHO_";
    briefings[4][4] = "CI{T| C ^TPN LCARTAMF.";
    briefings[4][5] = "TPDEA N_ BUEFN BMPLA";
    briefings[4][6] = "CSFDP SQJEPN. C_ QRJNFTF";
    briefings[4][7] = "UYASTJF C OPYOPK";
    briefings[4][8] = "PQFRAXJJ. C_ EPMHO_ ";
    briefings[4][9] = "OFKTRAMJIPCAT|";
    briefings[4][10] = "CSFW CRADPC!";
    // Level 6
    briefings[5][0] = "^TPT LCARTAM";
    briefings[5][1] = "RASQPMPHFO C XFOTRF";
    briefings[5][2] = "DPRPEA J SPFEJO{FT";
    briefings[5][3] = "CSF RFDJPO_. CRAD";
    briefings[5][4] = "^VVFLTJCOPST| BUEFT";
    briefings[5][5] = "IOAYJTFM|OP OJHF,";
    briefings[5][6] = "LPDEA C_ UOJYTPHAFTF ";
    briefings[5][7] = "SCPJ QPERAIEFMFOJ{ C";
    briefings[5][8] = "^TPK PBMASTJ. POJ OF ";
    briefings[5][9] = "SNPDUT QFRFECJDAT|S{";
    briefings[5][10] = "QP DPRPEU BPM|ZF. C_";
    briefings[5][11] = "EPMHO_ ATALPCAT| ";
    briefings[5][12] = "3 CPKSLA, C_QPMOJT|";
    briefings[5][13] = "CAZU IAEAYU SFKYAS!";
    // Level 7
    briefings[6][0] = "LPOVMJLT_ QP-QRFHOFNU";
    briefings[6][1] = "C ^TPN RFDJPOF S";
    briefings[6][2] = "BPM|ZJN LPMJYFSTCPN";
    briefings[6][3] = "OASJMJ{. CPT PEOA JI";
    briefings[6][4] = "SJM|OFKZJW PBMASTFK";
    briefings[6][5] = "QRPTJCOJLA. CRAHFSLJW";
    briefings[6][6] = "CPKSL  EPNJOJRPCAT| OA";
    briefings[6][7] = "OFLPTPR_W  UMJXAW. N_";
    briefings[6][8] = "EPMHO_ LPOTRPMJRPCAT|";
    briefings[6][9] = "RFDJPO!";
    // Level 8
    briefings[7][0] = "^TPT LCARTAM";
    briefings[7][1] = "RASQPMPHFO OA";
    briefings[7][2] = "PLRAJOF DPRPEA.";
    briefings[7][3] = "QFRFE CWPEPN C";
    briefings[7][4] = "XFOTRF DPRPEA,";
    briefings[7][5] = "U OAS FST|, YTPB_";
    briefings[7][6] = "QPMOPST|= ";
    briefings[7][7] = "CPSQPM|IPCAT|S{";
    briefings[7][8] = "^TPK PBMASTJ.";
    briefings[7][9] = "NOPDP DCAREFKSLJW";
    briefings[7][10] = "QRPTJCOJLPN";
    briefings[7][11] = "QATRUMJRPCAOJF OA";
    briefings[7][12] = "UMJXAW. CAN BUEFT ";
    briefings[7][13] = "ATALPCAT|";
    briefings[7][14] = "3CRAHFSLJW CPKSL";
    // Level 9
    briefings[8][0] = "OALPOFX, N_ QRJWPEJN";
    briefings[8][1] = "C XFOTRF DPRPEA AM|-";
    briefings[8][2] = "OAEHAV. OAJBPMFF";
    briefings[8][3] = "CAHO_F CRAHFSLJW ";
    briefings[8][4] = "CPKSL EFHUR{T IEFS|.";
    briefings[8][5] = "QRPTJCOJL LPNAOEJRPC ";
    briefings[8][6] = "TPHF IEFS|. N_ EPMHO_";
    briefings[8][7] = "YFTLP CSFDP";
    briefings[8][8] = "AM|-OAEHAV. C_ OF";
    briefings[8][9] = "NPHFTF PSTACJT| SCP=";
    briefings[8][10] = "NJSSJ=. CCFEJTF AM|";
    briefings[8][11] = "HKEEAT SFKYAS.";
    briefings[8][12] = "UBJT| CSFW CRADPC!";
    itemCounts = new int[9];
    // Index 0 of each array labels the soft keys while more pages remain; index 1 replaces them on
    // the last page.
    nextLabels = new String[2];
    skipLabels = new String[2];
    itemCounts[0] = 15;
    itemCounts[1] = 14;
    itemCounts[2] = 11;
    itemCounts[3] = 14;
    itemCounts[4] = 11;
    itemCounts[5] = 14;
    itemCounts[6] = 10;
    itemCounts[7] = 15;
    itemCounts[8] = 13;
    nextLabels[0] = "След";
    nextLabels[1] = "Начало";
    skipLabels[0] = "Пропустить";
    skipLabels[1] = "";
  }

  /**
   * Static setter that lets other code block or unblock key handling. It returns the value it
   * stored.
   */
  static boolean setInputLocked(MissionBriefingCanvas canvas, boolean locked) {
    canvas.inputLocked = locked;
    return locked;
  }

  /**
   * Static setter for the timer. It returns the timer it stored.
   */
  static Timer setTimer(MissionBriefingCanvas canvas, Timer newTimer) {
    return canvas.timer = newTimer;
  }

  static Timer getTimer(MissionBriefingCanvas canvas) {
    return canvas.timer;
  }

  /**
   * Prepares the canvas for a new briefing: it finds the soft keys, loads the images, resets
   * paging and turns on the loading phase. selectedIndex must already hold the level to show.
   */
  public final void initialize() {
    // Defaults kept if no key name matches during the probe.
    leftSoftKey = -6;
    rightSoftKey = -7;
    // Probe key codes to find the device's soft keys by name.
    for (int i = -127; i < 127; ++i) {
      boolean isExisting = true;

      // getKeyName throws IllegalArgumentException for a code the device does not map, so a thrown
      // exception marks the code as absent.
      try {
        getKeyName(i);
      } catch (Exception e) {
        isExisting = false;
      }

      if (!isExisting) {
        continue;
      }

      String keyName = getKeyName(i);

      // Only the "SOFT" test ignores case. A name also containing "1" or "L" becomes the left key;
      // otherwise a name containing "2" or "R" becomes the right key. A later match overwrites an
      // earlier one.
      if (keyName.toUpperCase().indexOf("SOFT") >= 0) {

        if (getKeyName(i).
                indexOf("1") >= 0
                || getKeyName(i).indexOf("L") >= 0) {
          leftSoftKey = i;
        } else if (getKeyName(i).
                indexOf("2") >= 0
                || getKeyName(i).indexOf("R") >= 0) {
          rightSoftKey = i;
        }
      }
    }
    transitioning = false; // false olacak
    title = levelNames[selectedIndex];
    itemCount = itemCounts[selectedIndex];
    try {
      backgroundImage = Image.createImage(game.arkaplanresmi);
      bottomBarImage = Image.createImage(game.altcubuk2resmi);
      weaponBarImage = Image.createImage(game.silahnamlusuresmi);
      fontImage = Image.createImage(game.font1resmi);
      // The same resource is loaded twice, so fontImage can be dropped when loading ends while the
      // text keeps highlightFontImage.
      highlightFontImage = Image.createImage(game.font1resmi);
      mapImage = Image.createImage("/resimler/oyunharita.png");
      markerImage = Image.createImage("/resimler/isaretler.png");
    } catch (IOException ioe) {
      Alert alert = new Alert("Hata:", "Resim dosyası açılamıyor.(1)", null,
              null);
      alert.setTimeout(Alert.FOREVER);

      Display.getDisplay(game).setCurrent(alert);
    }
    // Stretches the bottom bar to the screen width while keeping its height.
    bottomBarImage = ImageScaler.scale(bottomBarImage, getWidth(),
            bottomBarImage.getHeight());
    suspended = false;
    scrollOffset = 0; // 0 olacak
    loadProgress = 0;
    leftLabel = nextLabels[0];
    rightLabel = skipLabels[0];
    loading = true; // true olacak
    inputLocked = false;
    repaint();
  }

  public final void paint(Graphics g) {
    screenWidth = getWidth();
    screenHeight = getHeight();

    // Loading phase: each call clears the screen, draws the fixed caption and extends the bar by
    // one pixel. It ends after loadingLength calls.
    if (loading) {
      // Centres the bar: on a 240-pixel-wide screen, barX = (240 - 100) / 2 = 70, and the bar
      // grows to x = 170.
      final int barX = ((getWidth() - loadingLength) / 2);
      int barY;
      barY = getHeight() - 40;
      int glyph;
      int column;
      final String text = "IADRUILA";
      final String letters = game.font1harfleri;
      final int glyphWidth = game.font1genisligi;
      final int glyphHeight = game.font1yuksekligi;
      final int glyphsPerRow = game.font1satirindakiharfadedi;
      int textStartX = (getWidth() - text.length() * glyphWidth) / 2;
      int textY = barY - 30;
      loadProgress++;
      g.setColor(0x000000);
      g.fillRect(0, 0, getWidth(), getHeight());

      for (int i = 0; i < text.length(); i++) {
        // Finds the glyph cell: with glyphsPerRow 10, a character at index 23 maps to column 3 and
        // row 2, so the source region starts at x = 3 * glyphWidth, y = 2 * glyphHeight.
        glyph = letters.indexOf(text.substring(i, i + 1).toUpperCase());
        column = glyph % glyphsPerRow; // hangi sutun
        glyph = glyph / glyphsPerRow; // hangi satir

        g.drawRegion(fontImage, column * glyphWidth, glyph * glyphHeight,
                glyphWidth, glyphHeight, 0, textStartX + i * glyphWidth,
                textY, 20);
      }
      g.setColor(0xaa0000);
      g.drawLine(barX, barY, barX + loadProgress,
              barY);
      g.setColor(0x880000);
      g.drawLine(barX, barY + 1, barX + loadProgress,
              barY + 1);
      g.drawLine(barX, barY + 2, barX + loadProgress,
              barY + 2);

      // Once the bar is full, loading ends, the loading-only font copy is released and the canvas
      // repaints at once into the briefing view.
      if (loadProgress >= loadingLength) {
        loading = false;
        fontImage = null;
        repaint();
        serviceRepaints();
        return;
      }

      // While the bar is still growing, a LoadingScreen is created with this canvas on each
      // loading-phase paint.
      new LoadingScreen(this);
      return;
    }
    menuX = (getWidth() - mapImage.getWidth()) / 2;
    menuY = (titleY + 15);
    listBottom = getHeight() - 50;
    // calculate visible rows and labels
    visibleRows = (listBottom - listHeight - padding) / 15;
    if (itemCount < visibleRows) {
      visibleRows = itemCount;
      leftLabel = nextLabels[1];
      rightLabel = skipLabels[1];
    }

    // Tiles the background. One extra tile per axis covers any leftover part of the screen: for a
    // width of 240 with 100-pixel tiles, three columns are drawn.
    for (int i = 0; i < screenWidth / backgroundImage.getWidth() + 1; i++) {
      for (int j = 0; j < screenHeight / backgroundImage.getHeight() + 1; j++) {
        g.drawImage(backgroundImage,
                i * backgroundImage.getWidth(),
                j * backgroundImage.getHeight(),
                0x14);
      }
    }
    // Anchors: 0x24 is BOTTOM|LEFT and 0x28 is BOTTOM|RIGHT, so the bar sits on the bottom edge
    // and the weapon bar's bottom-right corner sits on the bar's top.
    g.drawImage(bottomBarImage, 0, screenHeight, 0x24);
    g.drawImage(weaponBarImage, screenWidth,
            (screenHeight - bottomBarImage.getHeight()), 0x28);
    g.setColor(0x000000);
    g.fillRect(marginLeft, marginTop, screenWidth - 2 * marginLeft, listBottom);
    g.drawImage(mapImage, menuX, menuY, 0x14);
    // The marker sheet holds three equal-width frames: frame 0 for levels before the selected one,
    // frame 1 for the selected level and frame 2 for the levels after it. Anchor 3
    // (HCENTER|VCENTER) centres each marker on its offset.
    for (int i = 0; i < levelNames.length; i++) {
      if (i < selectedIndex) {
        frameIndex = 0;
      } else if (i == selectedIndex) {
        frameIndex = 1;
      } else {
        frameIndex = 2;
      }
      g.drawRegion(markerImage, frameIndex * (markerImage.getWidth() / 3), 0,
              markerImage.getWidth() / 3, markerImage.getHeight(), 0,
              menuX + menuPositions[i][0],
              menuY + menuPositions[i][1], 3);
    }
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
    g.setColor(192, 192, 192);
    // Centres the title, given that every glyph is charWidth wide.
    titleX = (screenWidth - title.length() * charWidth) / 2;

    for (int i = 0; i < title.length(); i++) {
      charIndex = fontChars.indexOf(title.substring(i, i + 1).toUpperCase());
      charColumn = charIndex % charsPerRow;         // hangi sutun
      charRow = charIndex / charsPerRow;         // hangi satir

      g.drawRegion(highlightFontImage, charColumn * charWidth,
              charRow * charHeight, charWidth, charHeight, 0,
              titleX + i * charWidth, titleY, 0x14);
    }

    // Draws the current page: row r shows line scrollOffset + r at listY + 15 * r.
    for (int row = 0; row < visibleRows; row++) {
      // On the last page, rows past the level's line count are skipped. For example, with 15
      // lines, 10 rows and scrollOffset 10, only rows 0 to 4 are drawn.
      if (scrollOffset + row >= itemCounts[selectedIndex]) {
        continue;
      }

      // Each line is centred on its own.
      textX = (screenWidth - briefings[selectedIndex][scrollOffset + row].
              length() * charWidth) / 2;

      for (int i = 0; i < briefings[selectedIndex][scrollOffset + row].
              length(); i++) {
        charIndex = fontChars.indexOf(briefings[selectedIndex][scrollOffset
                + row].substring(i, i + 1).toUpperCase());
        charColumn = charIndex % charsPerRow; // hangi sutun

        charRow = charIndex / charsPerRow; // hangi satir

        g.drawRegion(highlightFontImage, charColumn * charWidth,
                charRow * charHeight, charWidth, charHeight, 0,
                textX + i * charWidth, listY + lineSpacing * row, 0x14);
      }
    }

    // Soft-key labels in the bottom corners. Their text changes with the page.
    g.setColor(255, 255, 255);
    g.drawString(leftLabel, 2, (screenHeight - 2), 0x24);
    g.drawString(rightLabel, (screenWidth - 2), (screenHeight - 2), 0x28);
  }

  /**
   * The right soft key or '#' skips straight into the game. The left soft key, '*' or FIRE either
   * shows the next page or, on the last page, starts the game. All other keys do nothing.
   */
  protected final void keyPressed(int keyCode) {
    if (inputLocked) {
      return;
    }

    int gameAction = getGameAction(keyCode);

    if (keyCode == rightSoftKey || keyCode == '#') {
      startGame();
      return;
    }

    if (keyCode == leftSoftKey || keyCode == '*' || gameAction == FIRE) {
      // Pages forward while lines remain. With 15 lines and 10 rows, the first press moves
      // scrollOffset from 0 to 10. Since 10 >= 15 - 10, the last-page labels appear, and the next
      // press fails the test and starts the game.
      if (scrollOffset < itemCount - visibleRows) {
        scrollOffset += visibleRows;

        if (scrollOffset >= itemCount - visibleRows) {
          leftLabel = nextLabels[1];
          rightLabel = skipLabels[1];
        }
        repaint();
        // Repaints at once, so the new page and labels are shown before another key is handled.
        serviceRepaints();
        return;
      }
      startGame();
    }
  }

  /**
   * On becoming visible, unless suspended, restarts the music with an endless loop (count -1) when
   * the game's music flag is set. Player errors are ignored.
   */
  protected final void showNotify() {

    if (!suspended) {
      if (game.muzikdurumu) {
        try {
          game.musicPlayer.setLoopCount(-1);
          game.musicPlayer.start();
          game.muzikdurumu = true;
        } catch (Exception e1) {
        }
      }
      repaint();
    }
  }

  /**
   * Stops the music when the canvas is hidden, except during the switch into the game.
   */
  protected final void hideNotify() {
    if (game.muzikdurumu && !transitioning) {
      try {
        game.musicPlayer.stop();
      } catch (Exception e1) {
      }

    }
    transitioning = false;

  }

  /**
   * Releases this screen's images and replaces the game's engine with a new GameView. It loads the
   * level number and the start values into the engine, then shows it and starts it.
   */
  private void startGame() {

    backgroundImage = null;
      bottomBarImage = null;
      weaponBarImage = null;
      mapImage = null;
      highlightFontImage = null;
      markerImage = null;
    // Must be set before setCurrent, so the hideNotify caused by the display change does not stop
    // the music.
    transitioning = true;
    if (game.gameEngine != null) {
        game.gameEngine = null;
    }
    game.gameEngine = new GameView(game);
    // Paused is set before the engine is shown and started.
    game.gameEngine.paused = true;
    // The engine's world numbers start at 1, while selectedIndex starts at 0.
    game.gameEngine.worldNumber = selectedIndex + 1;
    game.gameEngine.savedLives = startLives;
    game.gameEngine.startAmmo = loadingLength;
    game.gameEngine.startHealth = startHealth;
    game.gameEngine.savedScore = startScore;
    game.gameEngine.savedHeading = startHeading;
    game.gameEngine.savedPlayerY = startPlayerY;
    game.gameEngine.savedPlayerX = startPlayerX;
    game.gameEngine.setFullScreenMode(true);
    Display.getDisplay(game).setCurrent(game.gameEngine);
    game.gameEngine.start();
  }
}
