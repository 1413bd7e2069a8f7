/*
 * Runs the game's menu screens (intro, main menu, difficulty, species, stage select, options,
 * help, credits and statistics) on a SurfaceView with its own render thread. Each frame, run()
 * draws the screen chosen by Data.status into an off-screen bitmap in fixed game coordinates,
 * copies it to the surface, then frees any image group named in Data.message. Touch and back-key
 * events arrive on the UI thread and go to the handler for the same Data.status; most mark a
 * button in selectButton on ACTION_DOWN and act on ACTION_UP. Player progress lives in
 * SharedPreferences under keys suffixed _easy or _hard, or unsuffixed for normal difficulty.
 * resume() must start the thread before pause() joins it, and a finished loop with isFinish set
 * closes the activity and may launch game play.
 */
package com.lanbedex.bugking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Serves as both the view and the Runnable of its render thread; the UI thread and the render
 * thread both read and write selectButton and the static Data fields.
 */
public class MainSurfaceView extends SurfaceView implements Runnable {
	/**
	 * The context passed in, cast once; used for preferences, dialogs, intents and finishing the
	 * screen.
	 */
	private MainActivity activity;
	
	/**
	 * Built lazily on the first reset request and then reused, so the dialog and its listeners are
	 * created once.
	 */
	private AlertDialog alertPopup = null;
	private AlertDialog alertTapjoy = null;
	
    // #################### framebuffer ####################
    private Bitmap framebuffer;
    /**
     * Canvas over framebuffer that carries the scale and offset set in init, so every draw method
     * can use fixed game coordinates.
     */
    private Canvas c;
    
    private SurfaceHolder mHolder;
    private Thread mThread;
    /**
     * Volatile because the UI thread clears it while the render thread polls it in run().
     */
    private volatile boolean isLoop;
    /**
     * Milliseconds slept after each frame, so the loop runs at most about 40 frames per second
     * (1000 / 25).
     */
    private final int delay = 25;
    /**
     * Counts frames drawn by drawMain; the help animations derive their step from it, and
     * onTouchHelp resets it so a new page starts its animation at step 0.
     */
    private int frameCount = 0;
    /**
     * Tells run() whether to release resources and finish the activity once the loop ends; a plain
     * pause leaves it false.
     */
    private boolean isFinish;
    
    /**
     * Checked after the loop ends; only the game-play value makes run() start another activity.
     */
    private int moveActivity = 0;
    
    private int rewardPoint = 0;
	/**
	 * Button pressed on ACTION_DOWN, with numbers whose meaning depends on the current screen; 0
	 * means none, and every ACTION_UP handler resets it to 0.
	 */
	private int selectButton = 0;
	/**
	 * 0-based index of the stage chosen on the stage-select screen; shown as selectStage+1 and
	 * passed on to game play.
	 */
	private int selectStage = 0;
    
    // #################### GameData ####################
    private Image img;
    private Paint p;
    /**
     * Half-transparent black (alpha 128) drawn over the whole background to dim it behind menus
     * and popups.
     */
    private Paint paintBlackMask;
    private Sound snd;
    private GameDataManager gamedataManager;
    
    private SharedPreferences pref;
    /**
     * Single editor shared by all save and reset paths; nothing is stored until commit() is
     * called.
     */
    private SharedPreferences.Editor edit;
    
    // #################### Touch ####################
    private Rect[] rectButton;

	
    final Handler mHandler = new Handler();

