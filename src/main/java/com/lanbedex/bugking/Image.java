/*
 * Holds the game's bitmaps as public fields on one shared object, and decodes and frees them in
 * groups that match the load and release method names. A caller gets the object through
 * getInstance and calls a load method before drawing that group. Afterwards it calls the matching
 * release method, which recycles each bitmap and sets its field to null. Most images decode as
 * ARGB_4444, the two background images as RGB_565, and the stage preview is decoded on demand. Bug
 * and boss sprites are stored as a decoded bitmap plus a horizontally mirrored copy, and the
 * drawNum methods draw integers right to left from ten-glyph digit arrays.
 */
package com.lanbedex.bugking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

/**
 * Fields stay null until the load method that assigns them runs, and go back to null after the
 * matching release, so a draw call must only touch fields whose group is currently loaded.
 */
public class Image {
	//================= MEMBER VARIABLE =================//
	private static Image INSTANCE;
	
	//========== [MAIN] IMAGE RESOURCE ==========//
	
	// public
	public Bitmap title, text_lanbedex, text_touch;
	public Bitmap button_start1, button_start2, button_status1, button_status2, 
					button_help1, button_help2, button_option1, button_option2,
					button_credits1, button_credits2;

	public Bitmap species_bee, species_ant, species_spider;
	/**
	 * Each array holds three frames: arrow_left1..arrow_left3 and arrow_right1..arrow_right3 land
	 * at indexes 0..2.
	 */
	public Bitmap arrow_left[], arrow_right[];					
	public Bitmap text_select_species;

	public Bitmap grade_mark;
	/**
	 * Digit glyphs indexed by their value, so num2[d] is decoded from num2_d for d from 0 to 9;
	 * drawNum2 reads this array, and num3, num4 and num1 use the same layout for their own drawNum
	 * method.
	 */
	public Bitmap[] num2;
	public Bitmap text_lv;

	public Bitmap stage_select1, stage_select2, stage_select3;
	public Bitmap[] num3;
	/**
	 * preview_stage is outside loadMain's group: loadPreviewStage replaces it for one stage at a
	 * time and releasePreviewStage frees it.
	 */
	public Bitmap stage_select_window, text_stage, preview_window, preview_stage;
	public Bitmap button_start3, button_start4, button_cancel1, button_cancel2, button_back1, button_back2;
	
	/**
	 * star and star2 are assigned by both loadMain and loadGameImage, so whichever of those runs
	 * later owns the references.
	 */
	public Bitmap star, star2;
			
	public Bitmap button_easy, button_normal, button_hard, button_easy2, button_normal2, button_hard2;
	public Bitmap button_exp1, button_exp2, button_down1, button_down2;
	
	public Bitmap intro;
	public Bitmap[] num4;
	public Bitmap levelup_attack;
	public Bitmap levelup_speed;
	public Bitmap levelup_production;	
	/**
	 * levelup_select is assigned by both loadMain and loadGameImage and recycled by both
	 * releaseMain and releaseGameImage.
	 */
	public Bitmap levelup_select;	
	
	public Bitmap button_pause;
	
	public Bitmap option_window, button_bgm1, button_bgm2, button_sound1, button_sound2,
					button_vibration1, button_vibration2, button_reset1, button_reset2, text_option;
	
	public Bitmap statistics_window, statistics_text1, statistics_text2, statistics_unit, text_statistics,
					text_bee, text_ant, text_spider;
	
	public Bitmap text_help;
	public Bitmap help_base1, help_base2, help_base3, help_base4, help_text1,
					help_text2, help_text3, help_text4, help_text5, help_text6, help_text7,
					help_text8, help_text9, help_text10, help_skill, help_finger, popup3, help_background,
					help_way1, help_way2;
	/**
	 * Five page-number images, index i decoded from help_page_num followed by i.
	 */
	public Bitmap[] help_page_num;
	/**
	 * bugs[1][k] is the decoded bugs(k+1) image and bugs[0][k] is its horizontal mirror, for k
	 * from 0 to 2; loadHelp and loadGameImage both build this array into this same field.
	 */
	public Bitmap[][] bugs;
	/**
	 * The first skill's mark and gauge images are assigned by both loadHelp and loadGameImage.
	 */
	public Bitmap skill_mark1_1, skill_mark1_2, skill_gauge1, skill_gauge2, skill_gauge_mark1_1,
					skill_gauge_mark1_2;
	
	public Bitmap text_credits, text_mail;	
	
	public Bitmap icon_facebook;
	//========== [MAIN] IMAGE RESOURCE ==========//		
	
	//========== [GAME] IMAGE RESOURCE ==========//	
	public Bitmap stage_background, base_ground;
	/**
	 * Three rows of five: base[i][j] holds drawable base(i+1)_(j+1).
	 */
	public Bitmap[][] base;
	public Bitmap base_attack, base_change_effect1, base_change_effect2, play_time_back;
	public Bitmap collision_effect1, collision_effect2, popup, popup2, result_time, result_unit;
	public Bitmap result_victory, result_defeat, text_continue, text_result;
	public Bitmap gauge1, gauge2;
	public Bitmap button1, button2, button3;
	/**
	 * Digit glyphs for drawNum1, filled only by loadGameImage.
	 */
	public Bitmap[] num1;
	public Bitmap text_clear, text_game_over, text_levelup, text_ready, text_start;
	public Bitmap text_pause, text_resume, text_restart, text_quit;
	public Bitmap text_boss, text_boss_name1, text_boss_name2;
	public Bitmap boss_gauge1, boss_gauge2;
	/**
	 * boss1[1][k] is decoded from boss1_(k+1) and boss1[0][k] is its mirror, for k 0 and 1.
	 */
	public Bitmap[][] boss1;
	public Bitmap blood;
	public Bitmap skill_mark2_1, skill_mark2_2, skill_mark3_1, skill_mark3_2;
	public Bitmap skill_gauge_mark2_1, skill_gauge_mark2_2, skill_gauge_mark3_1, skill_gauge_mark3_2;
	/**
	 * Six effect frames, index k from skill_effect(k+1).
	 */
	public Bitmap[] skill_effect;
	/**
	 * Same decoded-row-1, mirrored-row-0 layout as boss1.
	 */
	public Bitmap[][] boss2;
	public Bitmap tooltip1, tooltip2;
	/**
	 * Three marks, index k from tooltip_mark(k+1).
	 */
	public Bitmap[] tooltip_mark;
	//========== [GAME] IMAGE RESOURCE ==========//
		
