/*
 * Runs the game as a MIDlet. The constructor sets screen size, resource paths and font metrics,
 * then builds every screen object and passes itself to each, so the screens read and write its
 * public fields. startApp checks whether audio/mpeg is listed for http and prefetches the MIDI
 * player. It then makes sure the "Secenekler" record exists, decodes its eight digit characters
 * into the option flags, restores any paused session through durdurmaKontrolu and shows
 * splashScreen. pauseApp and destroyApp write the pause flag and toplamdurdurmaverisi to record
 * stores so a later startApp can pick them up.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class AssaultTeam3DNAJAF extends MIDlet {
	private InputStream musicStream;
	Player musicPlayer;
	ImageScaler mainMenu;
	GameView gameEngine;
	CreditsCanvas creditsScreen;
	HelpCanvas helpScreen;
	IntroCanvas resultsScreen;
	private MenuCanvas splashScreen;
	SoundMenuCanvas musicScreen;
	OptionsCanvas optionsScreen;
	HighScoreCanvas scoreScreen;
	LoginCanvas loginScreen;
	MenuCanvas2 storyScreen;
	MissionBriefingCanvas briefingScreen;
	public boolean muzikdurumu;
	public boolean efektdurumu;
	public boolean titresimdurumu;
	public boolean ekrandurumu;
	public boolean sabitcisimdurumu;
	public boolean fpsdurumu;
	public boolean oyunoynaniyor;
	public boolean yenioyunbasladi;
	public int zorlukdurumu;
	public int secilentaraf;
	public int ekrangenisligi;
	public int ekranyuksekligi;
	public int zeminkatsayisi;
	private RecordStore optionsStore = null;
	private RecordStore pauseDataStore = null;
	private RecordStore pauseFlagStore = null;
	private RecordStore pauseSaveStore = null;
	public RecordStore durdurulanoyun = null;
	public String durdurmakaydi;
	public String toplamdurdurmaverisi;
	public String arkaplanresmi;
	public String font1harfleri;
	public String font2harfleri;
	public String altcubuk2resmi;
	public String silahnamlusuresmi;
	public String font1resmi;
	public String font2resmi;
	public int font1genisligi;
	public int font1yuksekligi;
	public int font1satirindakiharfadedi;
	public int font2genisligi;
	public int font2yuksekligi;
	public int font2satirindakiharfadedi;
	public InputStream is;
	public boolean mp3calinabilir;

	/**
	 * These defaults hold only until startApp overwrites the flags from the stored record. Order
	 * matters here: OptionsCanvas's constructor reads mainMenu.selectedIndex and the font1 fields,
	 * so mainMenu and the font fields must be set before optionsScreen is built.
	 */
	public AssaultTeam3DNAJAF() {
		this.ekrangenisligi = 176;
		this.ekranyuksekligi = 220;
		this.zeminkatsayisi = 512;
		this.muzikdurumu = false;
		this.efektdurumu = false;
		this.titresimdurumu = false;
		this.zorlukdurumu = 1;
		this.ekrandurumu = true;
		this.sabitcisimdurumu = false;
		this.fpsdurumu = false;
		this.secilentaraf = 0;
		this.toplamdurdurmaverisi = "";
		this.arkaplanresmi = "/resimler/arkaplan.png";
		this.altcubuk2resmi = "/resimler/altcubuk2.png";
		this.silahnamlusuresmi = "/resimler/asker.png";
		this.font1resmi = "/resimler/font1.png";
		this.font1harfleri = "! .,;:'?()#*+-%&/<>0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ[]_^={}|";
		this.font1genisligi = 8;
		this.font1yuksekligi = 8;
		this.font1satirindakiharfadedi = 63;
		this.font2resmi = "/resimler/font2.png";
		this.font2harfleri = "! .,;:'?()#*+-%&/<>0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ[]_^={}|";
		this.font2genisligi = 8;
		this.font2yuksekligi = 8;
		this.font2satirindakiharfadedi = 63;
		this.mainMenu = new ImageScaler(this);
		this.gameEngine = new GameView(this);
		this.creditsScreen = new CreditsCanvas(this);
		this.helpScreen = new HelpCanvas(this);
		this.resultsScreen = new IntroCanvas(this);
		this.musicScreen = new SoundMenuCanvas(this);
		this.splashScreen = new MenuCanvas(this);
		this.optionsScreen = new OptionsCanvas(this);
		this.scoreScreen = new HighScoreCanvas(this);
		this.loginScreen = new LoginCanvas(this);
		this.storyScreen = new MenuCanvas2(this);
		this.briefingScreen = new MissionBriefingCanvas(this);
		this.oyunoynaniyor = false;
		this.yenioyunbasladi = false;
	}

	public void startApp() {
		// mp3calinabilir is set when any content type listed for http equals audio/mpeg. It stays
		// false otherwise and is never cleared here.
		String[] contentTypes = Manager.getSupportedContentTypes("http");

		for (int i = 0; i < contentTypes.length; i++) {
			if (contentTypes[i].equals("audio/mpeg")) {
				this.mp3calinabilir = true;
			}
		}

		this.muzikcalariHazirla();

		// This first pass only checks that record 1 of "Secenekler" can be read. Any
		// RecordStoreException, including a missing store, leads to the store being opened with
		// create set and the default string added, so the second pass normally has a record to
		// parse.
		try {
			this.optionsStore = RecordStore.openRecordStore("Secenekler", false);
			this.optionsStore.getRecord(1);
			this.optionsStore.closeRecordStore();
		} catch (RecordStoreException e) {
			try {
				this.optionsStore = RecordStore.openRecordStore("Secenekler", true);
				// Traced through the parser below: 1 at index 0 leaves muzikdurumu false, 0 at 1
				// sets efektdurumu true, 0 at 2 sets titresimdurumu true, 1 at 3 gives
				// zorlukdurumu 1, 0 at 4 keeps ekrandurumu true, 1 at 5 makes sabitcisimdurumu
				// false, 0 at 6 keeps fpsdurumu false and 0 at 7 gives secilentaraf 0.
				String defaultOptions = "10010100";
				byte[] defaultBytes = defaultOptions.getBytes();
				this.optionsStore.addRecord(defaultBytes, 0, defaultBytes.length);
				this.optionsStore.closeRecordStore();
			} catch (RecordStoreException e1) {
			}
		}

		try {
			// Each character is one decimal digit at a fixed index, in the order OptionsCanvas
			// writes them: seven option values, then secilentaraf. Indices 0 to 2 are true for 0,
			// indices 4 and 5 are true unless 1, and index 6 is true only for 1. Only
			// RecordStoreException is caught, so a record shorter than eight characters or a
			// non-digit character throws out of startApp.
			this.optionsStore = RecordStore.openRecordStore("Secenekler", false);
			byte[] recordBytes = this.optionsStore.getRecord(1);
			String recordData = new String(recordBytes, 0, recordBytes.length);
			this.optionsStore.closeRecordStore();
			this.muzikdurumu = false;
			if (Integer.parseInt(recordData.substring(0, 1)) == 0) {
				this.muzikdurumu = true;
			}

			this.efektdurumu = false;
			if (Integer.parseInt(recordData.substring(1, 2)) == 0) {
				this.efektdurumu = true;
			}

			this.titresimdurumu = false;
			if (Integer.parseInt(recordData.substring(2, 3)) == 0) {
				this.titresimdurumu = true;
			}

			this.zorlukdurumu = Integer.parseInt(recordData.substring(3, 4));
			this.ekrandurumu = true;
			if (Integer.parseInt(recordData.substring(4, 5)) == 1) {
				this.ekrandurumu = false;
			}

			this.sabitcisimdurumu = true;
			if (Integer.parseInt(recordData.substring(5, 6)) == 1) {
				this.sabitcisimdurumu = false;
			}

			this.fpsdurumu = false;
			if (Integer.parseInt(recordData.substring(6, 7)) == 1) {
				this.fpsdurumu = true;
			}

			this.secilentaraf = Integer.parseInt(recordData.substring(7, 8));
		} catch (RecordStoreException e) {
			System.out.println("error1:" + e);
		}

		// durdurmaKontrolu runs after the options are decoded and before the splash screen is
		// prepared, so oyunoynaniyor and toplamdurdurmaverisi are already set when splashScreen is
		// shown.
		this.durdurmaKontrolu();
		this.splashScreen.setFullScreenMode(true);
		this.splashScreen.prepare();
		Display.getDisplay(this).setCurrent(this.splashScreen);
	}

	/**
	 * Any failure is swallowed, which can leave musicPlayer null or not prefetched. Every use of
	 * the player shown in this code is wrapped in catch (Exception).
	 */
	public void muzikcalariHazirla() {
		try {
			this.musicStream = this.getClass().getResourceAsStream("/sesler/muzik.mid");
			this.musicPlayer = Manager.createPlayer(this.musicStream, "audio/midi");
			this.musicPlayer.realize();
			this.musicPlayer.prefetch();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the pause flag from record 1 of "DurdurulanOyun" and keeps "0" if it can't be read.
	 * When the flag parses to 1, the string in "DurdurmaVerileri" is loaded into
	 * toplamdurdurmaverisi and the game is marked as playing but not newly started. The flag is
	 * then reset to "0" either way, so a saved session is picked up only on the first start after
	 * a pause.
	 */
	public void durdurmaKontrolu() {
		this.durdurmakaydi = "0";

		try {
			this.pauseFlagStore = RecordStore.openRecordStore("DurdurulanOyun", false);
			byte[] flagBytes = this.pauseFlagStore.getRecord(1);
			this.durdurmakaydi = new String(flagBytes, 0, flagBytes.length);
			this.pauseFlagStore.closeRecordStore();
		} catch (RecordStoreException e) {
		}

		// This class only ever writes "0" or "1" as the flag. Any other text would make parseInt
		// throw here.
		if (Integer.parseInt(this.durdurmakaydi) == 1) {
			try {
				this.pauseSaveStore = RecordStore.openRecordStore("DurdurmaVerileri", false);
				byte[] saveBytes = this.pauseSaveStore.getRecord(1);
				this.toplamdurdurmaverisi = new String(saveBytes, 0, saveBytes.length);
				this.pauseSaveStore.closeRecordStore();
			} catch (RecordStoreException e) {
			}

			this.oyunoynaniyor = true;
			this.yenioyunbasladi = false;
		}

		// setRecord needs both the store and record 1 to exist. If it fails, the store is opened
		// with create set and the flag is added as a new record.
		try {
			this.durdurulanoyun = RecordStore.openRecordStore("DurdurulanOyun", false);
			byte[] data = "0".getBytes();
			this.durdurulanoyun.setRecord(1, data, 0, data.length);
			this.durdurulanoyun.closeRecordStore();
		} catch (RecordStoreException e) {
			try {
				this.durdurulanoyun = RecordStore.openRecordStore("DurdurulanOyun", true);
				byte[] data = "0".getBytes();
				this.durdurulanoyun.addRecord(data, 0, data.length);
				this.durdurulanoyun.closeRecordStore();
			} catch (RecordStoreException e1) {
			}
		}

	}

	/**
	 * When yenioyunbasladi is set, gameEngine.saveProgress runs first. After that, the flag "1"
	 * and toplamdurdurmaverisi are written with the same set-or-add fallback as durdurmaKontrolu.
	 * If neither flag is set nothing is written, and the stored flag stays "0" from startup.
	 */
	public void pauseApp() {
		if (this.yenioyunbasladi) {
			this.gameEngine.saveProgress();
		}

		if (this.oyunoynaniyor || this.yenioyunbasladi) {
			try {
				this.durdurulanoyun = RecordStore.openRecordStore("DurdurulanOyun", false);
				byte[] data = "1".getBytes();
				this.durdurulanoyun.setRecord(1, data, 0, data.length);
				this.durdurulanoyun.closeRecordStore();
			} catch (RecordStoreException e) {
				try {
					this.durdurulanoyun = RecordStore.openRecordStore("DurdurulanOyun", true);
					byte[] data = "1".getBytes();
					this.durdurulanoyun.addRecord(data, 0, data.length);
					this.durdurulanoyun.closeRecordStore();
				} catch (RecordStoreException e1) {
				}
			}

			try {
				this.pauseDataStore = RecordStore.openRecordStore("DurdurmaVerileri", false);
				byte[] pauseBytes = this.toplamdurdurmaverisi.getBytes();
				this.pauseDataStore.setRecord(1, pauseBytes, 0, pauseBytes.length);
				this.pauseDataStore.closeRecordStore();
			} catch (RecordStoreException e) {
				try {
					this.pauseDataStore = RecordStore.openRecordStore("DurdurmaVerileri", true);
					byte[] pauseBytes = this.toplamdurdurmaverisi.getBytes();
					this.pauseDataStore.addRecord(pauseBytes, 0, pauseBytes.length);
					this.pauseDataStore.closeRecordStore();
				} catch (RecordStoreException e1) {
				}
			}
		}

	}

	/**
	 * Reuses pauseApp to store the session. It stops and closes the music player only when
	 * muzikdurumu is set, and clears muzikdurumu together with the player reference.
	 */
	public void destroyApp(boolean unconditional) {
		if (this.oyunoynaniyor || this.yenioyunbasladi) {
			this.pauseApp();
		}

		if (this.muzikdurumu) {
			try {
				this.musicPlayer.stop();
				this.musicPlayer.close();
				this.musicPlayer = null;
				this.muzikdurumu = false;
			} catch (Exception e) {
			}
		}

	}
}
