/*
 * Shows a scrollable table of 20 high scores read from the "Rekorlar" record store, drawn with two
 * bitmap fonts over a tiled background. paint reloads the records and images whenever
 * recordlardegisti is set; initialize, showNotify and the FIRE handler set it, and paint clears it
 * after loading. FIRE returns to the main menu and drops the images, while the right soft key or
 * key 35 starts a RecordDownloadTask thread. downloadRecords fetches text over HTTP into
 * onlinemesaj, and the static accessors give helper tasks direct access to the canvas's private
 * arrays and message. showNotify and hideNotify start and stop the midlet's music.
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

public final class HighScoreCanvas extends Canvas { 
	private int genislik, yukseklik;
	private Image arkaplanresmi, altcubuk2resmi, silahnamlusuresmi;
	private Image font1resmi;
	private Image font1turkceli;
	private Image oyuncubayrak_resmi;
	private AssaultTeam3DNAJAF midlet = null;
	private int softkeyscancode;
	private int karakterxboyutu;
	private int karakteryboyutu;
	private int satirdakikarakterler;
	private int listeust;
	private int listegosterilenmaxsatir;
	private int rekorsayisi;
	private int kucukfontyuksekligi;
	private int kucukfontgenisligi;
	private int kucukfontsatirdakirakter;
	RecordStore rec;
	private String kayit;
	private String karakterler;
	private String karakterler2;
	private String[] oyuncuadi;
	private String[] oyuncukodu;
	private String[] oyuncuudi;
	private String[] rekorsatiri;
	private int[] rekor;
	private int[] oyuncubayrak;
	/**
	 * Menu selection captured at construction and put back on the main menu when FIRE leaves this
	 * screen.
	 */
	public int eskidurum;
	/**
	 * When true, the next paint rereads all records and images; cleared at the end of that reload
	 * so scrolling repaints reuse the loaded data.
	 */
	private boolean recordlardegisti;
	/**
	 * Set just before FIRE switches to the main menu so hideNotify keeps the music playing during
	 * that switch.
	 */
	private boolean oyunekraniaktifyap;
	private boolean resimleryuklendi;
	
	// Online Hi-Score
	private String onlinebaslik = "IAM SMAC_";
	/**
	 * Holds the last HTTP response body; it stays null until a download succeeds.
	 */
	private String onlinemesaj = null;
	
	/**
	 * Arrays are sized for 20 entries. The large font's glyph string and cell size come from the
	 * midlet, while the small font uses fixed 8x8 cells, 50 per image row.
	 */
	public HighScoreCanvas(AssaultTeam3DNAJAF _midlet) {
		midlet = _midlet;
		rekorsayisi=20;
		oyuncuadi = new String[rekorsayisi];
		oyuncukodu = new String[rekorsayisi];
		oyuncuudi = new String[rekorsayisi];
		rekor= new int[rekorsayisi];
		oyuncubayrak= new int[rekorsayisi];
		rekorsatiri = new String[rekorsayisi];
		
		eskidurum = midlet.mainMenu.selectedIndex;
		resimleryuklendi=false;
		karakterler = midlet.font1harfleri;
    	karakterxboyutu = midlet.font1genisligi;
    	karakteryboyutu = midlet.font1yuksekligi;
    	satirdakikarakterler = midlet.font1satirindakiharfadedi; 
    	// A character's position here is its glyph index in font1turkceli, e.g. '0' is index 14,
    	// so it is cut from x=112, y=0.
    	karakterler2= "! .,;:'?()-/<>0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    	kucukfontsatirdakirakter = 50;
    	kucukfontyuksekligi = 8;
    	kucukfontgenisligi = 8;
    	listeust = 0;
    }

	/**
	 * getKeyName can throw for codes the device does not use, so each code from -127 to 126 is
	 * first tried inside a try block. A name containing "SOFT" together with "2" or "R" becomes
	 * the soft key code, and the last such match wins; if nothing matches, -7 is kept.
	 */
	public final void initialize() {
		softkeyscancode = -7;
		// menu tusunun kimlik nosunu bulur (1, 2, L, R gibi isimlere sahip) 
		for(int ii=-127;ii<127;ii++){
			boolean _calisti=true;
			try {getKeyName(ii);}catch(Exception _e){_calisti=false;}
			if(_calisti){
				if(getKeyName(ii).toUpperCase().indexOf("SOFT")>=0) {
					// The "1"/"L" test runs first, so a name containing both "L" and "R" is
					// treated as the left key and skipped.
					if(getKeyName(ii).indexOf("1")>=0||getKeyName(ii).indexOf("L")>=0){}//sol lsoft
					else if(getKeyName(ii).indexOf("2")>=0||getKeyName(ii).indexOf("R")>=0) {//sag rsoft
						softkeyscancode=ii;
					}
				}
			}
		}
		
		oyunekraniaktifyap=false;
		recordlardegisti=true;
		repaint();
	}

	public final void paint(Graphics g) {
		int _x,_y;
		genislik=getWidth();
		yukseklik = getHeight();
		// 120 px are reserved for the header and footer, with 15 px per row; e.g. a height of 320
		// gives 200/15 = 13 rows, never more than 20.
		listegosterilenmaxsatir = (yukseklik-120)/15;
		if(listegosterilenmaxsatir>rekorsayisi)listegosterilenmaxsatir=rekorsayisi;
		
		if(recordlardegisti){
			try{
				// Reading record 1 only checks that the store exists; if opening or reading fails,
				// the store is created with 20 default records.
				rec=RecordStore.openRecordStore("Rekorlar", false);	
    			byte[] kaydi = rec.getRecord(1);
    			kayit=new String(kaydi,0,kaydi.length);
    			rec.closeRecordStore();
	  		}catch(RecordStoreException e){// rms açılamamış demektir.Sıfırdan yeni bir dosya yaratır.
	  			try{
	  				rec=RecordStore.openRecordStore("Rekorlar",true );
	  		   		// Record layout: 1 flag digit, 8 name characters, 3 code characters, 5 score
	  		   		// digits, 17 characters in all.
	  		   		String _hstring="2           00000";
	  				for(int ii=0;ii<rekorsayisi;ii++){
	  					byte[] veri_byte = _hstring.getBytes();
	  			    	rec.addRecord(veri_byte, 0, veri_byte.length);
	  				}
	  				rec.closeRecordStore();
				}catch(RecordStoreException err){ // başka bir sebebi var
				}
			}
			try{
				rec=RecordStore.openRecordStore("Rekorlar",false );
				for(int ii=0;ii<rekorsayisi;ii++){
					byte[] kaydi = rec.getRecord(ii+1);
					kayit=new String(kaydi,0,kaydi.length);
    				// Records that are too short or whose score field is "00000" are replaced by
    				// the default record before parsing.
    				if(kayit.length()<17)kayit="2           00000";
    				if(kayit.substring(kayit.length()-5,kayit.length()).equals("00000"))kayit="2           00000";
    				
    				oyuncubayrak[ii]=Integer.parseInt(kayit.substring(0,1));
    				oyuncuadi[ii]=kayit.substring(1,9);
    				oyuncukodu[ii]=kayit.substring(9,12);
    				// Scores are stored offset by 10000, so "10345" gives 345 and the default
    				// "00000" gives -10000.
    				rekor[ii]=Integer.parseInt(kayit.substring(12,17))-10000;
    				
    				String _rk=""+rekor[ii];
    				// Each later test overrides the earlier ones, so 345 becomes "0345" and then
    				// "00345"; any score of zero or below shows as "00000".
    				if(rekor[ii]<10000)_rk="0"+rekor[ii];
    				if(rekor[ii]<1000)_rk="00"+rekor[ii];
    				if(rekor[ii]<100)_rk="000"+rekor[ii];
    				if(rekor[ii]<10)_rk="0000"+rekor[ii];
    				if(rekor[ii]<=0)_rk="00000";
    				
    				// The row text is the 8-character name, two dots and the 5-digit score, 15
    				// characters in all.
    				rekorsatiri[ii]=kayit.substring(1,9)+".."+_rk;
				}
				rec.closeRecordStore();
			}catch(RecordStoreException e){
				System.out.println("error3:"+e);
			}
			
			String _hstring="";
			try{//resimlerin yüklenmesi
				arkaplanresmi = Image.createImage(midlet.arkaplanresmi);
       			altcubuk2resmi= Image.createImage(midlet.altcubuk2resmi);
       			silahnamlusuresmi = Image.createImage(midlet.silahnamlusuresmi);
       			font1resmi = Image.createImage(midlet.font1resmi);
       			font1turkceli = Image.createImage( "/resimler/font1_turkce.png");
       			
       			_hstring = "/resimler/bayraklarkucuk.png";
       			
       			oyuncubayrak_resmi = Image.createImage(_hstring);
       		}catch(IOException _ioe){
       			Alert alert = new Alert("Error:","Can't open image file.(1)",null,null);
       			alert.setTimeout(Alert.FOREVER);
       			Display.getDisplay(null).setCurrent(alert);
       		}
			
			// The bottom bar is rescaled to the current screen width with its own height.
			altcubuk2resmi=ImageScaler.scale(altcubuk2resmi,genislik,altcubuk2resmi.getHeight());
    		resimleryuklendi=false;
    		recordlardegisti=false;
		}
		
		int dx = arkaplanresmi.getWidth();
		int dy = arkaplanresmi.getHeight();
		// Width/dx+1 columns are drawn so a partial tile covers the remainder, e.g. width 240 with
		// 100 px tiles gives 3 columns.
		for(int ii=0;ii<genislik/dx+1;ii++)
			for(int jj=0;jj<yukseklik/dy+1;jj++)
    			g.drawImage(arkaplanresmi,ii*dx,jj*dy,Graphics.TOP|Graphics.LEFT);
		
		g.drawImage(altcubuk2resmi,0,yukseklik,Graphics.BOTTOM|Graphics.LEFT);
		
		// Anchored by its bottom-right corner 10 px past the right edge, resting on top of the
		// bottom bar.
		g.drawImage(silahnamlusuresmi,genislik+10,yukseklik-altcubuk2resmi.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
		
		// The panel is filled with the current color, then outlined in gray, inset 15 px at the
		// sides and 20 px from the top.
		g.fillRect(15,20,genislik-30,yukseklik-60);
		g.setColor(0x60,0x60,0x60);
		g.drawRect(15,20,genislik-30,yukseklik-60);
		
		Font _font=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(_font);
		g.setColor(0xc0,0xc0,0xc0);
		_y = 20+5;
		int _harf,_harfx,_harfy;
		String s="";
		// The heading is centred. Each glyph's index in karakterler splits into a column (index
		// mod glyphs per row) and a row (index div glyphs per row) to pick the cell in font1resmi.
		_x = (genislik-onlinebaslik.length()*karakterxboyutu)/2;
		for(int ii=0;ii<onlinebaslik.length();ii++){
			s=onlinebaslik.substring(ii,ii+1);
			_harf = karakterler.indexOf(s.toUpperCase());
			_harfx = _harf % satirdakikarakterler;
			_harfy = _harf / satirdakikarakterler;
			g.drawRegion(font1resmi,_harfx * karakterxboyutu, _harfy * karakteryboyutu, karakterxboyutu, karakteryboyutu, 0, _x+ii*karakterxboyutu, _y, Graphics.TOP | Graphics.LEFT);
		}
		for(int ii=0;ii<listegosterilenmaxsatir	;ii++){
			// The centring width includes the flag image's width; rows start at y=50 and are
			// spaced 15 px apart.
			_x=(genislik+oyuncubayrak_resmi.getWidth()-rekorsatiri[ii].length()*kucukfontgenisligi)/2;
			_y=50+ii*15;
			// Flag values 0 and 1 pick the top or bottom half of the flag image; the default value
			// 2 draws no flag.
			if(oyuncubayrak[ii+listeust]<2)
				g.drawRegion(oyuncubayrak_resmi,0,oyuncubayrak[ii+listeust]*(oyuncubayrak_resmi.getHeight()/2),oyuncubayrak_resmi.getWidth(),oyuncubayrak_resmi.getHeight()/2,0,17,_y,Graphics.TOP | Graphics.LEFT);
			for(int jj=0;jj<rekorsatiri[ii+listeust].length();jj++){
				s=rekorsatiri[ii+listeust].substring(jj,jj+1);
				_harf = karakterler2.indexOf(s.toUpperCase());
				_harfx = _harf % kucukfontsatirdakirakter;
				_harfy = _harf / kucukfontsatirdakirakter;
				g.drawRegion(font1turkceli,_harfx * kucukfontgenisligi, _harfy * kucukfontyuksekligi, kucukfontgenisligi, kucukfontyuksekligi, 0, _x+jj*kucukfontgenisligi, _y, Graphics.TOP | Graphics.LEFT);
			}
		}
		s="QRFSS-LM=YA";
		_font=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(_font);
		_x = (genislik - s.length()*karakterxboyutu)/2;
		_y = yukseklik-60+20-20;
		for(int ii=0;ii<s.length();ii++){
			_harf = karakterler.indexOf(s.substring(ii,ii+1).toUpperCase());
			_harfx = _harf % satirdakikarakterler;
			_harfy = _harf / satirdakikarakterler;
			g.drawRegion(font1resmi,_harfx * karakterxboyutu, _harfy * karakteryboyutu, karakterxboyutu, karakteryboyutu, 0, _x+ii*karakterxboyutu, _y, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(255,255,255);
		_font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(_font);
		// A fixed label drawn in white with the system font at the bottom-right corner.
		String _s="\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430";
		g.drawString(_s,genislik-2,yukseklik-2,Graphics.BOTTOM|Graphics.RIGHT);
	}

	protected final void keyPressed(int keyCode) {
		int p=getGameAction(keyCode);
		// The download starts on its own thread so keyPressed returns at once; the game action is
		// still handled below.
		if(keyCode==softkeyscancode||keyCode==35){
			try{//online rekorların indirilmesi
				Thread _rekorindir=new Thread(new RecordDownloadTask(this),"Timer");
			    _rekorindir.start();
			}catch(final Exception exception) {
			}
		}
		
    	switch(p) {
    	case UP: 
    		// listeust stays between 0 and rekorsayisi minus the visible rows, e.g. 20 records
    		// with 13 rows allow at most 7; serviceRepaints makes the new position show at once.
    		listeust--;if(listeust<0)listeust=0;
    		repaint();serviceRepaints();
    	break;
    	case DOWN:
    		listeust++;if(listeust>rekorsayisi-listegosterilenmaxsatir)listeust=rekorsayisi-listegosterilenmaxsatir;
    		repaint();serviceRepaints();
    	break;
    	case FIRE:
	    	// Set before the menu becomes current so the hideNotify that follows leaves the music
	    	// running.
	    	oyunekraniaktifyap=true;
	    	midlet.mainMenu.initialize();
	    	midlet.mainMenu.setFullScreenMode(true);
	    	Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
	    	midlet.mainMenu.selectedIndex = eskidurum;
	    	midlet.mainMenu.returning = true;
	    	//recordlari tuttugumuz degiskenleri null yapılmalı
			arkaplanresmi = null;
       		altcubuk2resmi= null;
       		silahnamlusuresmi = null;
       		font1resmi = null;
       		font1turkceli = null;
			
       		oyuncubayrak_resmi = null;
			recordlardegisti=true;
	    	break;
    	default:break;
    	}
	}

	protected final void showNotify() {
	    // Every time the screen is shown the records are reread; music, if enabled, loops without
	    // end (-1).
	    recordlardegisti=true;
		if (midlet.muzikdurumu){
			try{
				midlet.musicPlayer.setLoopCount(-1);//döngü durumu ayarlanıyor
				midlet.musicPlayer.start();
				midlet.muzikdurumu=true;
        	}catch(Exception e){}
		}
		repaint();
	}
	
	protected final void hideNotify() {
		// Music stops unless the screen was left through FIRE; the flag is then cleared for the
		// next hide.
		if (midlet.muzikdurumu&& !oyunekraniaktifyap){
			try{
			    midlet.musicPlayer.stop();
       		}catch(Exception e){}
		}
		oyunekraniaktifyap=false;
	}

	//Rekor Güncelleme
    static void downloadRecords(final HighScoreCanvas _tw) {
    	HttpConnection connection = null;
        InputStream is = null;
        StringBuffer sb = new StringBuffer();
        int chr;
        int _pid;
        try{
        	// The product id comes from the MEPid application property; a missing or unparsable
        	// value, or one outside 100003..999999, falls back to 100003, e.g. "42" becomes
        	// 100003.
        	_pid=Integer.parseInt(_tw.midlet.getAppProperty("MEPid"));
        }catch(Exception e){
        	_pid=100003;
        }
        if(_pid<100003)_pid=100003;        
        if(_pid>999999)_pid=100003;
        // The product id is passed as the pid query parameter.
        String s="http://www.records.example/products/at3dn/getrecords.php?pid="+_pid;
        
        try {
            connection = (HttpConnection)Connector.open(s);
            connection.setRequestMethod(HttpConnection.GET);
            connection.setRequestProperty("User-Agent","Client Profile/MIDP-2.0 Configuration/CLDC-1.1");
            is = connection.openInputStream();
            while((chr=is.read())!=-1)sb.append((char)chr);
            _tw.onlinemesaj = sb.toString();
        }catch (Exception e) {
        }finally {
            try{	
				// Stream and connection are closed in finally whether or not the read succeeded.
				if(is != null)is.close();
            	if(connection != null)connection.close();
            }catch (Throwable t){
            }
        }
    }

	/**
	 * Runs a RecordSyncTask for this canvas on a new thread named "Timer".
	 */
	static void startSyncThread(final HighScoreCanvas _t) {
		Thread t=new Thread(new RecordSyncTask(_t),"Timer");
	    t.start();
	}
	
	static int getRecordCount(final HighScoreCanvas _t) {
		return _t.rekorsayisi;
	}
	
	static String getOnlineMessage(final HighScoreCanvas _t) {
		return _t.onlinemesaj;
	}
	
	/**
	 * Stores the message and returns the value just assigned.
	 */
	static String setOnlineMessage(final HighScoreCanvas _t,final String msg) {
		return _t.onlinemesaj=msg;
	}
	
	/**
	 * These accessors hand out the canvas's own arrays, so changes a caller makes are seen by
	 * paint until the next reload.
	 */
	static int[] bayrak(final HighScoreCanvas _t) {
		return _t.oyuncubayrak;
	}
	static String[] getPlayerNames(final HighScoreCanvas _t) {
		return _t.oyuncuadi;
	}
	static String[] getPlayerCodes(final HighScoreCanvas _t) {
		return _t.oyuncukodu;
	}
	static String[] getPlayerIds(final HighScoreCanvas _t) {
		return _t.oyuncuudi;
	}
	static String[] getRecordLines(final HighScoreCanvas _t) {
		return _t.rekorsatiri;
	}
}