	/**
	 * The context must be a MainActivity, otherwise the cast throws ClassCastException before init
	 * runs.
	 */
	public MainSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (MainActivity) context;
		init();
	}

    /**
     * Prepares the off-screen framebuffer, loads game tables and settings, and picks the first
     * screen from the launching intent.
     */
    private void init() {
    	Log.d("bugking", "init()");
    	
        setFocusableInTouchMode(true);
        
        // RGB_565 has no alpha channel, so each frame must redraw the full background.
        framebuffer = Bitmap.createBitmap(Data.screenWidth, Data.screenHeight, Bitmap.Config.RGB_565);
        c = new Canvas(framebuffer);
        // Scale first, then translate: the translation is applied in scaled units, so translateX
        // and translateY are in game units, and onTouchEvent undoes the same steps in reverse.
        if(Data.scale != 1){
        	c.scale(Data.scale, Data.scale);
        }
        if(Data.translateX>0){
        	c.translate(Data.translateX, 0);
        }
        if(Data.translateY>0){
        	c.translate(0, Data.translateY);
        }
        
        mHolder = getHolder();
        img = Image.getInstance();
        snd = Sound.getInstance();
        
        gamedataManager = GameDataManager.getInstance();
        gamedataManager.loadStageData(activity);
        gamedataManager.loadExperienceData(activity);
        // One star count per stage, indexed by 0-based stage number.
        Data.starPoint = new int[gamedataManager.getStageCount()];
        
        pref = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE);
		edit = pref.edit();
        
        // 0 (also the default when the extra is missing) starts at the intro; any other value is
        // taken directly as the screen to show.
        int status = activity.getIntent().getIntExtra("status", 0);
        
        Data.isBGM = pref.getBoolean("bgm", true);
        Data.isSound = pref.getBoolean("sound", true);
        Data.isVibration = pref.getBoolean("vibration", false);
        
        Data.message = 0;
        
        if(status == 0){
        	// intro
        	Data.status = Data.STATUS_INTRO;
        }else{
        	Data.status = status;
        	// stage select
        	if(Data.status == Data.STATUS_STAGE_SELECT){
                for(int i=0; i < Data.starPoint.length; i++){
                	if(Data.difficulty == Data.DIFFICULT_EASY){
                		Data.starPoint[i] = pref.getInt("starPoint_easy"+i, 0);
                	}else if(Data.difficulty == Data.DIFFICULT_HARD){
                		Data.starPoint[i] = pref.getInt("starPoint_hard"+i, 0);
                	}else{
                		Data.starPoint[i] = pref.getInt("starPoint"+i, 0);
                	}
                }
        		setStageSelect();
        	}
        }
        
        // The title track is loaded here; pause() only pauses the music while this track is the
        // one loaded.
        snd.loadBGM(activity, R.raw.title);
        
        p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setDither(true);
        
        paintBlackMask = new Paint();
        paintBlackMask.setARGB(128, 0, 0, 0);
        
    	// Clears any press and counters so a recreated view starts fresh.
    	selectButton = 0;
        frameCount = 0;
        moveActivity = 0;
    }
    
    /**
     * The level table must be loaded before initPlayerData, because initPlayerStatus at its end
     * looks up entries in that table.
     */
    private void dataLoad(){
    	gamedataManager.loadLevelData(activity);
    	initPlayerData();
    }
        
    /**
     * Reads the profile for Data.difficulty; keys carry _easy or _hard, and normal difficulty uses
     * unsuffixed keys.
     */
    private void initPlayerData(){
    	if(Data.difficulty == Data.DIFFICULT_EASY){
        	Data.playerLv = pref.getInt("playerLv_easy", -1);
        	Data.clearStage = pref.getInt("clearStage_easy", 0);
        	Data.playerSpecies = pref.getInt("playerSpecies_easy", 0);
    	}else if(Data.difficulty == Data.DIFFICULT_HARD){
        	Data.playerLv = pref.getInt("playerLv_hard", -1);
        	Data.clearStage = pref.getInt("clearStage_hard", 0);
        	Data.playerSpecies = pref.getInt("playerSpecies_hard", 0);
    	}else{
        	Data.playerLv = pref.getInt("playerLv", -1);
        	Data.clearStage = pref.getInt("clearStage", 0);
        	Data.playerSpecies = pref.getInt("playerSpecies", 0);
    	}
    	// A stored level of -1 (the default) means no saved progress, so a new profile is built
    	// from the stored species.
    	if(Data.playerLv == -1){
    		Data.playerLv = 1;
    		Data.playerExperience = 0;
    		Data.playerUnitKill = 0;
    		Data.playerUnitLost = 0;
    		
    		// Starting levels depend on species: bee starts at speed 3, ant at production 3, and
    		// any other species at power 3, with the rest at 1.
    		if(Data.playerSpecies == Data.SPECIES_BEE){
	    		Data.playerPowerLv = 1;
	    		Data.playerSpeedLv = 3;
	    		Data.playerProductionLv = 1;
    		}else if(Data.playerSpecies == Data.SPECIES_ANT){
	    		Data.playerPowerLv = 1;
	    		Data.playerSpeedLv = 1;
	    		Data.playerProductionLv = 3;
    		}else{
	    		Data.playerPowerLv = 3;
	    		Data.playerSpeedLv = 1;
	    		Data.playerProductionLv = 1;
    		}
    		
            // A new profile starts with no stars on any stage.
            for(int i=0; i < Data.starPoint.length; i++){
            	Data.starPoint[i] = 0;
            }
    	}else{
	    	if(Data.difficulty == Data.DIFFICULT_EASY){
	    		Data.playerPowerLv = pref.getInt("powerLv_easy", 1);
	    		Data.playerSpeedLv = pref.getInt("speedLv_easy", 1);
	    		Data.playerProductionLv = pref.getInt("productionLv_easy", 1);
	    		Data.playerExperience = pref.getFloat("experience_easy", 0);
	    		Data.playerUnitKill = pref.getInt("unitKill_easy", 0);
	    		Data.playerUnitLost = pref.getInt("unitLost_easy", 0);
	    	}else if(Data.difficulty == Data.DIFFICULT_HARD){
	    		Data.playerPowerLv = pref.getInt("powerLv_hard", 1);
	    		Data.playerSpeedLv = pref.getInt("speedLv_hard", 1);
	    		Data.playerProductionLv = pref.getInt("productionLv_hard", 1);
	    		Data.playerExperience = pref.getFloat("experience_hard", 0);
	    		Data.playerUnitKill = pref.getInt("unitKill_hard", 0);
	    		Data.playerUnitLost = pref.getInt("unitLost_hard", 0);
	    	}else{
	    		Data.playerPowerLv = pref.getInt("powerLv", 1);
	    		Data.playerSpeedLv = pref.getInt("speedLv", 1);
	    		Data.playerProductionLv = pref.getInt("productionLv", 1);
	    		Data.playerExperience = pref.getFloat("experience", 0);
	    		Data.playerUnitKill = pref.getInt("unitKill", 0);
	    		Data.playerUnitLost = pref.getInt("unitLost", 0);
	    	}
	    	
            // Stars are read per stage with the same suffix rule, 0 when never saved.
            for(int i=0; i < Data.starPoint.length; i++){
            	if(Data.difficulty == Data.DIFFICULT_EASY){
            		Data.starPoint[i] = pref.getInt("starPoint_easy"+i, 0);
            	}else if(Data.difficulty == Data.DIFFICULT_HARD){
            		Data.starPoint[i] = pref.getInt("starPoint_hard"+i, 0);
            	}else{
            		Data.starPoint[i] = pref.getInt("starPoint"+i, 0);
            	}
            }
    	}

    	// When Data.isCheat is set, the loaded values are replaced by fixed high levels and clear
    	// count.
    	if(Data.isCheat){
	    	Data.clearStage = 49;
	    	Data.playerLv = 48;
	    	Data.playerPowerLv = 48;
	    	Data.playerSpeedLv = 48;
	    	Data.playerProductionLv = 48;
    	}
    	
    	// Must come last so derived stats follow the final levels, including the isCheat
    	// overrides.
    	initPlayerStatus();
    }
    
    /**
     * Resets the in-memory profile and removes the saved keys of all three difficulties plus the
     * sound settings, then commits once. Data.playerSpecies is left as is in memory, but the
     * species keys are gone, so the next difficulty pick reads -1 and goes to species select.
     */
    private void resetPlayerData(){
    	Data.playerLv = 1;
    	Data.isBGM = true;
    	Data.isSound = true;
    	Data.isVibration = false;
    	Data.playerPowerLv = 1;
    	Data.playerSpeedLv = 1;
    	Data.playerProductionLv = 1;
    	Data.playerExperience = 0;
    	Data.playerUnitKill = 0;
    	Data.playerUnitLost = 0;
    	Data.clearStage = 0;
    	
    	edit.remove("playerSpecies");
    	edit.remove("playerSpecies_easy");
    	edit.remove("playerSpecies_hard");
    	edit.remove("clearStage");
    	edit.remove("clearStage_easy");
    	edit.remove("clearStage_hard");
    	edit.remove("playerLv");

    	edit.remove("bgm");
    	edit.remove("sound");
    	edit.remove("vibration");
    	
        edit.remove("playerLv");
        edit.remove("powerLv");
        edit.remove("speedLv");
        edit.remove("productionLv");
        edit.remove("experience");
        edit.remove("unitKill");
        edit.remove("unitLost");
        
        edit.remove("playerLv_easy");
        edit.remove("powerLv_easy");
        edit.remove("speedLv_easy");
        edit.remove("productionLv_easy");
        edit.remove("experience_easy");
        edit.remove("unitKill_easy");
        edit.remove("unitLost_easy");
        
        edit.remove("playerLv_hard");
        edit.remove("powerLv_hard");
        edit.remove("speedLv_hard");
        edit.remove("productionLv_hard");
        edit.remove("experience_hard");
        edit.remove("unitKill_hard");
        edit.remove("unitLost_hard");
        
    	// Stars are removed for every stage under all three key forms.
    	for(int i=0; i < Data.starPoint.length; i++){
    		edit.remove("starPoint"+i);
    		edit.remove("starPoint_easy"+i);
    		edit.remove("starPoint_hard"+i);
    		Data.starPoint[i] = 0;
    	}
        
        edit.commit();
    }
    
    /**
     * Levels are 1-based and the level table is 0-based, so level 3 reads entry 2. Each level must
     * be between 1 and getLevelDataCount(), or the lookup index is out of range. Speed is the
     * table factor times Data.DEFAULT_SPEED.
     */
    private void initPlayerStatus(){
    	Data.playerPower = gamedataManager.getLevelData(Data.playerPowerLv-1).power;
    	Data.playerSpeed = Data.DEFAULT_SPEED * gamedataManager.getLevelData(Data.playerSpeedLv-1).speed;
    	Data.playerProduction = gamedataManager.getLevelData(Data.playerProductionLv-1).production;
        Data.playerLifeMax = gamedataManager.getLevelData(Data.playerLv-1).life;
    }
    
    /**
     * These flags must be set before the loop is stopped. The thread checks them after its loop
     * ends, and then it launches the game screen.
     */
    private void callGamePlay() {
    	isFinish = true;
    	moveActivity = Data.ACTIVITY_GAME_PLAY;
    	stopThread();
    	// Called from a touch handler on the UI thread; pause() blocks until run() has left its
    	// loop and gone through its finish steps.
    	pause();
    }
    
    /**
     * Only clears the flag; the loop stops after its current frame and sleep, and the caller does
     * not wait for it.
     */
    public void stopThread(){
        isLoop = false;
    }
    
    /**
     * Starts a new thread on each call, so each resume() must be matched by a pause() before the
     * next resume().
     */
    public void resume() {
        isLoop = true;
        mThread = new Thread(this);
        mThread.start();
    }
    
    /**
     * Stops the loop and waits for the render thread to end, retrying the join if the waiting
     * thread is interrupted. mThread must already have been set by resume().
     */
    public void pause() {
        isLoop = false;
        if(snd.loadBGM == R.raw.title){
        	snd.pauseBGM();
        }
        while (true) {
            try {
                mThread.join();
                break;
            } catch (InterruptedException e) {}
        }
    }
    
    /**
     * Draws bitmap centred on (x, y); for a 100-pixel-wide bitmap at x = 460 the left edge is 410.
     */
    private void drawBitmapCenter(Canvas c, Bitmap bitmap , int x , int y, Paint p){
    	c.drawBitmap(bitmap, x-bitmap.getWidth()/2, y-bitmap.getHeight()/2, p);
    }
    
    /**
     * The grade mark is drawn only for the Korean language setting.
     */
    private void drawIntro(Canvas c){
		c.drawBitmap(img.intro, 0, 0, p);
		c.drawBitmap(img.title, 9, 280, p);
		if(Data.lang == Data.KO){
			c.drawBitmap(img.grade_mark, 805, 20, p);
		}
    }
    
    /**
     * Button numbers 1 to 4 (start, help, option, credits) and 5 to 7 (easy, normal, hard) match
     * the circles tested in onTouchDifficultySelect; each pressed button is drawn with its "2"
     * image.
     */
    private void drawDifficultySelect(Canvas c){
		c.drawBitmap(img.intro, 0, 0, p);
		c.drawBitmap(img.title, 9, 280, p);
		c.drawRect(0, 0,  Data.gameWidth, Data.gameHeight,  paintBlackMask);
		
		if(selectButton == 5){
			c.drawBitmap(img.button_easy2, 497, 63, p);
		}else{
			c.drawBitmap(img.button_easy, 497, 63, p);
		}
		
		if(selectButton == 6){
			c.drawBitmap(img.button_normal2, 538, 186, p);
		}else{
			c.drawBitmap(img.button_normal, 538, 186, p);
		}
		
		if(selectButton == 7){
			c.drawBitmap(img.button_hard2, 497, 309, p);
		}else{
			c.drawBitmap(img.button_hard, 497, 309, p);
		}
		
		if(selectButton == 1){
			c.drawBitmap(img.button_start2, 783, 226, p);
		}else{
			c.drawBitmap(img.button_start1, 783, 226, p);
		}
		
		if(selectButton == 2){
			c.drawBitmap(img.button_help2, 732, 316, p);
		}else{
			c.drawBitmap(img.button_help1, 732, 316, p);
		}
		
		if(selectButton == 3){
			c.drawBitmap(img.button_option2, 835, 316, p);
		}else{
			c.drawBitmap(img.button_option1, 835, 316, p);
		}
		
		if(selectButton == 4){
			c.drawBitmap(img.button_credits2, 783, 407, p);
		}else{
			c.drawBitmap(img.button_credits1, 783, 407, p);
		}
    }
    
    /**
     * Numbers 2 to 6 match onTouchMainMenu; the top-left button (6) appears only when
     * Data.isMoreGame is set.
     */
    private void drawMainMenu(Canvas c){
		c.drawBitmap(img.intro, 0, 0, p);
		c.drawBitmap(img.title, 9, 280, p);
		c.drawRect(0, 0,  Data.gameWidth, Data.gameHeight,  paintBlackMask);
		
		if(selectButton == 2){
			c.drawBitmap(img.button_start2, 783, 226, p);
		}else{
			c.drawBitmap(img.button_start1, 783, 226, p);
		}
		
		if(selectButton == 3){
			c.drawBitmap(img.button_help2, 732, 316, p);
		}else{
			c.drawBitmap(img.button_help1, 732, 316, p);
		}
		
		if(selectButton == 4){
			c.drawBitmap(img.button_option2, 835, 316, p);
		}else{
			c.drawBitmap(img.button_option1, 835, 316, p);
		}
		
		if(selectButton == 5){
			c.drawBitmap(img.button_credits2, 783, 407, p);
		}else{
			c.drawBitmap(img.button_credits1, 783, 407, p);
		}
		if(Data.isMoreGame){
			if(selectButton == 6){
				c.drawBitmap(img.button_down2, 29, 22, p);
			}else{
				c.drawBitmap(img.button_down1, 29, 22, p);
			}
		}
    }

    /**
     * The highlight frame sits 10 pixels left of and above the selected card, which are 230 pixels
     * apart: selection 2 gives x = 151 + 230 = 381 against the card at 391.
     */
    private void drawSpeciesSelect(Canvas c){
		c.drawBitmap(img.intro, 0, 0, p);
		c.drawBitmap(img.title, 9, 280, p);
		c.drawRect(0, 0,  Data.gameWidth, Data.gameHeight,  paintBlackMask);
		
		drawBitmapCenter(c, img.text_select_species, Data.gameWidthCenter, 158, p);
		c.drawBitmap(img.species_bee, 161, 210, p);
		c.drawBitmap(img.species_ant, 391, 210, p);
		c.drawBitmap(img.species_spider, 621, 210, p);
		
		if(selectButton > 0){
			c.drawBitmap(img.levelup_select, 151+(selectButton-1)*230, 200, p);
		}
    }
    
    /**
     * Everything between save() and restore() is shifted up 70 pixels; the back button is drawn
     * after restore() at unshifted coordinates, where onTouchStatistics tests it.
     */
    private void drawStatistics(Canvas c){
		c.drawBitmap(img.intro, 0, 0, p);
		c.drawBitmap(img.title, 9, 280, p);
		c.drawRect(0, 0,  Data.gameWidth, Data.gameHeight,  paintBlackMask);
		
		c.save();
		c.translate(0, -70);
		
		c.drawBitmap(img.text_statistics, 233, 102, p);
		c.drawBitmap(img.statistics_window, 478, 188, p);
		c.drawBitmap(img.statistics_text1, 502, 225, p);
		
		// Fractional stats are scaled to whole numbers for display: power, production and life by
		// 10 and speed by 20, so a speed of 1.5 shows as 30.
		img.drawNum2(c, 610, 279, -1, 2, Data.playerLv, true);
		img.drawNum2(c, 655, 319, -1, 4, (int)(Data.playerPower*10), true);
		img.drawNum2(c, 655, 358, -1, 4, (int)(Data.playerSpeed*20), true);
		img.drawNum2(c, 673, 399, -1, 2, (int)(Data.playerProduction*10), true);
		img.drawNum2(c, 657, 439, -1, 4, (int)(Data.playerLifeMax*10), true);
		
		switch(Data.playerSpecies){
		case Data.SPECIES_BEE:
			c.drawBitmap(img.species_bee, 258, 189, p);
			c.drawBitmap(img.text_bee, 594, 225, p); 
			break;
		case Data.SPECIES_ANT:
			c.drawBitmap(img.species_ant, 258, 189, p);
			c.drawBitmap(img.text_ant, 594, 225, p); 
			break;
		case Data.SPECIES_SPIDER:
			c.drawBitmap(img.species_spider, 258, 189, p);
			c.drawBitmap(img.text_spider, 594, 225, p); 
			break;
		}

		c.drawBitmap(img.statistics_unit, 258, 508, p);
		c.drawBitmap(img.statistics_text2, 459, 534, p);
		
		img.drawNum2(c, 664, 544, -1, 8, Data.playerUnitKill, false);
		img.drawNum2(c, 664, 575, -1, 8, Data.playerUnitLost, false);
		
		c.translate(0, 70);
		c.restore();
		
		if(selectButton == 1){
			c.drawBitmap(img.button_back2, 829, 502, p);
		}else{
			c.drawBitmap(img.button_back1, 829, 502, p);
		}
    }
    
    /**
     * The first three buttons show the current setting (on or off) instead of a press; only reset
     * (4) and back (5) show the press state.
     */
    private void drawOption(Canvas c){
		c.drawBitmap(img.intro, 0, 0, p);
		c.drawBitmap(img.title, 9, 280, p);
		c.drawRect(0, 0,  Data.gameWidth, Data.gameHeight,  paintBlackMask);
		
		c.drawBitmap(img.option_window, 168, 197, p);
		c.drawBitmap(img.text_option, 265, 157, p);
		
		if(Data.isBGM){
			c.drawBitmap(img.button_bgm2, 223, 265, p);
		}else{
			c.drawBitmap(img.button_bgm1, 223, 265, p);
		}
		
		if(Data.isSound){
			c.drawBitmap(img.button_sound2, 353, 265, p);
		}else{
			c.drawBitmap(img.button_sound1, 353, 265, p);
		}
		
		if(Data.isVibration){
			c.drawBitmap(img.button_vibration2, 476, 265, p);
		}else{
			c.drawBitmap(img.button_vibration1, 476, 265, p);
		}
		
		if(selectButton == 4){
			c.drawBitmap(img.button_reset2, 613, 265, p);
		}else{
			c.drawBitmap(img.button_reset1, 613, 265, p);
		}
		
		if(selectButton == 5){
			c.drawBitmap(img.button_back2, 829, 502, p);
		}else{
			c.drawBitmap(img.button_back1, 829, 502, p);
		}
    }
    
    /**
     * Shows up to ten stages of Data.page, each marked open, boss or locked, with its number and
     * stars, plus the page arrows and the back, status and optional exp buttons.
     */
    private void drawStageSelect(Canvas c){
    	int loop;
    	boolean isOpen;
    	int x=0, y=0;
    	
		c.drawBitmap(img.intro, 0, 0, p);
		c.drawBitmap(img.title, 9, 280, p);
		c.drawRect(0, 0,  Data.gameWidth, Data.gameHeight,  paintBlackMask);
		
		// The last page shows only the remainder: with 25 stages, page 2 gives 25/10 = 2 <= 2, so
		// 25%10 = 5 stages (20 to 24); earlier pages show 10.
		if(gamedataManager.getStageCount()/10 <= Data.page){
			loop = gamedataManager.getStageCount()%10;
		}else{
			loop = 10;
		}
		
		c.save();
		c.translate(0, -50);

		for(int i=0; i < loop; i++){
			if(Data.page * 10 + i >= gamedataManager.getStageCount()){
				break;
			}

			// A stage is open when its index is at most clearStage; with clearStage 3, indexes 0
			// to 3 (shown as 1 to 4) are open.
			if(Data.page * 10 + i > Data.clearStage){
				isOpen = false;
			}else{
				isOpen = true;
			}

			// Fixed slots in three rows; getTouchStage uses the same slots, with centres offset by
			// (72, 82).
			switch(i){
				case 0: x=182; y=256; break;
				case 1: x=256; y=118; break;
				case 2: x=256; y=395; break;
				case 3: x=335; y=256; break;
				case 4: x=409; y=118; break;
				case 5: x=409; y=395; break;
				case 6: x=488; y=256; break;
				case 7: x=562; y=118; break;
				case 8: x=562; y=395; break;
				case 9: x=641; y=256; break;
			}
			
			if(isOpen){
				if(gamedataManager.getStageData(Data.page * 10 + i).getIsBoss()){
					c.drawBitmap(img.stage_select3, x, y, p);
				}else{
					c.drawBitmap(img.stage_select1, x, y, p);
				}
			}else{
				c.drawBitmap(img.stage_select2, x, y, p);
			}
			
			img.drawNum3(c, x+98, y+73, 1, 2, Data.page * 10 + i+1, true);

			if(Data.page * 10 + i < Data.starPoint.length){
				for(int j=0; j < Data.starPoint[Data.page * 10 + i]; j++){
					c.drawBitmap(img.star, x+13+j*23, y+101, p);
				}
			}
		}
		// Arrows end up 30 pixels above their nominal place (-50 + 20), which is why
		// onTouchStageSelect adds 30 to the touch y.
		c.translate(0, 20);
		
		// The pressed arrow is drawn only on this screen, because drawStageSelect2 reuses this
		// method while selectButton 1 and 2 there mean start and cancel.
		if(Data.status == Data.STATUS_STAGE_SELECT && selectButton == 1){
			c.drawBitmap(img.arrow_left[0], 25, 275, p);
		}else{
			if(Data.page == 0){
				c.drawBitmap(img.arrow_left[2], 25, 275, p);
			}else{
				c.drawBitmap(img.arrow_left[1], 25, 275, p);
			}
		}
		
		if(Data.status == Data.STATUS_STAGE_SELECT && selectButton == 2){
			c.drawBitmap(img.arrow_right[0], 850, 275, p);
		}else{
			if(Data.page == Data.pageMax){
				c.drawBitmap(img.arrow_right[2], 850, 275, p);
			}else{
				c.drawBitmap(img.arrow_right[1], 850, 275, p);
			}
		}
		
		c.translate(0, 30);
		c.restore();
		
		// High numbers 97 to 99 keep these buttons apart from the arrow numbers 1 and 2.
		if(selectButton == 99){
			c.drawBitmap(img.button_back2, 829, 502, p);
		}else{
			c.drawBitmap(img.button_back1, 829, 502, p);
		}
		
		if(selectButton == 98){
			c.drawBitmap(img.button_status2, 26, 507, p);
		}else{
			c.drawBitmap(img.button_status1, 26, 507, p);
		}
		
		// The exp button is shown only with in-app purchase enabled and while the player level is
		// below the size of the level table.
		if(Data.isInApp && Data.playerLv < gamedataManager.getLevelDataCount()){
			if(selectButton == 97){
				c.drawBitmap(img.button_exp2, 829, 50, p);
			}else{
				c.drawBitmap(img.button_exp1, 829, 50, p);
			}
		}
    }
    
    /**
     * Draws the stage grid underneath, dims it again, and draws the popup 70 pixels higher;
     * onTouchStageSelect2 adds 70 to touch y to match.
     */
    private void drawStageSelect2(Canvas c){
    	this.drawStageSelect(c);
    	
		c.drawRect(0, 0,  Data.gameWidth, Data.gameHeight,  paintBlackMask);
		
		c.save();
		c.translate(0, -70);
		
		c.drawBitmap(img.stage_select_window, 277, 126, p);
		
		// Shows the stars earned on the selected stage; selectStage must be a valid starPoint
		// index.
		for(int i=0; i < Data.starPoint[selectStage]; i++){
			c.drawBitmap(img.star2, 369+i*45, 183, p);
		}
		
		c.drawBitmap(img.text_stage, 362, 136, null);
		img.drawNum4(c, 590, 160, -1, 2, selectStage+1, true);
		
		c.drawBitmap(img.preview_window, 278, 247, p);
		// The preview is skipped when no bitmap was loaded for this stage.
		if(img.preview_stage != null){
			c.drawBitmap(img.preview_stage, 281, 251, p);
		}
		
		if(selectButton == 1){
			c.drawBitmap(img.button_start4, 277, 517, p);
		}else{
			c.drawBitmap(img.button_start3, 277, 517, p);
		}
		
		if(selectButton == 2){
			c.drawBitmap(img.button_cancel2, 497, 517, p);
		}else{
			c.drawBitmap(img.button_cancel1, 497, 517, p);
		}
		
		c.translate(0, 70);
		c.restore();
    }
    
    /**
     * Back is selectButton 1; the icon's hit rectangle comes from setCredits.
     */
    private void drawCredits(Canvas c){
		c.drawBitmap(img.intro, 0, 0, p);
		c.drawBitmap(img.title, 9, 280, p);
		c.drawRect(0, 0,  Data.gameWidth, Data.gameHeight,  paintBlackMask);
		
		c.drawBitmap(img.text_credits, 284, 160, p);
		c.drawBitmap(img.text_lanbedex, 203, 297, p);
		c.drawBitmap(img.text_mail, 382, 383, p);
		c.drawBitmap(img.icon_facebook, 700, 463, p);
			
		if(selectButton == 1){
			c.drawBitmap(img.button_back2, 829, 502, p);
		}else{
			c.drawBitmap(img.button_back1, 829, 502, p);
		}
    }
    
    /**
     * Draws one of four help pages by Data.page (0 to 3, with pageMax 3 set in setHelp), pages 1
     * to 3 animated from frameCount, followed by the page indicator, the arrows and the back
     * button.
     */
    private void drawHelp(Canvas c){
    	int frame;
    	Paint bugPaint = new Paint();
    	Paint bugPaint2 = new Paint();
    	Paint paintLine = new Paint();
    	Paint basePaint = new Paint();
    	Paint paintGauge = new Paint();
    	
    	paintLine.setStyle(Paint.Style.STROKE);
    	DashPathEffect dashPath = new DashPathEffect(new float[]{5,5}, 2);
    	paintLine.setPathEffect(dashPath);
    	paintLine.setStrokeWidth(3);
    	paintLine.setColor(Color.BLUE);
        paintGauge.setARGB(255, 255, 200, 33);
        
        bugPaint.setColorFilter(new LightingColorFilter(0xFFC95B, 0));
        bugPaint2.setColorFilter(new LightingColorFilter(0x7E9845, 0));
    	
		c.drawBitmap(img.intro, 0, 0, p);
		c.drawBitmap(img.title, 9, 280, p);
		c.drawRect(0, 0,  Data.gameWidth, Data.gameHeight,  paintBlackMask);

		c.save();
		c.translate(0, -100);

		c.drawBitmap(img.popup3, 177, 166, p);
		c.drawBitmap(img.text_help, 326, 120, p);
    	
		// Page 0 is static text whose positions differ per language so each translation fits the
		// window.
		if(Data.page == 0){
    		if(Data.lang == Data.KO){
    			c.drawBitmap(img.help_text1, 202, 189, p);
    			c.drawBitmap(img.help_text2, 202, 369, p);
    			c.drawBitmap(img.help_text3, 234, 336, p);
    			c.drawBitmap(img.help_text4, 233, 541, p);
    			
    			c.drawBitmap(img.help_base1, 259, 222, p);
    			c.drawBitmap(img.help_base2, 198, 400, p);
    		}else if(Data.lang == Data.JA){
    			c.drawBitmap(img.help_text1, 202, 189, p);
    			c.drawBitmap(img.help_text2, 202, 380, p);
    			c.drawBitmap(img.help_text3, 234, 324, p);
    			c.drawBitmap(img.help_text4, 233, 541, p);
    			
    			c.drawBitmap(img.help_base1, 259, 222, p);
    			c.drawBitmap(img.help_base2, 198, 412, p);
    		}else if(Data.lang == Data.TH){
    			c.drawBitmap(img.help_text1, 202, 189, p);
    			c.drawBitmap(img.help_text2, 202, 355, p);
    			c.drawBitmap(img.help_text3, 207, 328, p);
    			c.drawBitmap(img.help_text4, 233, 527, p);
    			
    			c.drawBitmap(img.help_base1, 259, 222, p);
    			c.drawBitmap(img.help_base2, 198, 381, p);
    		}else if(Data.lang == Data.IN){
    			c.drawBitmap(img.help_text1, 202, 189, p);
    			c.drawBitmap(img.help_text2, 202, 355, p);
    			c.drawBitmap(img.help_text3, 300, 320, p);
    			c.drawBitmap(img.help_text4, 215, 518, p);
    			
    			c.drawBitmap(img.help_base1, 259, 222, p);
    			c.drawBitmap(img.help_base2, 198, 381, p);
    		}else{
    			c.drawBitmap(img.help_text1, 202, 189, p);
    			c.drawBitmap(img.help_text2, 202, 355, p);
    			c.drawBitmap(img.help_text3, 210, 328, p);
    			c.drawBitmap(img.help_text4, 233, 518, p);
    			
    			c.drawBitmap(img.help_base1, 259, 222, p);
    			c.drawBitmap(img.help_base2, 198, 381, p);
    		}
    		
		}else if(Data.page == 1){
			// Each animation step lasts two frames and the cycle has 11 steps; frameCount 15 gives
			// 15/2 = 7, 7%11 = 7, showing one bug.
			frame = frameCount/2%11;
			
			c.drawBitmap(img.help_text5, 197, 209, p);
			c.drawBitmap(img.help_background, 239, 251, p);
			c.drawBitmap(img.help_text6, 243, 510, p);
			c.drawBitmap(img.help_way1, 287, 367, p);

			// The base flashes lighter on steps 0, 2 and 4 while the finger drag starts.
			if(frame <= 4 && frame%2 == 0){
				basePaint.setColorFilter(new LightingColorFilter(0xAAAAAA, 0));
			}
			c.drawBitmap(img.help_base3, 295, 302, basePaint);
			c.drawBitmap(img.help_base4, 581, 305, p);
			
			
			// Steps 0 to 4 move the finger 70 pixels right and extend the dashed line behind it; 5
			// and 6 show nothing; 7 to 10 show bugs moving along the path.
			switch(frame){
				case 0:
					c.drawBitmap(img.help_finger, 340, 384, p);
					break;
				case 1:
					c.drawLine(351, 391, 428, 391, paintLine);
					c.drawBitmap(img.help_finger, 410, 384, p);
					break;
				case 2:
					c.drawLine(351, 391, 497, 391, paintLine);
					c.drawBitmap(img.help_finger, 480, 384, p);
					break;
				case 3:
					c.drawLine(351, 391, 567, 391, paintLine);
					c.drawBitmap(img.help_finger, 550, 384, p);
					break;
				case 4:
					c.drawLine(351, 391, 631, 391, paintLine);
					c.drawBitmap(img.help_finger, 620, 384, p);
					break;
				case 7:
					c.drawBitmap(img.bugs[0][0], 408, 354, bugPaint);
					break;
				case 8:
					c.drawBitmap(img.bugs[0][0], 408, 352, bugPaint);
					c.drawBitmap(img.bugs[0][0], 454, 358, bugPaint);
					break;
				case 9:
					c.drawBitmap(img.bugs[0][0], 408, 354, bugPaint);
					c.drawBitmap(img.bugs[0][0], 454, 356, bugPaint);
					c.drawBitmap(img.bugs[0][0], 505, 354, bugPaint);
					break;
				case 10:
					c.drawBitmap(img.bugs[0][0], 438, 356, bugPaint);
					c.drawBitmap(img.bugs[0][0], 484, 354, bugPaint);
					c.drawBitmap(img.bugs[0][0], 535, 356, bugPaint);
					break;
			}
		}else if(Data.page == 2){
			// Page 2 cycles through 14 steps: the finger draws a two-segment path (steps 0 to 7),
			// then bugs follow it (9 to 13).
			frame = frameCount/2%14;
			
			c.drawBitmap(img.help_text7, 196, 210, p);
			
			if(Data.lang == Data.KO){
				c.drawBitmap(img.help_text8, 243, 510, p);
			}else if(Data.lang == Data.JA){
				c.drawBitmap(img.help_text8, 216, 510, p);
			}else if(Data.lang == Data.TH){
				c.drawBitmap(img.help_text8, 220, 505, p);
			}else if(Data.lang == Data.IN){
				c.drawBitmap(img.help_text8, 215, 495, p);
			}else{
				c.drawBitmap(img.help_text8, 243, 495, p);
			}
			
			// For English the drawing below is moved up 10 pixels and moved back at the end of
			// this page.
			if(Data.lang == Data.EN){
				c.translate(0, -10);
			}
			
			c.drawBitmap(img.help_background, 239, 251, p);
			
			c.drawBitmap(img.help_way2, 272, 325, p);
			c.drawBitmap(img.help_base3, 280, 259, p);
			c.drawBitmap(img.help_base3, 386, 360, p);	
			c.drawBitmap(img.help_base4, 618, 278, p);
			
			switch(frame){
				case 0:
					c.drawBitmap(img.help_finger, 329, 329, p);
					break;
				case 1:
					c.drawLine(335, 350, 442, 450, paintLine);
					c.drawBitmap(img.help_finger, 356, 358, p);
					break;
				case 2:
					c.drawLine(335, 350, 442, 450, paintLine);
					c.drawBitmap(img.help_finger, 383, 388, p);
					break;
				case 3:
					c.drawLine(335, 350, 442, 450, paintLine);
					c.drawBitmap(img.help_finger, 409, 417, p);
					break;
				case 4:
					c.drawLine(335, 350, 442, 450, paintLine);
					c.drawBitmap(img.help_finger, 466, 397, p);
					break;
				case 5:
					c.drawLine(335, 350, 442, 450, paintLine);
					c.drawLine(442, 450, 547, 410, paintLine);
					c.drawBitmap(img.help_finger, 526, 376, p);
					break;
				case 6:
					c.drawLine(335, 350, 442, 450, paintLine);
					c.drawLine(442, 450, 608, 387, paintLine);
					c.drawBitmap(img.help_finger, 585, 356, p);
					break;
				case 7:
					c.drawLine(335, 350, 442, 450, paintLine);
					c.drawLine(442, 450, 665, 365, paintLine);
					c.drawBitmap(img.help_finger, 643, 326, p);
					break;
				case 9:
					c.drawBitmap(img.bugs[0][1], 344, 337, bugPaint);
					c.drawBitmap(img.bugs[0][1], 488, 396, bugPaint);
					break;
				case 10:
					c.drawBitmap(img.bugs[0][1], 344, 335, bugPaint);
					c.drawBitmap(img.bugs[0][1], 362, 357, bugPaint);
					c.drawBitmap(img.bugs[0][1], 488, 398, bugPaint);
					c.drawBitmap(img.bugs[0][1], 521, 383, bugPaint);
					
					break;
				case 11:
					c.drawBitmap(img.bugs[0][1], 344, 337, bugPaint);
					c.drawBitmap(img.bugs[0][1], 362, 355, bugPaint);
					c.drawBitmap(img.bugs[0][1], 382, 378, bugPaint);
					c.drawBitmap(img.bugs[0][1], 488, 396, bugPaint);
					c.drawBitmap(img.bugs[0][1], 521, 385, bugPaint);
					c.drawBitmap(img.bugs[0][1], 554, 371, bugPaint);
					break;
				case 12:
					c.drawBitmap(img.bugs[0][1], 362, 357, bugPaint);
					c.drawBitmap(img.bugs[0][1], 382, 380, bugPaint);
					c.drawBitmap(img.bugs[0][1], 488, 398, bugPaint);
					c.drawBitmap(img.bugs[0][1], 521, 383, bugPaint);
					c.drawBitmap(img.bugs[0][1], 554, 373, bugPaint);
					c.drawBitmap(img.bugs[0][1], 582, 358, bugPaint);
					break;
				case 13:
					c.drawBitmap(img.bugs[0][1], 362, 357, bugPaint);
					c.drawBitmap(img.bugs[0][1], 382, 378, bugPaint);
					c.drawBitmap(img.bugs[0][1], 521, 385, bugPaint);
					c.drawBitmap(img.bugs[0][1], 554, 371, bugPaint);
					c.drawBitmap(img.bugs[0][1], 582, 360, bugPaint);
					break;
			}
			if(Data.lang == Data.EN){
				c.translate(0, 10);
			}
		}else if(Data.page == 3){
			// Page 3 cycles 11 steps: the finger drags the skill mark left 60 pixels per step from
			// step 4, and steps 9 and 10 show the placed mark and an emptied gauge.
			frame = frameCount/2%11;
			RectF rect = new RectF(239, 251 , 239 + img.help_background.getWidth(), 251 + img.help_background.getHeight());
			
			
			if(Data.lang == Data.IN){
				c.drawBitmap(img.help_text9, 196, 200, p);
			}else{
				c.drawBitmap(img.help_text9, 196, 190, p);
			}
			
			// These three languages move the picture up 20 pixels, undone after the finger is
			// drawn.
			if(Data.lang == Data.JA || Data.lang == Data.TH || Data.lang == Data.IN){
				c.translate(0, -20);
			}
			
			c.drawBitmap(img.help_background, 239, 251, p);
			c.drawRoundRect(rect, 5, 5, paintBlackMask);
			c.drawBitmap(img.help_skill, 239, 251, p);
			
			switch(frame){
				case 5:
					drawBitmapCenter(c, img.skill_mark1_1, 575, 384, p);
					break;
				case 6:
					drawBitmapCenter(c, img.skill_mark1_1, 515, 377, p);
					break;
				case 7:
					drawBitmapCenter(c, img.skill_mark1_1, 455, 370, p);
					break;
				case 8:
					drawBitmapCenter(c, img.skill_mark1_1, 395, 363, p);
					break;
				case 9:
				case 10:
					drawBitmapCenter(c, img.skill_mark1_2, 395, 363, p);
					break;
			}

			c.drawBitmap(img.help_base3, 500, 295, p);	
			
			c.drawBitmap(img.bugs[0][0], 319, 351, bugPaint2);
			c.drawBitmap(img.bugs[0][0], 359, 346, bugPaint2);
			c.drawBitmap(img.bugs[0][0], 399, 351, bugPaint2);
			c.drawBitmap(img.bugs[0][0], 439, 346, bugPaint2);
			
			c.drawBitmap(img.skill_gauge1, 597, 349, p);
			
			// Before step 9 the gauge is drawn full; from step 9 it shows the used state.
			if(frame < 9){
				c.drawCircle(666, 412, 60, paintGauge);
				c.drawBitmap(img.skill_gauge2, 591, 338, p);
				c.drawBitmap(img.skill_gauge_mark1_2, 616, 362, p);
			}else{
				c.drawBitmap(img.skill_gauge_mark1_1, 616, 362, p);
			}
			
			if(Data.lang == Data.TH){
				c.drawBitmap(img.help_text10, 230, 505, p);
			}else{
				c.drawBitmap(img.help_text10, 241, 510, p);
			}
			
			switch(frame){
				case 4:
					c.drawBitmap(img.help_finger, 620, 383, p);
					break;
				case 5:
					c.drawBitmap(img.help_finger, 560, 376, p);
					break;
				case 6:
					c.drawBitmap(img.help_finger, 500, 369, p);
					break;
				case 7:
					c.drawBitmap(img.help_finger, 440, 362, p);
					break;
				case 8:
					c.drawBitmap(img.help_finger, 380, 355, p);
					break;
			}
			
			if(Data.lang == Data.JA || Data.lang == Data.TH || Data.lang == Data.IN){
				c.translate(0, 20);
			}
		}
		
		// Page indicator: help_page_num[page+1] for the current page, index 0 between them, and
		// help_page_num[pageMax+1] for the total.
		drawBitmapCenter(c, img.help_page_num[Data.page+1], 460, 600, p);
		drawBitmapCenter(c, img.help_page_num[0], 484, 600, p);
		drawBitmapCenter(c, img.help_page_num[Data.pageMax+1], 508, 600, p);
		
		c.translate(0, 100);
		c.restore();
		
		// Arrows and back are drawn after restore() without the 100-pixel shift, at the positions
		// tested in onTouchHelp.
		if(selectButton == 1){
			c.drawBitmap(img.arrow_left[0], 25, 275, p);
		}else if(Data.page == 0){
			c.drawBitmap(img.arrow_left[2], 25, 275, p);
		}else{
			c.drawBitmap(img.arrow_left[1], 25, 275, p);
		}
		
		if(selectButton == 2){
			c.drawBitmap(img.arrow_right[0], 850, 275, p);
		}else if(Data.page == Data.pageMax){
			c.drawBitmap(img.arrow_right[2], 850, 275, p);
		}else{
			c.drawBitmap(img.arrow_right[1], 850, 275, p);
		}
		
		if(selectButton == 4){
			c.drawBitmap(img.button_back2, 829, 502, p);
		}else{
			c.drawBitmap(img.button_back1, 829, 502, p);
		}
    }
    
    /**
     * Dispatches on Data.status; an unknown status leaves the previous frame in the framebuffer.
     * frameCount advances once per drawn frame on every screen.
     */
    private void drawMain(Canvas c){
		switch(Data.status){
			case Data.STATUS_INTRO: drawIntro(c); break;
			case Data.STATUS_MAIN_MENU: drawMainMenu(c); break;
			case Data.STATUS_STATISTICS: drawStatistics(c); break;
			case Data.STATUS_SPECIES_SELECT: drawSpeciesSelect(c); break;
			case Data.STATUS_OPTION: drawOption(c); break;
			case Data.STATUS_STAGE_SELECT: drawStageSelect(c); break;
			case Data.STATUS_STAGE_SELECT2: drawStageSelect2(c); break;
			case Data.STATUS_CREDITS: drawCredits(c); break;
			case Data.STATUS_HELP: drawHelp(c); break;
			case Data.STATUS_DIFFICULTY_SELECT: drawDifficultySelect(c); break;
		}
		
		frameCount++;
    }
    
    /**
     * The main menu uses circle tests only, so no hit rectangles are kept.
     */
    private void setMainMenu(){
        Data.status = Data.STATUS_MAIN_MENU;
        rectButton = null;
    }
    
    /**
     * Euclidean distance truncated to int; (0,0) to (3,4) gives 5. Callers compare it with a
     * button radius, 55 for most buttons and 72 for the difficulty buttons.
     */
    private int getDistance(int xStart, int yStart, int xEnd, int yEnd){
    	int xDistance = Math.abs(xEnd - xStart);
    	int yDistance = Math.abs(yEnd - yStart);
    	int distance = (int)Math.sqrt(xDistance*xDistance + yDistance*yDistance);
    	
    	return distance;
    }
    
    // #################### Intro ####################
    private void onTouchIntro(MotionEvent event) {
    	setMainMenu();
    }
    
    // #################### Species Select ####################
    private void setSpeciesSelect(){
    	Data.status = Data.STATUS_SPECIES_SELECT;
    	rectButton = new Rect[3];
    	rectButton[0] = new Rect(161, 210, 369, 518);
    	rectButton[1] = new Rect(391, 210, 599, 518);
    	rectButton[2] = new Rect(621, 210, 829, 518);
    }
    
    private void setStatistics(){
    	Data.status = Data.STATUS_STATISTICS;
    }
    
    /**
     * Also sets the page count and opens the page holding the next playable stage: with 25 stages
     * pageMax = 24/10 = 2, and clearStage 13 opens page 1. A clearStage past the last page, such
     * as 49 with 25 stages, is clamped to pageMax.
     */
    private void setStageSelect(){
    	Data.status = Data.STATUS_STAGE_SELECT;
    	rectButton = new Rect[2];
    	rectButton[0] = new Rect(26, 276, 116, 370);
    	rectButton[1] = new Rect(849, 276, 938, 370);
    	
    	Data.pageMax = (gamedataManager.getStageCount()-1)/10;
    	Data.page = Data.clearStage/10;
    	if(Data.page > Data.pageMax){
    		Data.page = Data.pageMax;
    	}
    }
    
    private void setDifficultySelect(){
    	Data.status = Data.STATUS_DIFFICULTY_SELECT;
    	rectButton = null;
    }
    
    /**
     * On confirmation, music is restarted if it was off, since resetPlayerData turns the BGM
     * setting back on, and then all saved progress is removed.
     */
    private void alertReset() {
        if(alertPopup==null){
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);

            alert.setTitle("RESET");
            alert.setCancelable(false);

            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                    if(Data.isBGM==false){
                    	snd.playBGM();
                    }

            		resetPlayerData();
                    }
            });

            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {}
            });

            alertPopup = alert.create();
        }
        alertPopup.show();
    }
    
    /**
     * Rectangles 1 to 3 are the BGM, sound and vibration toggles and 4 is reset, in the order
     * onTouchOption numbers them.
     */
    private void setOption(){
    	Data.status = Data.STATUS_OPTION;
    	rectButton = new Rect[4];
    	rectButton[0] = new Rect(223, 264, 331, 394);
    	rectButton[1] = new Rect(353, 264, 461, 394);
    	rectButton[2] = new Rect(483, 264, 591, 394);
    	rectButton[3] = new Rect(613, 264, 721, 394);
    }
    
    private void setCredits(){
    	Data.status = Data.STATUS_CREDITS;
    	rectButton = new Rect[1];
    	rectButton[0] = new Rect(692, 456, 767, 528);
    }
    
    /**
     * Data.page and Data.pageMax are shared with stage select, so setStageSelect recomputes them
     * when that screen is shown again.
     */
    private void setHelp(){
    	Data.status = Data.STATUS_HELP;
    	rectButton = new Rect[2];
    	rectButton[0] = new Rect(26, 276, 116, 370);
    	rectButton[1] = new Rect(849, 276, 938, 370);
    	
    	Data.pageMax = 3;
    	Data.page = 0;
    }
    
    /**
     * Saves the three sound settings; called when leaving options by the back button or the back
     * key.
     */
    private void seveOption(){
    	edit.putBoolean("bgm", Data.isBGM);
    	edit.putBoolean("sound", Data.isSound);
    	edit.putBoolean("vibration", Data.isVibration);
    	edit.commit();
    }
    
    /**
     * On DOWN the circles are tested in order and the first hit wins. On UP the chosen difficulty
     * is stored, and its saved species decides the next screen: -1 (none saved) goes to species
     * select, otherwise the profile is loaded and stage select opens.
     */
    private void onTouchDifficultySelect(MotionEvent event) {
    	switch(event.getAction()){
    		case MotionEvent.ACTION_DOWN:
    			if(getDistance(836, 282, (int)event.getX(), (int)event.getY()) <= 55){
    				selectButton = 1;
    				snd.playButton();
    			}else if(getDistance(784, 377, (int)event.getX(), (int)event.getY()) <= 55){
    				selectButton = 2;
    				snd.playButton();
    			}else if(getDistance(888, 377, (int)event.getX(), (int)event.getY()) <= 55){
    				selectButton = 3;
    				snd.playButton();
    			}else if(getDistance(836, 468, (int)event.getX(), (int)event.getY()) <= 55){
    				selectButton = 4;
    				snd.playButton();
    			}else if(getDistance(570, 145, (int)event.getX(), (int)event.getY()) <= 72){
    				selectButton = 5;
    				snd.playButton();
    			}else if(getDistance(640, 270, (int)event.getX(), (int)event.getY()) <= 72){
    				selectButton = 6;
    				snd.playButton();
    			}else if(getDistance(570, 393, (int)event.getX(), (int)event.getY()) <= 72){
    				selectButton = 7;
    				snd.playButton();
    			}
    			break;
    		case MotionEvent.ACTION_UP:
    			if(selectButton == 1){
    				setMainMenu();
    			}else if(selectButton == 2){
        			img.loadHelp(activity);
        			setHelp();
    			}else if(selectButton == 3){
        			img.loadOption(activity);
        			setOption();
    			}else if(selectButton == 4){
        			img.loadCredits(activity);
        			setCredits();
    			}else if(selectButton == 5){
    				Data.difficulty = Data.DIFFICULT_EASY;
    				
    		    	int species = pref.getInt("playerSpecies_easy", -1);

    				if(species == -1){
	    				setSpeciesSelect();
	    			}else{
	    				dataLoad();
	    				setStageSelect();
	    			}
    			}else if(selectButton == 6){
    				Data.difficulty = Data.DIFFICULT_NORMAL;
    		    	int species = pref.getInt("playerSpecies", -1);

    				if(species == -1){
	    				setSpeciesSelect();
	    			}else{
	    				dataLoad();
	    				setStageSelect();
	    			}
    			}else if(selectButton == 7){
    				Data.difficulty = Data.DIFFICULT_HARD;
    		    	int species = pref.getInt("playerSpecies_hard", -1);

    				if(species == -1){
	    				setSpeciesSelect();
	    			}else{
	    				dataLoad();
	    				setStageSelect();
	    			}
    			}
    			selectButton = 0;
    			break;
    	}
    }

    /**
     * Help, option and credits load their images before switching screens; leaving those screens
     * sets Data.message so run() frees them after the next frame.
     */
    private void onTouchMainMenu(MotionEvent event) {
    	switch(event.getAction()){
    		case MotionEvent.ACTION_DOWN:
    			if(getDistance(836, 282, (int)event.getX(), (int)event.getY()) <= 55){
    				selectButton = 2;
    				snd.playButton();
    			}else if(getDistance(784, 377, (int)event.getX(), (int)event.getY()) <= 55){
    				selectButton = 3;
    				snd.playButton();
    			}else if(getDistance(888, 377, (int)event.getX(), (int)event.getY()) <= 55){
    				selectButton = 4;
    				snd.playButton();
    			}else if(getDistance(836, 468, (int)event.getX(), (int)event.getY()) <= 55){
    				selectButton = 5;
    				snd.playButton();
    			}else if(getDistance(82, 84, (int)event.getX(), (int)event.getY()) <= 55){
    				selectButton = 6;
    				snd.playButton();
    			}
    			break;
    		case MotionEvent.ACTION_UP:
    			if(selectButton == 2){
    				setDifficultySelect();
    			}else if(selectButton == 3){
        			img.loadHelp(activity);
        			setHelp();
    			}else if(selectButton == 4){
        			img.loadOption(activity);
        			setOption();
    			}else if(selectButton == 5){
        			img.loadCredits(activity);
        			setCredits();
    			}else if(selectButton == 6){
    		        callMoreGame();
    			}
    			selectButton = 0;
    			break;
    	}
    }
    
    /**
     * Only acts when Data.isMoreGame is set, the same flag that makes drawMainMenu show the
     * button; it opens a store search through an ACTION_VIEW intent.
     */
    private void callMoreGame(){
    	Uri url;
    	Intent web;
    	
    	if(Data.isMoreGame){
	    	url = Uri.parse("market://search?q=pub:ExamplePublisher");
	    	web = new Intent(Intent.ACTION_VIEW, url);
	    	activity.startActivity(web);
    	}
    }
    
    /**
     * On DOWN the last rectangle containing the touch wins, with no sound. On UP the species
     * (selectButton-1) is committed first, so dataLoad's initPlayerData finds it, then the profile
     * is loaded and stage select opens.
     */
    private void onTouchSpeciesSelect(MotionEvent event) {
    	switch(event.getAction()){
    		case MotionEvent.ACTION_DOWN:
    			for(int i=0; i < rectButton.length; i++){
    				if(rectButton[i].contains((int)event.getX(), (int)event.getY())){
    					selectButton = i+1;
    				}
    			}
    			break;
    		case MotionEvent.ACTION_UP:
    			if(selectButton > 0){
    				if(Data.difficulty == Data.DIFFICULT_EASY){
	    				edit.putInt("playerSpecies_easy", selectButton-1);
    				}else if(Data.difficulty == Data.DIFFICULT_HARD){
	    				edit.putInt("playerSpecies_hard", selectButton-1);
    				}else{
	    				edit.putInt("playerSpecies", selectButton-1);
    				}
    				edit.commit();
    				
    				Data.playerSpecies = selectButton-1;
    				Data.playerLv = 1;
    	    		if(Data.playerSpecies == Data.SPECIES_BEE){
    		    		Data.playerPowerLv = 1;
    		    		Data.playerSpeedLv = 3;
    		    		Data.playerProductionLv = 1;
    	    		}else if(Data.playerSpecies == Data.SPECIES_ANT){
    		    		Data.playerPowerLv = 1;
    		    		Data.playerSpeedLv = 1;
    		    		Data.playerProductionLv = 3;
    	    		}else{
    		    		Data.playerPowerLv = 3;
    		    		Data.playerSpeedLv = 1;
    		    		Data.playerProductionLv = 1;
    	    		}
    	    		dataLoad();
    				setStageSelect();
    			}
    			selectButton = 0;
    			break;
    	}
    }
    
    /**
     * Back returns to stage select and asks run() to free the statistics images after the next
     * frame.
     */
    private void onTouchStatistics(MotionEvent event) {
    	switch(event.getAction()){
    		case MotionEvent.ACTION_DOWN:
    			if(getDistance(883, 562, (int)event.getX(), (int)event.getY()) <= 55){
    				selectButton = 1;
    				snd.playButton();
    			}
    			break;
    		case MotionEvent.ACTION_UP:
    			if(selectButton == 1){
    				setStageSelect();
                	Data.message = Data.MESSAGE_RELEASE_STATISTICS;
    			}
    			selectButton = 0;
    			break;
    	}
    }
    
    /**
     * On DOWN the first matching rectangle is taken, then the back circle overrides it if it also
     * hits. On UP, toggling BGM pauses or plays music at once, while sound and vibration only flip
     * flags; all three are saved when the screen is left.
     */
    private void onTouchOption(MotionEvent event) {
		switch(event.getAction()){
    		case MotionEvent.ACTION_DOWN:
    			for(int i=0; i < rectButton.length; i++){
    				if(rectButton[i].contains((int)event.getX(), (int)event.getY())){
    					selectButton = i+1;
        				snd.playButton();
    					break;
    				}
    			}
    			
    			if(getDistance(883, 562, (int)event.getX(), (int)event.getY()) <= 55){
    				selectButton = 5;
    				snd.playButton();
    			}
    			break;
    		case MotionEvent.ACTION_UP:
    			if(selectButton == 1){
    				if(Data.isBGM){
    					Data.isBGM = false;
    					snd.pauseBGM();
    				}else{
	    				Data.isBGM = true;
	    				snd.playBGM();
    				}
    			}else if(selectButton == 2){
    				if(Data.isSound){
    					Data.isSound = false;
    				}else{
	    				Data.isSound = true;
    				}
    			}else if(selectButton == 3){
    				if(Data.isVibration){
    					Data.isVibration = false;
    				}else{
	    				Data.isVibration = true;
    				}
    			}else if(selectButton == 4){
    	    		alertReset();
    			}else if(selectButton == 5){
    	        	seveOption();
    				setMainMenu();
                	Data.message = Data.MESSAGE_RELEASE_OPTION;
    			}
    			selectButton = 0;
    			break;
    	}
    }
    
    /**
     * Returns the slot (1 to 10) whose circle of radius 55 contains the point, or 0. Centres are
     * the slot draw positions plus (72, 82): slot 1, drawn at (182, 256), has its centre at (254,
     * 338). The caller adds 50 to y to undo the grid's upward shift.
     */
    private int getTouchStage(int x, int y){
    	int stage = 0;

    	if(getDistance(254, 338, x, y) <= 55){
    		stage = 1;
    	}else if(getDistance(328, 200, x, y) <= 55){
    		stage = 2;
    	}else if(getDistance(328, 477, x, y) <= 55){
    		stage = 3;
    	}else if(getDistance(407, 338, x, y) <= 55){
    		stage = 4;
    	}else if(getDistance(481, 200, x, y) <= 55){
    		stage = 5;
    	}else if(getDistance(481, 477, x, y) <= 55){
    		stage = 6;
    	}else if(getDistance(560, 338, x, y) <= 55){
    		stage = 7;
    	}else if(getDistance(634, 200, x, y) <= 55){
    		stage = 8;
    	}else if(getDistance(634, 477, x, y) <= 55){
    		stage = 9;
    	}else if(getDistance(713, 338, x, y) <= 55){
    		stage = 10;
    	}

    	return stage;
    }
    
    /**
     * With Data.isCheat every index counts as open, even ones past the stage count; otherwise the
     * index must exist and be at most clearStage.
     */
    private boolean isOpenStage(int stage){
    	if(Data.isCheat){
    		return true;
    	}else{
    		if(stage >= gamedataManager.getStageCount()){
    			return false;
    		}else if(stage <= Data.clearStage){
    			return true;
    		}
    		
    		return false;
    	}
    }
    
    /**
     * The start and cancel rectangles are in the popup's coordinates before its 70-pixel shift.
     * Resetting selectButton means the UP of the tap that opened this screen does nothing here.
     */
    private void setStageSelect2(){
    	Data.status = Data.STATUS_STAGE_SELECT2;
    	rectButton = new Rect[2];
    	rectButton[0] = new Rect(277, 517, 465, 585);
    	rectButton[1] = new Rect(497, 517, 684, 585);
    	
    	selectButton = 0;
    	
        img.loadPreviewStage(activity, selectStage+1);
    }
    
    /**
     * Arrows are tested with y + 30 and stage circles with y + 50 to undo the drawing offsets.
     * Touching an open stage opens the popup right away on DOWN; a locked stage returns with no
     * sound. The back (99), status (98) and exp (97) circles are checked only when no stage slot
     * was hit.
     */
    private void onTouchStageSelect(MotionEvent event) {
		switch(event.getAction()){
    		case MotionEvent.ACTION_DOWN:
    			for(int i=0; i < rectButton.length; i++){
    				if(rectButton[i].contains((int)event.getX(), (int)event.getY()+30)){
    	    			selectButton = i+1;
        				snd.playButton();
    					break;
    				}
    			}
    			
    			// selectButton is 0 after every UP, so this branch runs only when neither arrow
    			// was hit.
    			if(selectButton <= 0){
    				int select = getTouchStage((int)event.getX(), (int)event.getY()+50);
    				
    				if(select > 0){
    					if(isOpenStage(Data.page*10+(select-1))){
    						selectStage = Data.page*10+(select-1);
    						snd.playButton();
    						setStageSelect2();
    					}
    					return;
    				}else if(getDistance(883, 562, (int)event.getX(), (int)event.getY()) <= 55){
    					selectButton = 99;
	    				snd.playButton();
    				}else if(getDistance(79, 570, (int)event.getX(), (int)event.getY()) <= 55){
    					selectButton = 98;
	    				snd.playButton();
    				}else if(getDistance(883, 105, (int)event.getX(), (int)event.getY()) <= 55 && Data.isInApp){
    					selectButton = 97;
	    				snd.playButton();
    				}
    			}
    			break;
    		case MotionEvent.ACTION_UP:
    			if(selectButton == 1){
    				if(Data.page > 0){
    					Data.page--;
    				}
    			}else if(selectButton == 2){
    				if(Data.page < Data.pageMax){
    					Data.page++;
    				}
    			}else if(selectButton == 97){
    				// The exp condition is checked again at release, matching the one that decides
    				// whether the button is drawn.
    				if(Data.isInApp && Data.playerLv < gamedataManager.getLevelDataCount()){
    					activity.expPointUp();
    				}
    			}else if(selectButton == 99){
    				setMainMenu();
    			}else if(selectButton == 98){
        			img.loadStatistics(activity);
        			setStatistics();
    			}
    			selectButton = 0;
    			break;
    	}
    }
    
    /**
     * Start (1) hands off to game play; cancel (2) rebuilds stage select, which also moves the
     * page back to the one holding clearStage.
     */
    private void onTouchStageSelect2(MotionEvent event) {
		switch(event.getAction()){
    		case MotionEvent.ACTION_DOWN:
    			for(int i=1; i <= rectButton.length; i++){
    				// The rectangles are tested with the touch y shifted by 70, as drawStageSelect2
    				// draws them, and are numbered from 1.
    				if(rectButton[i-1].contains((int)event.getX(), (int)event.getY()+70)){
    	    			selectButton = i;
        				snd.playButton();
    					break;
    				}
    			}
    			break;
    		case MotionEvent.ACTION_UP:
    			if(selectButton == 1){
    				callGamePlay();
    			}else if(selectButton == 2){
    	    		setStageSelect();
    			}
    			selectButton = 0;
    			break;
    	}
    }
    
    /**
     * Opens a fixed web page through an ACTION_VIEW intent, leaving this screen running
     * underneath.
     */
    private void callFacebookLink() {
    	Log.d("bugking", "callFacebookLink()");
    	Intent web;
    	Uri url = Uri.parse("http://social.example/pages/game");
		
		web = new Intent(Intent.ACTION_VIEW, url);
		activity.startActivity(web);
    }
    
    /**
     * The link icon fires on DOWN at once, while back waits for UP; back then frees the credits
     * images through Data.message.
     */
    private void onTouchCredits(MotionEvent event) {
    	Log.d("bugking", "callFacebookLink()");
		switch(event.getAction()){
    		case MotionEvent.ACTION_DOWN:
    			if(getDistance(883, 562, (int)event.getX(), (int)event.getY()) <= 55){
    				selectButton = 1;
    				snd.playButton();
    			}
    			
    			if(rectButton[0].contains((int)event.getX(), (int)event.getY())){
    				callFacebookLink();
    				snd.playButton();
    			}
    			break;
    		case MotionEvent.ACTION_UP:
    			if(selectButton == 1){
    				setMainMenu();
                	Data.message = Data.MESSAGE_RELEASE_CREDITS;
    			}
    			selectButton = 0;
    			break;
    	}
    	
    }
    
    /**
     * Arrows are 1 and 2 and back is 4; a page change resets frameCount so the new page's
     * animation starts at step 0.
     */
    private void onTouchHelp(MotionEvent event) {
    	
		switch(event.getAction()){
    		case MotionEvent.ACTION_DOWN:
    			for(int i=1; i <= rectButton.length; i++){
    				if(rectButton[i-1].contains((int)event.getX(), (int)event.getY())){
    	    			selectButton = i;
        				snd.playButton();
    					break;
    				}
    			}
    			
    			if(getDistance(883, 562, (int)event.getX(), (int)event.getY()) <= 55){
    				selectButton = 4;
    				snd.playButton();
    			}
    			break;
    		case MotionEvent.ACTION_UP:
    			if(selectButton == 1){
    				if(Data.page > 0){
    					Data.page--;
    					frameCount = 0;
    				}
    			}else if(selectButton == 2){
    				if(Data.page < Data.pageMax){
    					Data.page++;
    					frameCount = 0;
    				}
    			}else if(selectButton == 4){
    				setMainMenu();
    				Data.message = Data.MESSAGE_RELEASE_HELP;
    			}
    			selectButton = 0;
    			break;
    	}
    }
    
    /**
     * Maps the back key to the screen one level up. On the intro, main menu and species select it
     * ends the loop with isFinish set, so run() closes the activity; it does not wait for the
     * thread. The result of the superclass key handling is returned.
     */
    public boolean keyDown(int keyCode, KeyEvent event){
    	switch(keyCode){
    		case KeyEvent.KEYCODE_BACK:
    			if(event.getAction() == KeyEvent.ACTION_DOWN){
    				if(Data.status == Data.STATUS_INTRO || Data.status == Data.STATUS_MAIN_MENU || Data.status == Data.STATUS_SPECIES_SELECT){
    					isFinish = true;
    					stopThread();
    				}else if(Data.status == Data.STATUS_CREDITS){
    					setMainMenu();
    					Data.message = Data.MESSAGE_RELEASE_CREDITS;
    				}else if(Data.status == Data.STATUS_OPTION){
    					seveOption();
    					setMainMenu();
        				Data.message = Data.MESSAGE_RELEASE_OPTION;
    				}else if(Data.status == Data.STATUS_HELP){
    					setMainMenu();
        				Data.message = Data.MESSAGE_RELEASE_HELP;
    				}else if(Data.status == Data.STATUS_STATISTICS){
    					setStageSelect();
    					Data.message = Data.MESSAGE_RELEASE_STATISTICS;
    				}else if(Data.status == Data.STATUS_STAGE_SELECT || Data.status == Data.STATUS_DIFFICULTY_SELECT){
    					setMainMenu();
    				}
    			}
    		break;
    	}
		
		return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Maps touch positions back to game coordinates by undoing init's canvas steps in reverse:
     * divide by scale, then subtract the offsets. With scale 2 and translateX 40, screen x 500
     * becomes 250 and then 210. Returning true keeps the later events of the gesture, including
     * ACTION_UP, coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if(Data.scale != 1){
    		event.setLocation(event.getX()/Data.scale, event.getY()/Data.scale);
    	}
    	if(Data.translateX>0){
	    	event.setLocation(event.getX()-Data.translateX, event.getY());
    	}
    	if(Data.translateY>0){
	    	event.setLocation(event.getX(), event.getY()-Data.translateY);
    	}
    	switch(Data.status){
    		case Data.STATUS_SPECIES_SELECT: onTouchSpeciesSelect(event); break;
    		case Data.STATUS_STATISTICS: onTouchStatistics(event); break;
    		case Data.STATUS_INTRO: onTouchIntro(event); break;
    		case Data.STATUS_MAIN_MENU: onTouchMainMenu(event); break;
    		case Data.STATUS_OPTION: onTouchOption(event); break;
    		case Data.STATUS_STAGE_SELECT: onTouchStageSelect(event); break;
    		case Data.STATUS_STAGE_SELECT2: onTouchStageSelect2(event); break;
    		case Data.STATUS_CREDITS: onTouchCredits(event); break;
    		case Data.STATUS_HELP: onTouchHelp(event); break;
    		case Data.STATUS_DIFFICULTY_SELECT: onTouchDifficultySelect(event); break;
    	}
    	
    	return true;
    }

    @Override
    public void run() {
    	while(isLoop){
        	// While the surface is not ready the loop retries without drawing or sleeping.
        	if(!mHolder.getSurface().isValid()){
        		continue;
        	}
        	
        	// Drawing goes into the framebuffer first and the whole bitmap is then copied to the
        	// surface in one locked pass.
        	drawMain(c);
        	
        	Canvas canvas = mHolder.lockCanvas();
        	canvas.drawBitmap(framebuffer, 0, 0, null);
			mHolder.unlockCanvasAndPost(canvas);

        	// Image groups are freed here, on the drawing thread after the frame is posted, so no
        	// draw method is using them at that moment; each message is cleared once handled.
        	switch(Data.message){
    		case Data.MESSAGE_RELEASE_CREDITS:
    			img.releaseCredits();
        		Data.message = 0;
        		break;
    		case Data.MESSAGE_RELEASE_HELP:
    			img.releaseHelp();
        		Data.message = 0;
        		break;
    		case Data.MESSAGE_RELEASE_OPTION:
    			img.releasseOption();
        		Data.message = 0;
        		break;
    		case Data.MESSAGE_RELEASE_STATISTICS:
    			img.releaseStatistics();
        		Data.message = 0;
        		break;
        	}
        	
        	try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
        
        // Without isFinish the loop ended for a pause, and images and music stay loaded for the
        // next resume().
        if(isFinish){
        	img.releaseMain();
        	snd.releseBGM();
        	activity.finish();
        	
    		// Only callGamePlay sets ACTIVITY_GAME_PLAY. The stage is passed as a 0-based index,
    		// and the same value is the request code.
    		if(moveActivity == Data.ACTIVITY_GAME_PLAY){
    	        Intent intent = new Intent(activity, GamePlayActivity.class);
    	        intent.putExtra("stage", selectStage);
    	        activity.startActivityForResult(intent, Data.ACTIVITY_GAME_PLAY);
    		}
        }
    }
}