	private BitmapFactory.Options options, options2;
	
	//================= METHOD =================//
	private Image() {
		// The object has no resources when constructed; only the two decode option sets are
		// prepared here.
		super();
		
		// ARGB_4444 keeps an alpha channel at two bytes per pixel, half the memory of ARGB_8888;
		// nearly every sprite, button and text image in this class is decoded with these options.
		options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		
		// RGB_565 has no alpha and also uses two bytes per pixel; it is used only for
		// help_background and stage_background.
		options2 = new BitmapFactory.Options();
		options2.inPreferredConfig = Bitmap.Config.RGB_565;
	}
	
	/**
	 * The first call creates the instance and every later call returns that same object; the null
	 * check is not synchronized.
	 */
	public static Image getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new Image();
		}
		
		return INSTANCE;
	}		
	
	/**
	 * Decodes drawable stage followed by the number into preview_stage, so stage 7 looks up the
	 * name stage7; any stage above 50 takes the else branch, which frees the current preview and
	 * leaves the field null.
	 */
	public void loadPreviewStage(Context context, int stage) {
		Resources res = context.getResources();
		int resId;
		
		String previewStage = "stage";
		
		if (stage <= 50) {
			// The drawable is found by name at runtime so one line covers every stage;
			// getIdentifier needs the package name to resolve it.
			resId = res.getIdentifier(previewStage + stage, "drawable", context.getPackageName());
			// No Options are passed, so this image decodes with the platform default config
			// instead of ARGB_4444.
			preview_stage = BitmapFactory.decodeResource(res, resId);
		}
		else {
			releasePreviewStage();
		}
	}
	
	/**
	 * The null check lets this run when no preview is loaded, which both releaseMain and the
	 * over-50 branch of loadPreviewStage depend on.
	 */
	public void releasePreviewStage() {
		Log.d("bugking", "releasePreviewStage()");
		
		if (preview_stage != null) {
			// Recycling frees the pixel memory at once; the field is then nulled so a later call
			// skips the bitmap instead of recycling it again.
			preview_stage.recycle();
			preview_stage = null;
		}		
	}
	
	//========== [MAIN] METHOD ==========//
	public void loadMain(Context context) {
		// Decodes the whole main-menu group: title, menu buttons, species and stage selection
		// images, the num2, num3 and num4 digit sets, arrows, difficulty and other buttons, and
		// stars; releaseMain must later free each of them once.
		Log.d("bugking", "loadMain();");
		
		Resources res = context.getResources();
		Matrix matrix = new Matrix();
		// A scale of -1 on x and 1 on y mirrors around the vertical axis.
		matrix.setScale(-1, 1);
		int resId;	
		
		// grade_mark
		grade_mark = BitmapFactory.decodeResource(res, R.drawable.grade_mark, options);
		
		// intro
		intro = BitmapFactory.decodeResource(res, R.drawable.intro, options);	
		
		// title
		title = BitmapFactory.decodeResource(res, R.drawable.title, options);

		// start
		button_status1 = BitmapFactory.decodeResource(res, R.drawable.button_status1, options);
		button_status2 = BitmapFactory.decodeResource(res, R.drawable.button_status2, options);
		button_start1 = BitmapFactory.decodeResource(res, R.drawable.button_start1, options);
		button_start2 = BitmapFactory.decodeResource(res, R.drawable.button_start2, options);
		button_help1 = BitmapFactory.decodeResource(res, R.drawable.button_help1, options);
		button_help2 = BitmapFactory.decodeResource(res, R.drawable.button_help2, options);	
		button_option1 = BitmapFactory.decodeResource(res, R.drawable.button_option1, options);
		button_option2 = BitmapFactory.decodeResource(res, R.drawable.button_option2, options);
		button_credits1 = BitmapFactory.decodeResource(res, R.drawable.button_credits1, options);
		button_credits2 = BitmapFactory.decodeResource(res, R.drawable.button_credits2, options);	
		button_back1 = BitmapFactory.decodeResource(res, R.drawable.button_back1, options);
		button_back2 = BitmapFactory.decodeResource(res, R.drawable.button_back2, options);
				
		// species_select
		species_bee = BitmapFactory.decodeResource(res, R.drawable.species_bee, options);
		species_ant = BitmapFactory.decodeResource(res, R.drawable.species_ant, options);
		species_spider = BitmapFactory.decodeResource(res, R.drawable.species_spider, options);	
		levelup_select = BitmapFactory.decodeResource(res, R.drawable.levelup_select, options);	
		
		num2 = new Bitmap[10];
		for (int i = 0; i < 10; i++) {
			// Names num2_0 to num2_9 are built from the loop index, so the array index equals the
			// digit the glyph shows.
			resId = res.getIdentifier("num2_" + i, "drawable", context.getPackageName());
			num2[i] = BitmapFactory.decodeResource(res, resId, options);
		}
				
		stage_select1 = BitmapFactory.decodeResource(res, R.drawable.stage_select1, options);
		stage_select2 = BitmapFactory.decodeResource(res, R.drawable.stage_select2, options);
		stage_select3 = BitmapFactory.decodeResource(res, R.drawable.stage_select3, options);
		
		num3 = new Bitmap[10];
		for (int i = 0; i < 10; i++) {
			resId = res.getIdentifier("num3_" + i, "drawable", context.getPackageName());
			num3[i] = BitmapFactory.decodeResource(res, resId, options);
		}
		
		stage_select_window = BitmapFactory.decodeResource(res, R.drawable.stage_select_window, options);	
		text_stage = BitmapFactory.decodeResource(res, R.drawable.text_stage, options);
		preview_window = BitmapFactory.decodeResource(res, R.drawable.preview_window, options);
		button_start3 = BitmapFactory.decodeResource(res, R.drawable.button_start3, options);
		button_start4 = BitmapFactory.decodeResource(res, R.drawable.button_start4, options);
		button_cancel1 = BitmapFactory.decodeResource(res, R.drawable.button_cancel1, options);
		button_cancel2 = BitmapFactory.decodeResource(res, R.drawable.button_cancel2, options);
				
		num4 = new Bitmap[10];
		for (int i = 0; i < 10; i++) {			
			// Same naming scheme as num2 and num3, here num4_0 to num4_9 feeding drawNum4.
			resId = res.getIdentifier("num4_" + i, "drawable", context.getPackageName());
			num4[i] = BitmapFactory.decodeResource(res, resId, options);
		} 
		
		// etc.
		text_touch = BitmapFactory.decodeResource(res, R.drawable.text_touch, options);	
		star = BitmapFactory.decodeResource(res, R.drawable.star, options);
		star2 = BitmapFactory.decodeResource(res, R.drawable.star2, options);
						
		arrow_left = new Bitmap[3];
		arrow_right = new Bitmap[3];
		// The loop runs 1 to 3 to match the resource names and stores at i - 1 so the arrays stay
		// zero-based.
		for(int i = 1; i <= 3; i++) {
			resId = res.getIdentifier("arrow_left" + i, "drawable", context.getPackageName());
			arrow_left[i - 1] = BitmapFactory.decodeResource(res, resId, options);
			resId = res.getIdentifier("arrow_right" + i, "drawable", context.getPackageName());
			arrow_right[i - 1] = BitmapFactory.decodeResource(res, resId, options);
		}
		
		text_select_species = BitmapFactory.decodeResource(res, R.drawable.text_select_species, options);
			
		button_easy = BitmapFactory.decodeResource(res, R.drawable.button_easy, options);
		button_normal = BitmapFactory.decodeResource(res, R.drawable.button_normal, options);
		button_hard = BitmapFactory.decodeResource(res, R.drawable.button_hard, options);	
		button_easy2 = BitmapFactory.decodeResource(res, R.drawable.button_easy2, options);
		button_normal2 = BitmapFactory.decodeResource(res, R.drawable.button_normal2, options);
		button_hard2 = BitmapFactory.decodeResource(res, R.drawable.button_hard2, options);
		
		button_exp1 = BitmapFactory.decodeResource(res, R.drawable.button_exp1, options);
		button_exp2 = BitmapFactory.decodeResource(res, R.drawable.button_exp2, options);
		button_down1 = BitmapFactory.decodeResource(res, R.drawable.button_down1, options);
		button_down2 = BitmapFactory.decodeResource(res, R.drawable.button_down2, options);	
	}
	
	public void releaseMain() {
		// Recycles every bitmap loadMain decoded, then clears the fields; no field is
		// null-checked, so this must follow a loadMain and cannot be called twice without another
		// load in between.
		Log.d("bugking", "releaseMain();");
				
		// grade_mark
		grade_mark.recycle();
		
		// intro
		intro.recycle();		
		
		// title
		title.recycle();
		
		// start
		button_status1.recycle();
		button_status2.recycle();
		button_start1.recycle();
		button_start2.recycle();
		button_help1.recycle();
		button_help2.recycle();
		button_option1.recycle();
		button_option2.recycle();
		button_credits1.recycle();
		button_credits2.recycle();
		button_back1.recycle();
		button_back2.recycle();
				
		// species_select
		species_bee.recycle();
		species_ant.recycle();
		species_spider.recycle();
		levelup_select.recycle();
		
		for (int i = 0; i < 10; i++) {
			num2[i].recycle();
		}
		
		stage_select1.recycle();
		stage_select2.recycle();
		stage_select3.recycle();
		for (int i = 0; i < 10; i++) {
			num3[i].recycle();
		}
		stage_select_window.recycle();
		text_stage.recycle();
		preview_window.recycle();
		button_start3.recycle();
		button_start4.recycle();
		button_cancel1.recycle();
		button_cancel2.recycle();
		
		for (int i = 0; i < 10; i++) {
			num4[i].recycle();
		}
		
		// etc.
		text_touch.recycle();
		star.recycle();
		star2.recycle();
		for (int i = 1; i <= 3; i++) {
			arrow_left[i - 1].recycle();
			arrow_right[i - 1].recycle();
		}
		
		text_select_species.recycle();
		
		button_easy.recycle();
		button_normal.recycle();
		button_hard.recycle();
		button_easy2.recycle();
		button_normal2.recycle();
		button_hard2.recycle();
		
		button_exp1.recycle();
		button_exp2.recycle();
		button_down1.recycle();
		button_down2.recycle();
	
		// Also drops any preview left by loadPreviewStage, since that image is not among the
		// fields this method recycles above.
		releasePreviewStage();
		
		grade_mark = null;
		intro = null;
		title = null;
		button_status1 = null;
		button_status2 = null;
		button_start1 = null;
		button_start2 = null;
		button_help1 = null;
		button_help2 = null;
		button_option1 = null;
		button_option2 = null;
		button_credits1 = null;
		button_credits2 = null;
		button_back1 = null;
		button_back2 = null;
		species_bee = null;
		species_ant = null;
		species_spider = null;
		levelup_select = null;
		// Elements are cleared before the array itself; once num2 is null, drawNum2 cannot run
		// until loadMain fills it again.
		for (int i = 0; i < 10; i++) {
			num2[i] = null;
		}
		num2 = null;
		stage_select1 = null;
		stage_select2 = null;
		stage_select3 = null;
		for (int i = 0; i < 10; i++) {
			num3[i] = null;
		}
		num3 = null;
		stage_select_window = null;
		text_stage = null;
		preview_window = null;
		button_start3 = null;
		button_start4 = null;
		button_cancel1 = null;
		button_cancel2 = null;

		for (int i = 0; i < 10; i++) {
			num4[i] = null;
		}
		num4 = null;
		text_touch = null;
		// icon_facebook is also cleared here even though loadCredits is the method that decodes
		// it, so releaseCredits needs to run before this for that field to still be set.
		icon_facebook = null;
		star = null;
		star2 = null;
		for (int i = 1; i <= 3; i++) {
			arrow_left[i - 1] = null;
			arrow_right[i - 1] = null;
		}
		// The arrays are nulled only after their elements, because the element loop still reads
		// arrow_left and arrow_right.
		arrow_left = null;
		arrow_right = null;
		text_select_species = null;
		button_easy = null;
		button_normal = null;
		button_hard = null;
		button_easy2 = null;
		button_normal2 = null;
		button_hard2 = null;		
		button_exp1 = null;
		button_exp2 = null;
		button_down1 = null;
		button_down2 = null;
	}
	

	public void loadStatistics(Context context) {		
		// Decodes the eight statistics images; releaseStatistics recycles and clears exactly these
		// eight.
		Resources res = context.getResources();

		text_statistics = BitmapFactory.decodeResource(res, R.drawable.text_statistics, options);
		statistics_text1 = BitmapFactory.decodeResource(res, R.drawable.statistics_text1, options);
		statistics_text2 = BitmapFactory.decodeResource(res, R.drawable.statistics_text2, options);
		statistics_unit = BitmapFactory.decodeResource(res, R.drawable.statistics_unit, options);
		statistics_window = BitmapFactory.decodeResource(res, R.drawable.statistics_window, options);
		text_bee = BitmapFactory.decodeResource(res, R.drawable.text_bee, options);
		text_ant = BitmapFactory.decodeResource(res, R.drawable.text_ant, options);
		text_spider = BitmapFactory.decodeResource(res, R.drawable.text_spider, options);
	}
	
	public void releaseStatistics() {
		// No null checks, so loadStatistics must have run since the last release.
		text_statistics.recycle();
		statistics_text1.recycle();
		statistics_text2.recycle();
		statistics_unit.recycle();
		statistics_window.recycle();
		text_bee.recycle();
		text_ant.recycle();
		text_spider.recycle();
		
		text_statistics = null;
		statistics_text1 = null;
		statistics_text2 = null;
		statistics_unit = null;
		statistics_window = null;
		text_bee = null;
		text_ant = null;
		text_spider = null;
	}
	
	public void loadHelp(Context context) {		
		// Decodes the help group, including the mirrored bug pairs and the first skill's mark and
		// gauge images, which share their fields with loadGameImage.
		Resources res = context.getResources();
		Matrix matrix = new Matrix();
		// Mirror matrix used below to build row 0 of bugs from row 1.
		matrix.setScale(-1, 1);
		int resId;
		
		text_help = BitmapFactory.decodeResource(res, R.drawable.text_help, options);
		popup3 = BitmapFactory.decodeResource(res, R.drawable.popup3, options);
		
		help_base1 = BitmapFactory.decodeResource(res, R.drawable.help_base1, options);
		help_base2 = BitmapFactory.decodeResource(res, R.drawable.help_base2, options);
		// help_base3 and help_base4 decode drawables base1_1 and base1_5, the same art
		// loadGameImage puts in base[0][0] and base[0][4], but as separate bitmaps that
		// releaseHelp frees.
		help_base3 = BitmapFactory.decodeResource(res, R.drawable.base1_1, options);
		help_base4 = BitmapFactory.decodeResource(res, R.drawable.base1_5, options);		
		
		help_text1 = BitmapFactory.decodeResource(res, R.drawable.help_text1, options);
		help_text2 = BitmapFactory.decodeResource(res, R.drawable.help_text2, options);
		help_text3 = BitmapFactory.decodeResource(res, R.drawable.help_text3, options);
		help_text4 = BitmapFactory.decodeResource(res, R.drawable.help_text4, options);
		help_text5 = BitmapFactory.decodeResource(res, R.drawable.help_text5, options);
		help_text6 = BitmapFactory.decodeResource(res, R.drawable.help_text6, options);
		help_text7 = BitmapFactory.decodeResource(res, R.drawable.help_text7, options);
		help_text8 = BitmapFactory.decodeResource(res, R.drawable.help_text8, options);
		help_text9 = BitmapFactory.decodeResource(res, R.drawable.help_text9, options);
		help_text10 = BitmapFactory.decodeResource(res, R.drawable.help_text10, options);
		help_skill = BitmapFactory.decodeResource(res, R.drawable.help_skill, options);
		
		// The array length sets both the name range help_page_num0 to help_page_num4 and the loop
		// bounds in releaseHelp.
		help_page_num = new Bitmap[5];
		for (int i = 0; i < help_page_num.length; i++) {
			resId = res.getIdentifier("help_page_num" + i, "drawable", context.getPackageName());
			help_page_num[i] = BitmapFactory.decodeResource(res, resId, options);
		}
		help_finger = BitmapFactory.decodeResource(res, R.drawable.help_finger, options);		
		// Decoded with options2, so this background is RGB_565.
		help_background = BitmapFactory.decodeResource(res, R.drawable.help_background, options2);
		help_way1 = BitmapFactory.decodeResource(res, R.drawable.help_way1, options);
		help_way2 = BitmapFactory.decodeResource(res, R.drawable.help_way2, options);
		
		bugs = new Bitmap[2][3];
		// For each k, the decoded image goes to row 1 and createBitmap with the flip matrix builds
		// a new mirrored bitmap for row 0; for example bugs3 fills bugs[1][2] and its mirror
		// bugs[0][2], and both are recycled separately on release.
		for (int i = 1; i <= 3; i++) {
			resId = res.getIdentifier("bugs" + i, "drawable", context.getPackageName());
			bugs[1][i - 1] = BitmapFactory.decodeResource(res, resId, options);
			bugs[0][i - 1] = Bitmap.createBitmap(bugs[1][i - 1], 0, 0,
					bugs[1][i - 1].getWidth(), bugs[1][i - 1].getHeight(), matrix, false);
		}
		skill_mark1_1 = BitmapFactory.decodeResource(res, R.drawable.skill_mark1_1, options);
		skill_mark1_2 = BitmapFactory.decodeResource(res, R.drawable.skill_mark1_2, options);	
		
		skill_gauge1 = BitmapFactory.decodeResource(res, R.drawable.skill_gauge1, options);
		skill_gauge2 = BitmapFactory.decodeResource(res, R.drawable.skill_gauge2, options);
		skill_gauge_mark1_1 = BitmapFactory.decodeResource(res, R.drawable.skill_gauge_mark1_1, options);
		skill_gauge_mark1_2 = BitmapFactory.decodeResource(res, R.drawable.skill_gauge_mark1_2, options);
	}
	
	public void releaseHelp() {
		// Must follow loadHelp; because bugs and the first skill's mark and gauge fields are
		// shared with loadGameImage, this recycles whatever bitmaps those fields hold at the time,
		// including game images if loadGameImage ran after loadHelp.
		text_help.recycle();
		popup3.recycle();
		
		help_base1.recycle();
		help_base2.recycle();
		help_base3.recycle();
		help_base4.recycle();
		
		help_text1.recycle();
		help_text2.recycle();
		help_text3.recycle();
		help_text4.recycle();
		help_text5.recycle();
		help_text6.recycle();
		help_text7.recycle();
		help_text8.recycle();
		help_text9.recycle();
		help_text10.recycle();
		help_skill.recycle();
		
		// help_page_num.length is read here and again in the clearing loop, so the array is nulled
		// only after both loops.
		for (int i = 0; i < help_page_num.length; i++) {
			help_page_num[i].recycle();
		}
		
		help_finger.recycle();
		help_background.recycle();
		help_way1.recycle();
		help_way2.recycle();
		
		for (int i = 1; i <= 3; i++) {
			bugs[1][i - 1].recycle();
			bugs[0][i - 1].recycle();
		}
		
		skill_mark1_1.recycle();
		skill_mark1_2.recycle();
		
		skill_gauge1.recycle();
		skill_gauge2.recycle();
		skill_gauge_mark1_1.recycle();
		skill_gauge_mark1_2.recycle();
		
		text_help = null;
		popup3 = null;
		
		help_base1 = null;
		help_base2 = null;
		help_base3 = null;
		help_base4 = null;
		
		help_text1 = null;
		help_text2 = null;
		help_text3 = null;
		help_text4 = null;
		help_text5 = null;
		help_text6 = null;
		help_text7 = null;
		help_text8 = null;
		help_text9 = null;
		help_text10 = null;
		help_skill = null;
		
		for (int i = 0; i < help_page_num.length; i++) {
			help_page_num[i] = null;
		}
		help_page_num = null;
		help_finger = null;
		help_background = null;
		help_way1 = null;
		help_way2 = null;
		
		for (int i = 1; i <= 3; i++) {
			bugs[1][i - 1] = null;
			bugs[0][i - 1] = null;
		}
		bugs = null;
		skill_mark1_1 = null;
		skill_mark1_2 = null;
		
		skill_gauge1 = null;
		skill_gauge2 = null;
		skill_gauge_mark1_1 = null;
		skill_gauge_mark1_2 = null;
	}
	
	public void loadOption(Context context) {		
		// Decodes the ten option-screen images that releasseOption later frees.
		Resources res = context.getResources();
		
		text_option = BitmapFactory.decodeResource(res, R.drawable.text_option, options);
		option_window = BitmapFactory.decodeResource(res, R.drawable.option_window, options);
		button_bgm1 = BitmapFactory.decodeResource(res, R.drawable.button_bgm1, options);
		button_bgm2 = BitmapFactory.decodeResource(res, R.drawable.button_bgm2, options);
		button_sound1 = BitmapFactory.decodeResource(res, R.drawable.button_sound1, options);
		button_sound2 = BitmapFactory.decodeResource(res, R.drawable.button_sound2, options);
		button_reset1 = BitmapFactory.decodeResource(res, R.drawable.button_reset1, options);
		button_reset2 = BitmapFactory.decodeResource(res, R.drawable.button_reset2, options);
		button_vibration1 = BitmapFactory.decodeResource(res, R.drawable.button_vibration1, options);
		button_vibration2 = BitmapFactory.decodeResource(res, R.drawable.button_vibration2, options);
	}
	
	public void releasseOption() {
		// Recycles then clears the same ten fields loadOption fills; without null checks it must
		// follow a loadOption.
		text_option.recycle();
		option_window.recycle();
		button_bgm1.recycle();
		button_bgm2.recycle();
		button_sound1.recycle();
		button_sound2.recycle();
		button_reset1.recycle();
		button_reset2.recycle();
		button_vibration1.recycle();
		button_vibration2.recycle();
		
		text_option = null;
		option_window = null;
		button_bgm1 = null;
		button_bgm2 = null;
		button_sound1 = null;
		button_sound2 = null;
		button_reset1 = null;
		button_reset2 = null;
		button_vibration1 = null;
		button_vibration2 = null;
	}

	/**
	 * Decodes the credits screen, including text_lanbedex, which releaseCredits recycles.
	 */
	public void loadCredits(Context context) {		
		// Four images are decoded, and releaseCredits frees the same four.
		Resources res = context.getResources();

		text_credits = BitmapFactory.decodeResource(res, R.drawable.text_credits, options);
		text_lanbedex = BitmapFactory.decodeResource(res, R.drawable.text_lanbedex, options);
		text_mail = BitmapFactory.decodeResource(res, R.drawable.text_mail, options);
		icon_facebook = BitmapFactory.decodeResource(res, R.drawable.icon_facebook, options);
	}
	
	public void releaseCredits() {
		// Needs all four fields still set, so it must run after loadCredits and before any
		// releaseMain, which also nulls icon_facebook.
		text_credits.recycle();
		text_lanbedex.recycle();
		text_mail.recycle();
		icon_facebook.recycle();
		
		text_credits = null;
		text_lanbedex = null;
		text_mail = null;
		icon_facebook = null;
	}	
	//========== [MAIN] METHOD ==========//	
	
	//========== [GAME] METHOD ==========//
	public void loadGameImage(Context context) {		
		Matrix matrix = new Matrix();
		// One mirror matrix serves the bug, boss1 and boss2 loops below.
		matrix.setScale(-1, 1);		
		
		// Decodes everything a play session draws: background and base sprites, bug and boss
		// pairs, effects, result, pause and level-up text, the num1 digits and all three skills'
		// art; releaseGameImage undoes all of it.
		Log.d("bugking", "loadGameImage();");
		
		Resources res = context.getResources();
		int resId;
		
		// The stage background uses RGB_565 through options2.
		stage_background = BitmapFactory.decodeResource(res, R.drawable.stage_background, options2);
		base_ground = BitmapFactory.decodeResource(res, R.drawable.base_ground, options);
		base = new Bitmap[3][5];
		for (int i = 1; i <= base.length; i++) {
			for (int j = 1; j <= base[i - 1].length; j++) {
				// Names come from the one-based loop counters, so i = 2, j = 3 loads base2_3 into
				// base[1][2]; the bounds come from the array lengths 3 and 5.
				resId = res.getIdentifier("base" + i + "_" + j, "drawable", context.getPackageName());
				base[i - 1][j - 1] = BitmapFactory.decodeResource(res, resId, options);
			}
		}
		// Same decoded and mirrored layout as in loadHelp, stored in the same field.
		bugs = new Bitmap[2][3];
		for (int i = 1; i <= 3; i++) {
			resId = res.getIdentifier("bugs" + i, "drawable", context.getPackageName());
			bugs[1][i - 1] = BitmapFactory.decodeResource(res, resId, options);
			bugs[0][i - 1] = Bitmap.createBitmap(bugs[1][i - 1], 0, 0, bugs[1][i - 1].getWidth(),
					bugs[1][i - 1].getHeight(), matrix, false);
		}
		
		tooltip1 = BitmapFactory.decodeResource(res, R.drawable.tooltip1, options);
		tooltip2 = BitmapFactory.decodeResource(res, R.drawable.tooltip2, options);
		tooltip_mark = new Bitmap[3];
		// The loop bound is tooltip_mark.length, so names tooltip_mark1 to tooltip_mark3 fill
		// indexes 0 to 2.
		for (int i = 1; i <= tooltip_mark.length; i++) {
			resId = res.getIdentifier("tooltip_mark" + i, "drawable", context.getPackageName());
			tooltip_mark[i - 1] = BitmapFactory.decodeResource(res, resId, options);
		}
		
		base_attack = BitmapFactory.decodeResource(res, R.drawable.base_attack, options);
		base_change_effect1 = BitmapFactory.decodeResource(res, R.drawable.base_change_effect1, options);
		base_change_effect2 = BitmapFactory.decodeResource(res, R.drawable.base_change_effect2, options);
		play_time_back = BitmapFactory.decodeResource(res, R.drawable.play_time_back, options);
		collision_effect1 = BitmapFactory.decodeResource(res, R.drawable.collision_effect1, options);
		collision_effect2 = BitmapFactory.decodeResource(res, R.drawable.collision_effect2, options);
		popup = BitmapFactory.decodeResource(res, R.drawable.popup, options);
		popup2 = BitmapFactory.decodeResource(res, R.drawable.popup2, options);
		result_time = BitmapFactory.decodeResource(res, R.drawable.result_time, options);
		result_unit = BitmapFactory.decodeResource(res, R.drawable.result_unit, options);
		result_defeat = BitmapFactory.decodeResource(res, R.drawable.result_defeat, options);
		result_victory = BitmapFactory.decodeResource(res, R.drawable.result_victory, options);	
		text_continue = BitmapFactory.decodeResource(res, R.drawable.text_continue, options);	
		text_result = BitmapFactory.decodeResource(res, R.drawable.text_result, options);
		text_lv = BitmapFactory.decodeResource(res, R.drawable.text_lv, options);
		
		gauge1 = BitmapFactory.decodeResource(res, R.drawable.gauge1, options);
		gauge2 = BitmapFactory.decodeResource(res, R.drawable.gauge2, options);
		button1 = BitmapFactory.decodeResource(res, R.drawable.button1, options);
		button2 = BitmapFactory.decodeResource(res, R.drawable.button2, options);
		button3 = BitmapFactory.decodeResource(res, R.drawable.button3, options);
		num1 = new Bitmap[10];
		// num1_0 to num1_9 give the glyphs drawNum1 indexes by digit value.
		for (int i = 0; i < 10; i++) {	
			resId = res.getIdentifier("num1_" + i, "drawable", context.getPackageName());
			num1[i] = BitmapFactory.decodeResource(res, resId, options);
		} 
		text_ready = BitmapFactory.decodeResource(res, R.drawable.text_ready, options);
		text_start = BitmapFactory.decodeResource(res, R.drawable.text_start, options);
		text_levelup = BitmapFactory.decodeResource(res, R.drawable.text_levelup, options);
		text_game_over = BitmapFactory.decodeResource(res, R.drawable.text_game_over, options);
		text_clear = BitmapFactory.decodeResource(res, R.drawable.text_clear, options);
		text_pause = BitmapFactory.decodeResource(res, R.drawable.text_pause, options);
		text_resume = BitmapFactory.decodeResource(res, R.drawable.text_resume, options);
		text_restart = BitmapFactory.decodeResource(res, R.drawable.text_restart, options);
		text_quit = BitmapFactory.decodeResource(res, R.drawable.text_quit, options);
		
		levelup_attack = BitmapFactory.decodeResource(res, R.drawable.levelup_attack, options);
		levelup_speed = BitmapFactory.decodeResource(res, R.drawable.levelup_speed, options);
		levelup_production = BitmapFactory.decodeResource(res, R.drawable.levelup_production, options);	
		// levelup_select, star, star2 and the first skill's mark and gauge fields are also
		// assigned by other load methods, and these lines replace those references.
		levelup_select = BitmapFactory.decodeResource(res, R.drawable.levelup_select, options);	
		
		button_pause = BitmapFactory.decodeResource(res, R.drawable.button_pause, options);
		
		text_boss = BitmapFactory.decodeResource(res, R.drawable.text_boss, options);
		text_boss_name1 = BitmapFactory.decodeResource(res, R.drawable.text_boss_name1, options);
		text_boss_name2 = BitmapFactory.decodeResource(res, R.drawable.text_boss_name2, options);
		boss_gauge1 = BitmapFactory.decodeResource(res, R.drawable.boss_gauge1, options);
		boss_gauge2 = BitmapFactory.decodeResource(res, R.drawable.boss_gauge2, options);
		
		boss1 = new Bitmap[2][2];
		// Two facing pairs: row 1 holds boss1_1 and boss1_2 as decoded, row 0 their mirrors.
		for (int i = 1; i <= 2; i++) {
			resId = res.getIdentifier("boss1_" + i, "drawable", context.getPackageName());
			boss1[1][i - 1] = BitmapFactory.decodeResource(res, resId, options);
			boss1[0][i - 1] = Bitmap.createBitmap(boss1[1][i - 1], 0, 0, boss1[1][i - 1].getWidth(),
					boss1[1][i - 1].getHeight(), matrix, false);
		}

		boss2 = new Bitmap[2][2];
		for (int i = 1; i <= 2; i++) {
			resId = res.getIdentifier("boss2_" + i, "drawable", context.getPackageName());
			boss2[1][i - 1] = BitmapFactory.decodeResource(res, resId, options);
			boss2[0][i - 1] = Bitmap.createBitmap(boss2[1][i - 1], 0, 0, boss2[1][i - 1].getWidth(),
					boss2[1][i - 1].getHeight(), matrix, false);
		}
		
		blood = BitmapFactory.decodeResource(res, R.drawable.blood, options);
		star = BitmapFactory.decodeResource(res, R.drawable.star, options);
		star2 = BitmapFactory.decodeResource(res, R.drawable.star2, options);
		
		skill_mark1_1 = BitmapFactory.decodeResource(res, R.drawable.skill_mark1_1, options);
		skill_mark1_2 = BitmapFactory.decodeResource(res, R.drawable.skill_mark1_2, options);	
		skill_mark2_1 = BitmapFactory.decodeResource(res, R.drawable.skill_mark2_1, options);
		skill_mark2_2 = BitmapFactory.decodeResource(res, R.drawable.skill_mark2_2, options);	
		skill_mark3_1 = BitmapFactory.decodeResource(res, R.drawable.skill_mark3_1, options);
		skill_mark3_2 = BitmapFactory.decodeResource(res, R.drawable.skill_mark3_2, options);	
		
		skill_effect = new Bitmap[6];
		// skill_effect1 to skill_effect6 fill indexes 0 to 5.
		for (int i = 1; i <= 6; i++) {
			resId = res.getIdentifier("skill_effect" + i, "drawable", context.getPackageName());
			skill_effect[i - 1] = BitmapFactory.decodeResource(res, resId, options);
		}
		
		skill_gauge1 = BitmapFactory.decodeResource(res, R.drawable.skill_gauge1, options);
		skill_gauge2 = BitmapFactory.decodeResource(res, R.drawable.skill_gauge2, options);
		skill_gauge_mark1_1 = BitmapFactory.decodeResource(res, R.drawable.skill_gauge_mark1_1, options);
		skill_gauge_mark1_2 = BitmapFactory.decodeResource(res, R.drawable.skill_gauge_mark1_2, options);
		skill_gauge_mark2_1 = BitmapFactory.decodeResource(res, R.drawable.skill_gauge_mark2_1, options);
		skill_gauge_mark2_2 = BitmapFactory.decodeResource(res, R.drawable.skill_gauge_mark2_2, options);
		skill_gauge_mark3_1 = BitmapFactory.decodeResource(res, R.drawable.skill_gauge_mark3_1, options);
		skill_gauge_mark3_2 = BitmapFactory.decodeResource(res, R.drawable.skill_gauge_mark3_2, options);
	}
	
	public void releaseGameImage() {
		// Recycles every game bitmap, including both rows of bugs, boss1 and boss2, then clears
		// the fields; nothing is null-checked, so it must follow loadGameImage.
		Log.d("bugking", "releaseGameImage();");
						
		stage_background.recycle();
		base_ground.recycle();
		// Loop bounds read base.length and base[i - 1].length, so this recycle pass has to run
		// before base is set to null further down.
		for (int i = 1; i <= base.length; i++) {
			for (int j = 1; j <= base[i - 1].length; j++) {
				base[i - 1][j - 1].recycle();
			}
		}
		for (int i = 1; i <= 3; i++) {
			bugs[1][i - 1].recycle();
			bugs[0][i - 1].recycle();
		}
		
		tooltip1.recycle();
		tooltip2.recycle();		
		for (int i = 1; i <= tooltip_mark.length; i++) {
			tooltip_mark[i - 1].recycle();
		}		
		
		base_attack.recycle();
		base_change_effect1.recycle();
		base_change_effect2.recycle();
		play_time_back.recycle();
		
		collision_effect1.recycle();
		collision_effect2.recycle();
		popup.recycle();
		popup2.recycle();
		result_time.recycle();
		result_unit.recycle();
		result_defeat.recycle();
		result_victory.recycle();
		text_continue.recycle();
		text_result.recycle();
		text_lv.recycle();
		
		gauge1.recycle();
		gauge2.recycle();
		button1.recycle();
		button2.recycle();
		button3.recycle();
		for (int i = 0; i < 10; i++) {
			num1[i].recycle();
		}
		
		text_ready.recycle();
		text_start.recycle();
		text_levelup.recycle();
		text_game_over.recycle();
		text_clear.recycle();
		text_pause.recycle();
		text_resume.recycle();
		text_restart.recycle();
		text_quit.recycle();
		
		levelup_attack.recycle();
		levelup_speed.recycle();
		levelup_production.recycle();
		levelup_select.recycle();
		
		button_pause.recycle();
		
		text_boss.recycle();
		text_boss_name1.recycle();
		text_boss_name2.recycle();
		boss_gauge1.recycle();
		boss_gauge2.recycle();
		
		// One loop covers boss1 and boss2 because both are two-by-two.
		for (int i = 1; i <= 2; i++) {
			boss1[1][i - 1].recycle();
			boss1[0][i - 1].recycle();
			
			boss2[1][i - 1].recycle();
			boss2[0][i - 1].recycle();
		}
		
		blood.recycle();
		star.recycle();
		star2.recycle();
		
		skill_mark1_1.recycle();
		skill_mark1_2.recycle();
		skill_mark2_1.recycle();
		skill_mark2_2.recycle();
		skill_mark3_1.recycle();
		skill_mark3_2.recycle();
		
		for (int i = 1; i <= 6; i++) {
			skill_effect[i - 1].recycle();
		}
		
		skill_gauge1.recycle();
		skill_gauge2.recycle();
		skill_gauge_mark1_1.recycle();
		skill_gauge_mark1_2.recycle();
		skill_gauge_mark2_1.recycle();
		skill_gauge_mark2_2.recycle();
		skill_gauge_mark3_1.recycle();
		skill_gauge_mark3_2.recycle();		
		
		stage_background = null;
		base_ground = null;
		for (int i = 1; i <= base.length; i++) {
			for (int j = 1; j <= base[i - 1].length; j++) {
				base[i - 1][j - 1] = null;
			}
		}
		base = null;	
	
		for (int i = 1; i <= 3; i++) {
			bugs[1][i - 1] = null;
			bugs[0][i - 1] = null;
		}
		bugs = null;

		tooltip1 = null;
		tooltip2 = null;	
		for (int i = 1; i <= tooltip_mark.length; i++) {
			tooltip_mark[i - 1] = null;
		}
		tooltip_mark = null;	
		
		base_attack = null;
		base_change_effect1 = null;
		base_change_effect2 = null;
		play_time_back = null;
				
		collision_effect1 = null;
		collision_effect2 = null;
		popup = null;
		popup2 = null;
		result_time = null;
		result_unit = null;
		result_defeat = null;
		result_victory = null;
		text_continue = null;
		text_result = null;
		text_lv = null;
		
		gauge1 = null;
		gauge2 = null;
		button1 = null;
		button2 = null;
		button3 = null;
		for (int i = 0; i < 10; i++) {
			num1[i] = null;
		}
		num1 = null;
		text_ready = null;
		text_start = null;
		text_levelup = null;
		text_game_over = null;
		text_clear = null;
		text_pause = null;
		text_resume = null;
		text_restart = null;
		text_quit = null;
		
		levelup_attack = null;
		levelup_speed = null;
		levelup_production = null;
		levelup_select = null;
		
		button_pause = null;
		
		text_boss = null;
		text_boss_name1 = null;
		text_boss_name2 = null;
		boss_gauge1 = null;
		boss_gauge2 = null;
		
		for (int i = 1; i <= 2; i++) {
			boss1[1][i - 1] = null;
			boss1[0][i - 1] = null;
		}
		// boss1's elements were cleared one by one above; boss2 is dropped as a whole, its bitmaps
		// having already been recycled in the earlier loop.
		boss1 = null;
		boss2 = null;
		
		blood = null;
		star = null;
		star2 = null;
		skill_mark1_1 = null;
		skill_mark1_2 = null;
		skill_mark2_1 = null;
		skill_mark2_2 = null;
		skill_mark3_1 = null;
		skill_mark3_2 = null;
		
		for (int i = 1; i <= 6; i++) {
			skill_effect[i - 1] = null;
		}
		skill_effect = null;
		
		skill_gauge1 = null;
		skill_gauge2 = null;
		skill_gauge_mark1_1 = null;
		skill_gauge_mark1_2 = null;
		skill_gauge_mark2_1 = null;
		skill_gauge_mark2_2 = null;
		skill_gauge_mark3_1 = null;
		skill_gauge_mark3_2 = null;
	}	
	
	/**
	 * Places the bitmap so its centre lands on (x, y); integer division rounds the half size down,
	 * so a 31-pixel-wide glyph at x = 100 starts at 85.
	 */
	private void drawBitmapCenter(Canvas c, Bitmap bitmap, int x, int y, Paint paint) {
		c.drawBitmap(
			bitmap,
			x - bitmap.getWidth() / 2,
			y - bitmap.getHeight() / 2,
			paint
		);
	}
			
	/**
	 * Draws number from num1 glyphs with the rightmost digit centred at (x, y) and each higher
	 * digit further left; cipher caps the digit count, isViewZero true pads with leading zeros to
	 * exactly cipher digits, and false stops after the highest non-zero digit.
	 */
	public void drawNum1(Canvas c, int x, int y, int interval, int cipher, int number, boolean isViewZero) {
		// draw number: num1_n.png
		
		int checkNum = 1, imgNum;
		Bitmap bitmap;
		for (int i = 0; i < cipher; i++) {
			// Takes the digit at place checkNum: for 507, places 1, 10 and 100 give 7, 0 and 5; a
			// negative number gives a negative index and the array lookup throws.
			imgNum = number / checkNum % 10;
			bitmap = num1[imgNum];
			drawBitmapCenter(c, bitmap, x, y, null);
			// Every step uses the width of the 0 glyph, so digits sit at a fixed pitch of that
			// width plus interval whatever their own widths.
			x = x - num1[0].getWidth() - interval;
			checkNum *= 10;
			
			// For 507 with cipher 4 and isViewZero false, checkNum is 1000 after the 5 and exceeds
			// 507, so three digits are drawn; with isViewZero true it draws 0507, for 0 it draws
			// one 0 before 10 > 0 ends the loop, and with cipher 2 it draws only 07.
			if (!isViewZero && checkNum > number) {
				break;
			}
		}
	}		
	
	/**
	 * Same digit loop as drawNum1 but with num2 glyphs, which exist only between loadMain and
	 * releaseMain.
	 */
	public void drawNum2(Canvas c, int x, int y, int interval, int cipher, int number, boolean isViewZero) {
		// draw number: num2_n.png
	
		int checkNum = 1, imgNum;
		Bitmap bitmap;
		for (int i = 0; i < cipher; i++) {
			
			imgNum = number / checkNum % 10;
			bitmap = num2[imgNum];
			drawBitmapCenter(c, bitmap, x, y, null);
			x = x - num2[0].getWidth() - interval;
			checkNum *= 10;
			
			if (!isViewZero && checkNum > number) {
				break;
			}
		}
	}
	
	/**
	 * Same digit loop with num3 glyphs, filled by loadMain.
	 */
	public void drawNum3(Canvas c, int x, int y, int interval, int cipher, int number, boolean isViewZero) {
		// draw number: num3_n.png
	
		int checkNum = 1, imgNum;
		Bitmap bitmap;
		for (int i = 0; i < cipher; i++) {
			
			imgNum = number / checkNum % 10;
			bitmap = num3[imgNum];
			drawBitmapCenter(c, bitmap, x, y, null);
			x = x - num3[0].getWidth() - interval;
			checkNum *= 10;
			
			if (!isViewZero && checkNum > number) {
				break;
			}
		}
	}
	
	/**
	 * Same digit loop with num4 glyphs, filled by loadMain; the step uses num4[0]'s width.
	 */
	public void drawNum4(Canvas c, int x, int y, int interval, int cipher, int number, boolean isViewZero) {
		// draw number: num4_n.png
	
		int checkNum = 1, imgNum;
		Bitmap bitmap;
		for (int i = 0; i < cipher; i++) {
			
			imgNum = number / checkNum % 10;
			bitmap = num4[imgNum];
			drawBitmapCenter(c, bitmap, x, y, null);
			x = x - num4[0].getWidth() - interval;
			checkNum *= 10;
			
			if (!isViewZero && checkNum > number) {
				break;
			}
		}
	}
	//========== [GAME] METHOD ==========//
}
