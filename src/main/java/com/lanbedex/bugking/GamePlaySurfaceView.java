package com.lanbedex.bugking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * A SurfaceView that runs one stage on its own thread. Drawing and touch both use a fixed 960x640
 * game space. Data.status selects the screen: 1 play, 2 victory popup, 3 defeat popup, 4 ready
 * countdown, 5 level-up choice, 6 clear banner, 7 game-over banner, 8 pause menu.
 */
public class GamePlaySurfaceView extends SurfaceView implements Runnable{
	/**
	 * Written by the UI thread in resume and pause and read by the game thread. volatile makes the
	 * stop visible to run().
	 */
	private volatile boolean isLoop = false;						// 스레드 Flag
	private Thread mThread;											// 스레드 객체 생성
	
	private Canvas bufferCanvas;
	private Bitmap framebuffer;										// 버퍼 비트맵 생성
	private Paint bitmapPaint;
	
	// 객체 선언
	private Activity activity;										// Activity
	private SurfaceHolder mHolder;									// SurfaceHolder
	private GameDataManager gamedataManager = null;						// 게임 데이터 접근 매니저
	private Vibrator vibrator;										// 진동	
	private Image img;
	private Sound snd;
	
	// SharedPreferences
	private SharedPreferences pref;
	private SharedPreferences.Editor edit;
	
	DecimalFormat decimalFormat;									// Format객체

	private int frameCount;											// 프레임
	private long startTime;											// 스테이지 시작 시간
	private long currentTime;										// 현재 시간
	private long playTime;											// 플레이 시간
	private long pauseTime;											// 일시정지 시작 시간
	private long enemyCheckTime;									// AI 체크 시간
	private long bossCheckTime;										// 보스 체크 시간
																	
		
	private StageData stagedata;									// 스테이지 데이터 객체
	private ArrayList<Base> baseList;								// 기지 리스트 객체
	private ArrayList<Pathway> pathwayList;							// 통로 리스트 객체
	private Boss boss;												// 보스 객체
	private boolean isBoss = false;									// 보스전 여부

	private int selectBase1 = -1;									// 선택한 기지 ID
	private int selectBase2 = -1;									// 선택한 기지 ID
	private ArrayList<Integer> selectBaseList;						// 선택된 기지 리스트
	private ArrayList<Integer> courseBaseList;						// 코스 기지 리스트
	private ArrayList<Move> moveList;								// Move 리스트
	
	// 피의 정보를 저장할 변수
	private ArrayList<Blood> bloodList;								// 피 리스트 객체
	
	// 버튼환경 설정
	private Rect rectPause;											// Pause 버튼 영역
	private Rect rectButton[];										// 각 Status별 버튼 영역 객체
	
	// 기지 영역 설정
	private Rect rectBase[];										// 각 기지별 영역 객체
	
	// 스킬 버튼 영역
	private RectF rectSkill;
	private boolean isSkillReady = false;							// 스킬 사용 가능 여부
	private int skillX;												// 스킬 사용 좌표
	private int skillY;												// 스킬 사용 좌표
	private Rect rectSkillAction;									// 스킬 사용 범위
	private int SkillActionFrame = 0;								// 스킬 사용 프레임
	private int skillPoint;											// 스킬 게이지
	
	// 시스템 변수
	private int selectButton = 0;									// Status별 선택 버튼 
	private int unitKill;											// 적 유닛을 죽일 경우 변수
	private int unitLost;											// 내 유닛이 죽을 경우 변수
	// 별등급 체크 변수
	private int grade[];
	
	// 클리스 이동용 변수
	private int moveActivity = 0;
	
	/**
	 * The context is cast to Activity, so the view must be created by an Activity. init() reads
	 * the stage from its intent.
	 */
	public GamePlaySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		init();
		
	}
	
	private void init(){
		setFocusableInTouchMode(true);										// 터치 이벤트 설정
		
		// 버퍼 설정
		framebuffer = Bitmap.createBitmap(Data.screenWidth, Data.screenHeight, Config.RGB_565);			// 버퍼 생성
		// Everything is drawn into this RGB_565 bitmap (no alpha), then copied to the surface.
		// Scale is applied before translate, so translateX/Y are in game units; onTouchEvent
		// undoes them in reverse order.
		bufferCanvas = new Canvas(framebuffer);
		
		// 디바이스별 scale적용
		if(Data.scale != 1){
			bufferCanvas.scale(Data.scale, Data.scale);
		}
		
		// 디바이스별 좌표 이동
		if(Data.translateX > 0){
			bufferCanvas.translate(Data.translateX, 0);
		}
		if(Data.translateY > 0){
			bufferCanvas.translate(0, Data.translateY);
		}
		
		// 게임을 표시할 부분만 클리핑 (960*640)
		bufferCanvas.clipRect(0, 0, Data.gameWidth, Data.gameHeight);
		
		moveActivity = 0;
		
		mHolder = getHolder();												// surfaceHolder 확보
		// Must be set before gameInit(), which loads the stage by this index. A missing extra
		// gives stage 0.
		Data.stage = activity.getIntent().getIntExtra("stage", 0);							// Main에서 넘어온 stage값 받아오기
		
		gamedataManager = GameDataManager.getInstance();
		
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);			// 진동

		img = Image.getInstance();											// 이미지
		snd = Sound.getInstance();											// 사운드
		
		// 변수들 초기화
		baseList = new ArrayList<Base>();									// 기지 리스트 생성
		pathwayList = new ArrayList<Pathway>();								// 통로 리스트 생성
		bloodList = new ArrayList<Blood>();									// 피 리스트 생성
		selectBaseList = new ArrayList<Integer>();						// 선택된 리스트 생성
		courseBaseList = new ArrayList<Integer>();						// 코스 기지 리스트 생성
		moveList = new ArrayList<Move>();									// Move 리스트 객체 생성
		// Pads to at least two digits: 5 gives "05", 125 stays "125".
		decimalFormat = new DecimalFormat("00");							// DecimalFormat객체 생성
		
		// SharedPreferences 생성
		pref = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE);
		edit = pref.edit();
		
		// Matches the 75x75 pause button drawn at 442,555.
		rectPause = new Rect(442, 555, 517, 630);							// Pause 버튼영역
		// The same square holds the gauge arc and the skill button hit area.
		rectSkill = new RectF(819, 497, 939, 617);							// Skill 버튼영역
		
		// 통로 Paint 설정
		paintPathway = new Paint();
		// drawPathway pads its clip by 15, half this width.
		paintPathway.setStrokeWidth(30);								// 통로 두께
		paintPathway.setARGB(255, 242, 209, 133);						// 통로색(탄색)
		
		// Move Line 그리기용 Paint
		paintLine = new Paint();
		paintLine.setStyle(Paint.Style.STROKE);
		// 5 on, 5 off, starting 2 into the pattern.
		DashPathEffect dashPath = new DashPathEffect(new float[] { 5, 5 }, 2);
		paintLine.setPathEffect(dashPath);
		paintLine.setStrokeWidth(3);
		paintLine.setColor(Color.BLUE);
		
		// 하얀색 Paint
		paintWhite = new Paint();
		paintWhite.setColor(Color.WHITE);
		paintWhite.setTextAlign(Align.CENTER);
		paintWhite.setTextSize(20);
		
		// 반투명 블랙 Paint
		paintBlackMask = new Paint();
		paintBlackMask.setARGB(128,0,0,0);
		
		// 스킬게이지 Paint
		paintGauge = new Paint();
		paintGauge.setARGB(255, 255, 200, 33);
		
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);
		
		// Sounds load before gameInit() because it starts the background music.
		snd.loadBGM(activity, R.raw.game_background);
		snd.loadGameSound(activity);
		gameInit();
	}
	
	// 게임 초기화 함수
	private void gameInit(){
		isSkillReady = false;
		SkillActionFrame = 0;
		frameCount = 0;							// 프레임 카운트 초기화
		selectBase1 = -1;						// 선택한 기지(처음)
		selectBase2 = -1;						// 선택한 기지(마지막)
		unitKill = 0;							// 적 유닛을 죽일 경우 변수 초기화
		unitLost = 0;							// 내 유닛이 죽을 경우 변수 초기화
		skillPoint = 0;
		startTime = System.currentTimeMillis();	// 스테이지 시작 시간
		currentTime = startTime;				// 현재 시간 초기화
		enemyCheckTime = startTime;				// AI 체크 시간 초기화
		bossCheckTime = startTime;
		stagedata = gamedataManager.getStageData(Data.stage);	// 스테이지 데이터 가져오기
		
		// 기지 데이터 초기화
		baseList.clear();
		// Each stage base is copied. Player-owned ones (player 0) take the current player stats,
		// so earlier levels apply.
		for(int i=0; i<stagedata.getBaseCount();i++){
			Base base = new Base(stagedata.getBase(i));
			if(base.player == 0){
				base.power = Data.playerPower;									// 내정보로 데이터 바꿔주기(Base)
				base.life = Data.playerLifeMax;
				base.lifeMax = Data.playerLifeMax;
				base.level = Data.playerLv;
				base.production = Data.playerProduction;
				base.species = Data.playerSpecies;
				base.speed = Data.playerSpeed;
			}
			baseList.add(base);
		}
		// 길 데이터 초기화
		for(int i=0; i<stagedata.getPathwayCount(); i++){
			pathwayList.add(new Pathway(stagedata.getPathway(i)));
		}
		for(int i=0; i<pathwayList.size(); i++){
			Pathway pathway = pathwayList.get(i);
			// 길 기울기 구하기
			float degrees = 0;
			// A vertical road would divide by zero, so it is set to 90 directly. atan gives
			// -90..90, so the slope is kept but not the direction: (100,100) to (200,200) gives
			// 45.
			if((pathway.base2.x - pathway.base1.x) == 0){								// 90도 일떄
				degrees = 90.0f;
			}else{																// 90도 아닐떄
				float radian = (float) Math.atan((float) (pathway.base2.y - pathway.base1.y) / (float) (pathway.base2.x - pathway.base1.x));
				degrees = (float) (180 * radian / Math.PI);						// 라디안을 각도로 변환
			}
			pathway.degrees = degrees;											// 길 기울기 변수에 넣어주기
			// From here base1/base2 point at the live entries in baseList, so owner and unit
			// changes are seen by bug logic. The slope above used the references the Pathway came
			// with.
			pathway.base1 = baseList.get(pathway.baseIndex1);
			pathway.base2 = baseList.get(pathway.baseIndex2);
		}
		isBoss = stagedata.getIsBoss();
		if(isBoss){
			boss = new Boss(stagedata.getBoss()); 
		}
		
		// Touch box per base: 140 wide, from 105 above the base point to 35 below, covering the
		// sprite drawn 35 above centre.
		rectBase = new Rect[baseList.size()];										// 기지 영역 생성
		for(int i=0; i<baseList.size(); i++){										// 기지 영역 배열 설정(터치 좌표를 정확히 계산하기 위함)	
			Base base = baseList.get(i);
			rectBase[i] = new Rect(base.x-70, base.y-105, base.x+70, base.y+35);
			base.checkTime = currentTime;
		}
		
		// 피의 정보를 저장할 변수 초기화
		bloodList.clear();
		
		// 별 등급 설정
		grade = stagedata.getGrade();
		
		// Starts the ready countdown; systemProc switches to play after 50 frames.
		Data.status = Data.STATUS_GAME_READY;												// STATUS를 READY로 변경
		snd.playBGM();
	}
	
	/**
	 * Reloads the current stage for a restart. Unlike gameInit it clears pathwayList first, since
	 * the list is already filled.
	 */
	private synchronized void gameRestart(){
		isSkillReady = false;
		SkillActionFrame = 0;
		frameCount = 0;							// 프레임 카운트 초기화
		selectBase1 = -1;						// 선택한 기지(처음)
		selectBase2 = -1;						// 선택한 기지(마지막)
		unitKill = 0;							// 적 유닛을 죽일 경우 변수 초기화
		unitLost = 0;							// 내 유닛이 죽을 경우 변수 초기화
		skillPoint = 0;
		startTime = System.currentTimeMillis();	// 스테이지 시작 시간
		currentTime = startTime;				// 현재 시간 초기화
		enemyCheckTime = startTime;				// AI 체크 시간 초기화
		bossCheckTime = startTime;
		stagedata = gamedataManager.getStageData(Data.stage);	// 스테이지 데이터 가져오기
		
		// 기지 데이터 초기화
		baseList.clear();
		for(int i=0; i<stagedata.getBaseCount();i++){
			Base base = new Base(stagedata.getBase(i));
			if(base.player == 0){
				base.power = Data.playerPower;									// 내정보로 데이터 바꿔주기(Base)
				base.life = Data.playerLifeMax;
				base.lifeMax = Data.playerLifeMax;
				base.level = Data.playerLv;
				base.production = Data.playerProduction;
				base.species = Data.playerSpecies;
				base.speed = Data.playerSpeed;
			}
			baseList.add(base);
		}
		// 길 데이터 초기화
		pathwayList.clear();
		for(int i=0; i<stagedata.getPathwayCount(); i++){
			pathwayList.add(new Pathway(stagedata.getPathway(i)));
		}
		for(int i=0; i<pathwayList.size(); i++){
			Pathway pathway = pathwayList.get(i);
			// 길 기울기 구하기
			float degrees = 0;
			if((pathway.base2.x - pathway.base1.x) == 0){								// 90도 일떄
				degrees = 90.0f;
			}else{																// 90도 아닐떄
				float radian = (float) Math.atan((float) (pathway.base2.y - pathway.base1.y) / (float) (pathway.base2.x - pathway.base1.x));
				degrees = (float) (180 * radian / Math.PI);						// 라디안을 각도로 변환
			}
			pathway.degrees = degrees;											// 길 기울기 변수에 넣어주기
			pathway.base1 = baseList.get(pathway.baseIndex1);
			pathway.base2 = baseList.get(pathway.baseIndex2);
		}
		// 피의 정보를 저장할 변수 초기화
		bloodList.clear();
		
		// 보스전 보스 데이터
		isBoss = stagedata.getIsBoss();
		if(isBoss){
			boss = new Boss(stagedata.getBoss());
		}
		
		Data.status = Data.STATUS_GAME_READY;												// STATUS를 READY로 변경
		snd.playBGM();
	}
	
	// 데이터 저장 함수
	private void saveUserData(){
		// Adds this stage's counts to the running totals before storing them.
		Data.playerUnitKill += unitKill;	// 유닛 킬 카운트를 저장
		Data.playerUnitLost += unitLost;	// 유닛 로스트 카운트를 저장
		
		// Difficulty 0 and 2 use the _easy and _hard keys. Any other value uses the plain keys.
		if(Data.difficulty == Data.DIFFICULT_EASY){	// 쉬움
			edit.putInt("unitKill_easy", Data.playerUnitKill);
			edit.putInt("unitLost_easy", Data.playerUnitLost);
			
			edit.putInt("playerLv_easy", Data.playerLv);
			edit.putInt("powerLv_easy", Data.playerPowerLv);
			edit.putInt("speedLv_easy", Data.playerSpeedLv);
			edit.putInt("productionLv_easy", Data.playerProductionLv);
			edit.putFloat("experience_easy", Data.playerExperience);
			
			for(int i=0; i<Data.starPoint.length; i++){
				edit.putInt("starPoint_easy" + i, Data.starPoint[i]);
			}
		}else if(Data.difficulty == Data.DIFFICULT_HARD){ // 하드
			edit.putInt("unitKill_hard", Data.playerUnitKill);
			edit.putInt("unitLost_hard", Data.playerUnitLost);
			
			edit.putInt("playerLv_hard", Data.playerLv);
			edit.putInt("powerLv_hard", Data.playerPowerLv);
			edit.putInt("speedLv_hard", Data.playerSpeedLv);
			edit.putInt("productionLv_hard", Data.playerProductionLv);
			edit.putFloat("experience_hard", Data.playerExperience);
			
			for(int i=0; i<Data.starPoint.length; i++){
				edit.putInt("starPoint_hard" + i, Data.starPoint[i]);
			}
		}else{									// 보통
			edit.putInt("unitKill", Data.playerUnitKill);
			edit.putInt("unitLost", Data.playerUnitLost);
			
			edit.putInt("playerLv", Data.playerLv);
			edit.putInt("powerLv", Data.playerPowerLv);
			edit.putInt("speedLv", Data.playerSpeedLv);
			edit.putInt("productionLv", Data.playerProductionLv);
			edit.putFloat("experience", Data.playerExperience);
			
			for(int i=0; i<Data.starPoint.length; i++){
				edit.putInt("starPoint" + i, Data.starPoint[i]);
			}
		}
		edit.commit();
	}
	
	// 플레이어 데이터를 불러오는 함수
	private void initPlayerStatus(){
		// Level tables are indexed from 0 while levels start at 1, so each level here must be at
		// least 1.
		Data.playerPower = gamedataManager.getLevelData(Data.playerPowerLv - 1).power;					// 플레이어 공격력 설정
		// The table speed is multiplied by 5 before use.
		Data.playerSpeed = Data.DEFAULT_SPEED * gamedataManager.getLevelData(Data.playerSpeedLv - 1).speed;				// 플레이어 스피드 설정 5배 곱해야함
		Data.playerProduction = gamedataManager.getLevelData(Data.playerProductionLv - 1).production;	// 플레이어 생산력 설정
		Data.playerLifeMax = gamedataManager.getLevelData(Data.playerLv - 1).life;						// 플레이어 최대 생명력 설정
	}
	
	// 메인 화면으로 이동
	private boolean isFinish = false;									// 종료확인용 변수
	/**
	 * Ends the stage: pause() stops the loop, then run() releases resources and opens MainActivity
	 * because isFinish is set.
	 */
	private void callMain(){
		isFinish = true;												// 종료확인용 변수
		moveActivity = Data.ACTIVITY_MAIN;
		pause();														// 종료
	}
	
	// 그리기 함수
	// 기지 그리기
	private void drawBase(Canvas canvas){
		for(int i=0; i<baseList.size(); i++){
			Base base = baseList.get(i);
			
			Paint paint;
			
			// 선택A 기지
			if(i == selectBase1){
				paint = new Paint();
				paint.setTextAlign(Align.CENTER);
				paint.setTextSize(20);
				// Darkens the count and sprite for 5 of every 10 frames. Multiplying by 0xAA
				// leaves about two thirds brightness.
				if(frameCount%10 < 5){
					paint.setColorFilter(new LightingColorFilter(0xaaaaaa, 0x0));
				}
				canvas.drawBitmap(img.tooltip2, base.x+40, base.y-90, bitmapPaint);
				drawBitmapCenter(canvas, img.tooltip_mark[base.species], base.x+80, base.y-100, bitmapPaint);
				canvas.drawText(""+base.number, base.x+80, base.y-63 , paint);
			}
			// 기지
			else{
				paint = new Paint();
				paint.setTextAlign(Align.CENTER);
				paint.setTextSize(20);
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				paint.setDither(true);
				if(selectBaseList.contains(i)){
					if(frameCount%10 < 5){
						paint.setColorFilter(new LightingColorFilter(0xaaaaaa, 0x0));
					}
				}
				canvas.drawBitmap(img.tooltip2, base.x+40, base.y-90, bitmapPaint);
				canvas.drawText(""+base.number, base.x+80, base.y-63 , paint);
			}
			// 기지 그리기 : 기지별 크기에 다라 다른 이미지를 사용
			if(base.size==0){
				// Sprite chosen by base size (0..2) and owner, drawn 35 above the ground tile.
				drawBitmapCenter(canvas, img.base_ground, base.x, base.y, bitmapPaint);
				drawBitmapCenter(canvas, img.base[0][base.player], base.x, base.y - 35,paint);
			}else if(base.size==1){
				drawBitmapCenter(canvas, img.base_ground, base.x, base.y, null);
				drawBitmapCenter(canvas, img.base[1][base.player], base.x, base.y - 35,paint);
			}else if(base.size==2){
				drawBitmapCenter(canvas, img.base_ground, base.x, base.y, null);
				drawBitmapCenter(canvas, img.base[2][base.player], base.x, base.y - 35,paint);
			}
			
			
			// 기지 애니메이션1 : 공격효과
			if(base.attackFrame > 0){
				// Shifts the effect by 2 pixels every other 2 frames while attackFrame counts
				// down.
				if(frameCount % 4 < 2){
					drawBitmapCenter(canvas, img.base_attack, base.x, base.y,bitmapPaint);
				}else{
					drawBitmapCenter(canvas, img.base_attack, base.x, base.y+2,bitmapPaint);
				}
			}
			// 기지 애니메이션2 : 변경효과
			if(base.changeFrame > 0){
				if(frameCount % 4 < 2){
					drawBitmapCenter(canvas, img.base_change_effect1, base.x, base.y-30,bitmapPaint);
				}else{
					drawBitmapCenter(canvas, img.base_change_effect2, base.x, base.y-30,bitmapPaint);
				}				
			}
		}
	}
	
	// 통로 그리기
	private void drawPathway(Canvas canvas){
		for(int i=0; i<pathwayList.size(); i++){
			Pathway pathway = pathwayList.get(i);
			// 길 표시(배경용)
			int x = (pathway.base1.x + pathway.base2.x) / 2;
			int y = (pathway.base1.y + pathway.base2.y) / 2;
			canvas.save();
			// Clips to the road's end-point box padded by 15, half the stroke width, trimming the
			// thick line's corners past its ends.
			canvas.clipRect(	Math.min(pathway.base1.x, pathway.base2.x) - 15,
								Math.min(pathway.base1.y, pathway.base2.y) - 15,
								Math.max(pathway.base1.x, pathway.base2.x) + 15,
								Math.max(pathway.base1.y, pathway.base2.y) + 15);			
			canvas.drawLine(pathway.base1.x, pathway.base1.y, pathway.base2.x, pathway.base2.y, paintPathway);
			
			canvas.restore();
		}
	}
	
	// BUG 색갈 설정
	private Paint getBugsPaint(int player){
		// Tints bug sprites by owner. Any player outside 0..4 is drawn untinted.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		
		switch(player){
		case 0:
			paint.setColorFilter(new LightingColorFilter(0xFFC95B, 0x0));
			break;
		case 1:
			paint.setColorFilter(new LightingColorFilter(0x7E9845, 0x0));
			break;
		case 2:
			paint.setColorFilter(new LightingColorFilter(0xBF4C58, 0x0));
			break;
		case 3:
			paint.setColorFilter(new LightingColorFilter(0x46E3E8, 0x0));
			break;
		case 4:
			paint.setColorFilter(new LightingColorFilter(0xBABABA, 0x0));
			break;
		}
		return paint;
	}
	
	// Bug 그리기
	private void drawBugs(Canvas canvas){
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		
		for(int i=0; i<pathwayList.size(); i++){
			Pathway pathway = pathwayList.get(i);
			// 버그 그리기
			
			for(int j=0; j<pathway.bugs1.size(); j++){
				Bug bug = pathway.bugs1.get(j);
				paint = getBugsPaint(bug.player);
				// Bugs float 20 above the road with a 20-frame bob of -20, -18, -20, -22.
				int addY = 0;
				if(bug.frame % 20 < 5){
					addY = -20;
				}else if(bug.frame % 20 < 10){
					addY = -18;
				}else if(bug.frame % 20 < 15){
					addY = -20;
				}else{
					addY = -22;
				}
				drawBitmapCenter(canvas, img.bugs[0][bug.species], bug.x, bug.y + addY, paint);
				
			}
			for(int j=0; j<pathway.boss1.size(); j++){
				Bug bug = pathway.boss1.get(j);
				int addY = 0;
				if(bug.frame % 20 < 5){
					addY = -20;
				}else if(bug.frame % 20 < 10){
					addY = -18;
				}else if(bug.frame % 20 < 15){
					addY = -20;
				}else{
					addY = -22;
				}
				// Boss species 1 uses boss2 images, any other species boss1. The two images swap
				// every 3 frames.
				if(boss.species == 1){
					if(frameCount%6 < 3){
						drawBitmapCenter(canvas, img.boss2[0][0], bug.x, bug.y + addY, bitmapPaint);
					}else{
						drawBitmapCenter(canvas, img.boss2[0][1], bug.x, bug.y + addY, bitmapPaint);
					}						
				}else{
					if(frameCount%6 < 3){
						drawBitmapCenter(canvas, img.boss1[0][0], bug.x, bug.y + addY, bitmapPaint);
					}else{
						drawBitmapCenter(canvas, img.boss1[0][1], bug.x, bug.y + addY, bitmapPaint);
					}						
				}
			}
			for(int j=0; j<pathway.bugs2.size(); j++){
				Bug bug = pathway.bugs2.get(j);
				paint = getBugsPaint(bug.player);
				int addY = 0;
				if(bug.frame % 20 < 5){
					addY = -20;
				}else if(bug.frame % 20 < 10){
					addY = -18;
				}else if(bug.frame % 20 < 15){
					addY = -20;
				}else{
					addY = -22;
				}
				drawBitmapCenter(canvas, img.bugs[1][bug.species], bug.x, bug.y + addY, paint);
			}
			
			for(int j=0; j<pathway.boss2.size(); j++){
				Bug bug = pathway.boss2.get(j);
				int addY = 0;
				if(bug.frame % 20 < 5){
					addY = -20;
				}else if(bug.frame % 20 < 10){
					addY = -18;
				}else if(bug.frame % 20 < 15){
					addY = -20;
				}else{
					addY = -22;
				}
				if(boss.species == 1){
					if(frameCount%6 < 3){
						drawBitmapCenter(canvas, img.boss2[1][0], bug.x, bug.y + addY, bitmapPaint);
					}else{
						drawBitmapCenter(canvas, img.boss2[1][1], bug.x, bug.y + addY, bitmapPaint);
					}						
				}else{
					if(frameCount%6 < 3){
						drawBitmapCenter(canvas, img.boss1[1][0], bug.x, bug.y + addY, bitmapPaint);
					}else{
						drawBitmapCenter(canvas, img.boss1[1][1], bug.x, bug.y + addY, bitmapPaint);
					}						
				}
			}
			// 충돌 애니메이션
			if(pathway.smokeFrame > 0){
				// paint still holds the last bug's tint, so the filter is cleared before the puff
				// is drawn at 80% alpha.
				paint.setColorFilter(null);
				paint.setAlpha(204);
				if(frameCount % 4 < 2){
					drawBitmapCenter(canvas, img.collision_effect1, pathway.smokeX, pathway.smokeY-20,paint);
				}else{
					drawBitmapCenter(canvas, img.collision_effect2, pathway.smokeX, pathway.smokeY-20,paint);					
				}
			}
		}
	}
	
	// UI그리기
	private void drawUI(Canvas canvas){
		// Stage 타이머
		Paint paint = new Paint();
		paint.setTextSize(30);
		
		// 타이머 데이터 형식변경
		int second = (int)(playTime / 1000 % 60);
		// playTime is in ms: 125000 gives 2 and 5, shown as "02 : 05". Minutes are not wrapped.
		int minute = (int)(playTime / 60000);		
		
		canvas.drawBitmap(img.play_time_back, 821, 53,bitmapPaint);
		canvas.drawText(decimalFormat.format(minute) + " : " + decimalFormat.format(second), 835, 85, paint);
		
		// 내 종족이미지 단계
		drawBitmapCenter(canvas, img.tooltip_mark[Data.playerSpecies], 39, 55, bitmapPaint);
		canvas.drawBitmap(img.text_lv, 70, 28,bitmapPaint);
		// Two digit images, so level 7 shows as "07".
		drawBitmapCenter(canvas, img.num1[Data.playerLv/10], 117, 42, bitmapPaint);
		drawBitmapCenter(canvas, img.num1[Data.playerLv%10], 137, 42, bitmapPaint);
		// 경험치
		canvas.drawBitmap(img.gauge1, 70, 53,bitmapPaint);
		canvas.save();
		// The fill fraction is experience over the current level's requirement; the clip crops the
		// gauge image to that width.
		float experiencePer = Data.playerExperience / gamedataManager.getExperienceData(Data.playerLv - 1) ;	// %구하기
		canvas.clipRect(74,57,74+(img.gauge2.getWidth()*experiencePer),57+img.gauge2.getHeight());
		canvas.drawBitmap(img.gauge2, 74, 57,bitmapPaint);
		canvas.restore();
		
		canvas.drawBitmap(img.button_pause, 442, 555,bitmapPaint);
		
		// 보스 UI
		if(isBoss){
			canvas.drawBitmap(img.text_boss, 28, 550,bitmapPaint);
			if(boss.species == 0){
				canvas.drawBitmap(img.text_boss_name1, 129, 551,bitmapPaint);		
			}else if(boss.species == 1){
				canvas.drawBitmap(img.text_boss_name2, 129, 551,bitmapPaint);					
			}
			canvas.drawBitmap(img.boss_gauge1, 26, 587,bitmapPaint);
			
			float lifePer = boss.life / boss.lifeMax;	// %구하기
			canvas.save();
			canvas.clipRect(30,591,30+(img.boss_gauge2.getWidth()*lifePer),591+img.boss_gauge2.getHeight());
			canvas.drawBitmap(img.boss_gauge2, 30, 591,bitmapPaint);
			canvas.restore();
			canvas.drawText(((int)boss.life)+" / "+((int)boss.lifeMax), 178, 610, paintWhite);
		}
		// 스킬 사용 가능 표시
		if(isSkillReady){
			switch(Data.playerSpecies){
			case Data.SPECIES_BEE:
				drawBitmapCenter(canvas, img.skill_mark1_1, skillX, skillY,bitmapPaint);
				break;
			case Data.SPECIES_ANT:
				drawBitmapCenter(canvas, img.skill_mark2_1, skillX, skillY,bitmapPaint);
				break;
			case Data.SPECIES_SPIDER:
				drawBitmapCenter(canvas, img.skill_mark3_1, skillX, skillY,bitmapPaint);
				break;				
			}

		}
		// 스킬 게이지
		canvas.drawBitmap(img.skill_gauge1, 810, 493,bitmapPaint);
		// The sweep starts at 12 o'clock: 25 points gives 90 degrees.
		float per = (float)skillPoint / Data.SKILL_GAUGE_MAX;
		canvas.drawArc(rectSkill, 270, (int)(360*per), true, paintGauge);
		
		// Full at exactly 100, the cap set in skillPointUp.
		if(skillPoint == Data.SKILL_GAUGE_MAX){
			canvas.drawBitmap(img.skill_gauge2, 804, 482,bitmapPaint);
			switch(Data.playerSpecies){
			case Data.SPECIES_BEE:
				canvas.drawBitmap(img.skill_gauge_mark1_2, 829, 507,bitmapPaint);
				break;
			case Data.SPECIES_ANT:
				canvas.drawBitmap(img.skill_gauge_mark2_2, 829, 507,bitmapPaint);
				break;
			case Data.SPECIES_SPIDER:
				canvas.drawBitmap(img.skill_gauge_mark3_2, 829, 507,bitmapPaint);
				break;				
			}
		}else{
			switch(Data.playerSpecies){
			case Data.SPECIES_BEE:
				canvas.drawBitmap(img.skill_gauge_mark1_1, 829, 507,bitmapPaint);
				break;
			case Data.SPECIES_ANT:
				canvas.drawBitmap(img.skill_gauge_mark2_1, 829, 507,bitmapPaint);
				break;
			case Data.SPECIES_SPIDER:
				canvas.drawBitmap(img.skill_gauge_mark3_1, 829, 507,bitmapPaint);
				break;				
			}
		}
		
	}
	
	// Popup창
	private void drawPopup(Canvas canvas){
		Paint paint = new Paint();
		paint.setTextSize(30);
		
		// 게임 승리
		if(Data.status == Data.STATUS_GAME_VICTORY){
			canvas.drawRect(0, 0, Data.gameWidth, Data.gameHeight, paintBlackMask);
			canvas.drawBitmap(img.popup, 276, 131,bitmapPaint);
			canvas.drawBitmap(img.text_result, 303, 96,bitmapPaint);			
			
			canvas.drawBitmap(img.result_time, 350, 200,bitmapPaint);
			canvas.drawBitmap(img.result_unit, 313, 291,bitmapPaint);
			canvas.drawBitmap(img.result_unit, 313, 291,bitmapPaint);
			
			canvas.drawBitmap(img.result_victory, 276, 420,bitmapPaint);
			
			if(selectButton == 1){
				canvas.drawBitmap(img.button2, 376, 530,bitmapPaint);
			}else{
				canvas.drawBitmap(img.button1, 376, 530,bitmapPaint);
			}
			canvas.drawBitmap(img.text_continue, 407, 547,bitmapPaint);
			
			// 적 킬 카운트 표시
			paint.setTextAlign(Align.RIGHT);
			canvas.drawText(""+unitKill, 570, 320, paint);

			// 유닛 로스트 카운트 표시
			canvas.drawText(""+unitLost, 570, 373, paint);
		
			// 게임 클리어 시간 표시
			int second = (int)(playTime / 1000 % 60);
			int minute = (int)(playTime / 60000);
			paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(decimalFormat.format(minute) + " : " + decimalFormat.format(second), 493, 240, paint);
			// One star per earned grade, 45 px apart.
			for(int i=0; i<Data.starPoint[Data.stage]; i++){
				canvas.drawBitmap(img.star2, 368 + i*45, 431,bitmapPaint);
			}
		}
		// 게임 패배
		else if(Data.status == Data.STATUS_GAME_DEFEAT){
			canvas.drawRect(0, 0, Data.gameWidth, Data.gameHeight, paintBlackMask);
			canvas.drawBitmap(img.popup, 276, 131,bitmapPaint);
			canvas.drawBitmap(img.text_result, 303, 96,bitmapPaint);			
			
			canvas.drawBitmap(img.result_time, 350, 200,bitmapPaint);
			canvas.drawBitmap(img.result_unit, 313, 291,bitmapPaint);
			canvas.drawBitmap(img.result_unit, 313, 291,bitmapPaint);
			
			canvas.drawBitmap(img.result_defeat, 276, 420,bitmapPaint);
			
			if(selectButton == 1){
				canvas.drawBitmap(img.button2, 376, 530,bitmapPaint);
			}else{
				canvas.drawBitmap(img.button1, 376, 530,bitmapPaint);
			}
			canvas.drawBitmap(img.text_continue, 407, 547,bitmapPaint);
			
			// 적 킬 카운트 표시
			paint.setTextAlign(Align.RIGHT);
			canvas.drawText(""+unitKill, 570, 320, paint);

			// 유닛 로스트 카운트 표시
			canvas.drawText(""+unitLost, 570, 373, paint);
		
			// 플레이 시간 표시
			int second = (int)(playTime / 1000 % 60);
			int minute = (int)(playTime / 60000);
			paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(decimalFormat.format(minute) + " : " + decimalFormat.format(second), 493, 240, paint);
		}
		// 게임 시작 준비
		else if(Data.status == Data.STATUS_GAME_READY){
			// 반투명
			canvas.drawRect(0, 0, Data.gameWidth, Data.gameHeight, paintBlackMask);
			// With frames counted in systemProc, "ready" shows on frames 11-29 and "start" on
			// 41-49. Play begins at 50.
			if(frameCount > 10 && frameCount < 30){
				drawBitmapCenter(canvas, img.text_ready, Data.gameWidthCenter, Data.gameHeightCenter,bitmapPaint);
			}else if(frameCount > 40 && frameCount < 50){
				drawBitmapCenter(canvas, img.text_start, Data.gameWidthCenter, Data.gameHeightCenter,bitmapPaint);			
			}
		}else if(Data.status == Data.STATUS_GAME_LEVEL_UP){
			// 반투명
			canvas.drawRect(0, 0, Data.gameWidth, Data.gameHeight, paintBlackMask);
			
			canvas.drawBitmap(img.text_levelup, 263, 116,bitmapPaint);
			
			canvas.drawBitmap(img.levelup_attack, 146, 216,bitmapPaint);
			canvas.drawBitmap(img.levelup_speed, 376, 216,bitmapPaint);
			canvas.drawBitmap(img.levelup_production, 606, 216,bitmapPaint);
			
			switch(selectButton){
			case 1:
				// The highlight sits 10 px up and left of each panel, matching the hit ranges in
				// onTouchLevelup.
				canvas.drawBitmap(img.levelup_select, 136, 206,bitmapPaint);
				break;
			case 2:
				canvas.drawBitmap(img.levelup_select, 366, 206,bitmapPaint);
				break;
			case 3:
				canvas.drawBitmap(img.levelup_select, 596, 206,bitmapPaint);
				break;
			}
		}else if(Data.status == Data.STATUS_GAME_CLEAR){
			// 반투명
			canvas.drawRect(0, 0, Data.gameWidth, Data.gameHeight, paintBlackMask);
			drawBitmapCenter(canvas, img.text_clear, Data.gameWidthCenter, Data.gameHeightCenter,bitmapPaint);
		}else if(Data.status == Data.STATUS_GAME_OVER){
			// 반투명
			canvas.drawRect(0, 0, Data.gameWidth, Data.gameHeight, paintBlackMask);
			drawBitmapCenter(canvas, img.text_game_over, Data.gameWidthCenter, Data.gameHeightCenter,bitmapPaint);
		}else if(Data.status == Data.STATUS_GAME_PAUSE){
			// 반투명
			canvas.drawRect(0, 0, Data.gameWidth, Data.gameHeight, paintBlackMask);
			canvas.drawBitmap(img.popup2, 302, 196,bitmapPaint);
			canvas.drawBitmap(img.text_pause, 303, 156,bitmapPaint);
			
			// Button rows match the rectButton entries set in setGamePause.
			if(selectButton == 1){
				canvas.drawBitmap(img.button2, 376, 246,bitmapPaint);
			}else{
				canvas.drawBitmap(img.button3, 376, 246,bitmapPaint);				
			}
			if(selectButton == 2){
				canvas.drawBitmap(img.button2, 376, 331,bitmapPaint);
			}else{
				canvas.drawBitmap(img.button3, 376, 331,bitmapPaint);				
			}
			if(selectButton == 3){
				canvas.drawBitmap(img.button2, 376, 416,bitmapPaint);
			}else{
				canvas.drawBitmap(img.button3, 376, 416,bitmapPaint);				
			}
			canvas.drawBitmap(img.text_resume, 413, 264,bitmapPaint);
			canvas.drawBitmap(img.text_restart, 424, 349,bitmapPaint);
			canvas.drawBitmap(img.text_quit, 445, 433,bitmapPaint);

		}
	}
	
	// 이동선 그리기
	private Paint paintLine;
	/**
	 * moveList is changed by touch handling on the UI thread while this runs on the game thread.
	 * An exception only drops the remaining lines for this frame.
	 */
	private void drawMoveLine(Canvas canvas){
		try{
			for(int i=0; i<moveList.size(); i++){
				Move move = moveList.get(i);
				if(move != null){				
					Base base1 = baseList.get(move.base1);
					Base base2 = baseList.get(move.base2);
					canvas.drawLine(base1.x, base1.y, base2.x, base2.y, paintLine);
				}
			}
		}catch(Exception e){
			 Log.d("bugking","moveList Exception!");
		}
	}
	
	// 스킬 효과 그리기
	private void drawSkillEffect(Canvas canvas){
		// SkillActionFrame counts down from 50, so 50 - SkillActionFrame is the number of frames
		// since firing.
		if(SkillActionFrame > 0){
			if(Data.playerSpecies == Data.SPECIES_BEE){
				drawBitmapCenter(canvas, img.skill_mark1_2, skillX, skillY,bitmapPaint);
			}else if(Data.playerSpecies == Data.SPECIES_ANT){
				drawBitmapCenter(canvas, img.skill_mark2_2, skillX, skillY,bitmapPaint);
			}else if(Data.playerSpecies == Data.SPECIES_SPIDER){
				drawBitmapCenter(canvas, img.skill_mark3_2, skillX, skillY,bitmapPaint);
			}
			// Frames 1-2 drop the effect from 200 and 100 above the target, 3-5 play the impact,
			// and later frames hold the last image.
			switch(Data.SKILL_EFFECT_FRAME - SkillActionFrame){
			case 0:
				break;
			case 1:
				drawBitmapCenter(canvas, img.skill_effect[0], skillX, skillY-200,bitmapPaint);
				break;
			case 2:
				drawBitmapCenter(canvas, img.skill_effect[1], skillX, skillY-100,bitmapPaint);				
				break;
			case 3:
				drawBitmapCenter(canvas, img.skill_effect[2], skillX, skillY,bitmapPaint);
				break;
			case 4:
				drawBitmapCenter(canvas, img.skill_effect[3], skillX, skillY,bitmapPaint);
				break;
			case 5:
				drawBitmapCenter(canvas, img.skill_effect[4], skillX, skillY,bitmapPaint);
				break;
			// Only 49 is reached while SkillActionFrame is above 0. That last frame draws at half
			// alpha.
			case 49:
			case 50:
				Paint paint = new Paint();
				paint.setAlpha(128);
				drawBitmapCenter(canvas, img.skill_effect[5], skillX, skillY,paint);
				break;				
			default:
				drawBitmapCenter(canvas, img.skill_effect[5], skillX, skillY,bitmapPaint);				
				break;
			}
		}
	}
	
	// 피 그리기
	private void drawBlood(Canvas canvas){
		for(int i=0; i<bloodList.size(); i++){
			Blood blood = bloodList.get(i);
			drawBitmapCenter(canvas, img.blood, blood.x, blood.y,getBugsPaint(blood.color));
		}
	}
	
	// 그리기(전체)
	private void drawGamePlay(Canvas canvas){
		// Later calls paint over earlier ones, with popups on top.
		canvas.drawBitmap(img.stage_background, 0, 0,bitmapPaint);
		// The whole field dims while the skill is active.
		if(SkillActionFrame > 0){
			canvas.drawRect(0, 0, Data.gameWidth, Data.gameHeight, paintBlackMask);
		}
		drawPathway(canvas);		// 길 그리기
		drawBlood(canvas);			// 피 그리기
		drawBase(canvas);			// 기지 그리기
		drawBugs(canvas);			// 버그 그리기
		drawMoveLine(canvas);		// 드레그용 선 그리기
		drawSkillEffect(canvas);	// 스킬 사용 그리기
		drawUI(canvas);				// UI 그리기
		drawPopup(canvas);			// PoPup 그리기
	}

	// 터치 이벤트부분
	// 이동 처리
	// 유닛 이동 로직(BaseA에서 BaseB 이동)
	private void setBugsMove(int base1, int base2){
		
		// Sends half of base1's units toward base2 along the road joining them, whichever way that
		// road is stored. Does nothing when no road joins them.
		for(int i=0; i<pathwayList.size(); i++){
			Pathway pathway = pathwayList.get(i);
			// baseA -> baseB 이동
			if(pathway.base1.idx == base1 && pathway.base2.idx == base2){
				// The spawn delay restarts only when nothing was queued, so a new order during a
				// stream keeps its rhythm.
				if(pathway.standby1 == 0){
					pathway.standbyFrame1 = 0;
				}
				// The order replaces any queued count rather than adding to it. 7 units queue 3; a
				// single unit queues 0.
				pathway.standby1 = baseList.get(base1).number / 2;
				pathway.status1 = Data.PATHWAY_STATUS_MOVE;
				break;
			}
			// baseB -> baseA 이동
			else if(pathway.base1.idx == base2 && pathway.base2.idx == base1){
				if(pathway.standby2 == 0){
					pathway.standbyFrame2 = 0;
				}				
				// base1 is the sender in both branches.
				pathway.standby2 = baseList.get(base1).number / 2;
				pathway.status2 = Data.PATHWAY_STATUS_MOVE;
				break;
			}
		}
	}
	
	// 레벨업 시 호출(플레이어 정보 재설정)
	private void setPlayerDataReset(){
		// After a level-up, refreshes player bases and player bugs on roads with the new stats,
		// fully healed.
		for(int i=0; i<baseList.size(); i++){
			Base base = baseList.get(i);
			if(base.player == 0){
				base.level = Data.playerLv;
				base.lifeMax = Data.playerLifeMax;
				base.life = Data.playerLifeMax;
				base.power = Data.playerPower;
				base.production = Data.playerProduction;
				base.speed = Data.playerSpeed;
			}
		}
		for(int i=0; i<pathwayList.size(); i++){
			Pathway pathway = pathwayList.get(i);
			if(pathway.base1.player == 0){
				for(int j=0; j<pathway.bugs1.size(); j++){
					Bug bug = pathway.bugs1.get(j);
					bug.level = Data.playerLv;
					bug.lifeMax = Data.playerLifeMax;
					bug.life = Data.playerLifeMax;
					bug.power = Data.playerPower;
					bug.production = Data.playerProduction;
					bug.speed = Data.playerSpeed;
				}
			}
			if(pathway.base2.player == 0){
				for(int j=0; j<pathway.bugs2.size(); j++){
					Bug bug = pathway.bugs2.get(j);
					bug.level = Data.playerLv;
					bug.lifeMax = Data.playerLifeMax;
					bug.life = Data.playerLifeMax;
					bug.power = Data.playerPower;
					bug.production = Data.playerProduction;
					bug.speed = Data.playerSpeed;
				}
			}			
		}
	}
	
	// 이동 코스 만들기
	private void moveCourseProc(int base){
		// Links drag-selected bases into a tree of moves toward base. Each selected base joined to
		// it by a road gets a Move from itself to base, leaves courseBaseList, and then gathers
		// its own neighbours. With roads A-B and B-C and target C, this gives Move(B,C), then
		// Move(A,B). Selected bases with no road into the tree get no move.
		ArrayList<Integer> tempBase = new ArrayList<Integer>();
		
		int i=0;
		// i advances only on a miss, because remove(i) shifts the next entry into i.
		while(i<courseBaseList.size()){
			
			int base2 = courseBaseList.get(i);
			
			// Pathway연결 찾기
			int j=0;
			for(j=0; j<pathwayList.size(); j++){
				Pathway pathway = pathwayList.get(j);
				if( (pathway.baseIndex1 == base && pathway.baseIndex2 == base2) ||
					(pathway.baseIndex1 == base2 && pathway.baseIndex2 == base)){
					Move move = new Move(base2, base);
					moveList.add(move);
					break;
				}
			}
			// 패스가 없으면(연결 안됨)
			if(j == pathwayList.size()){
				i++;
			}
			// 패스가 있으면
			else{
				courseBaseList.remove(i);
				tempBase.add(base2);
			}
			
		}		
		// Each recursion works on a shorter courseBaseList, so it ends.
		for(i=0; i<tempBase.size(); i++){
			moveCourseProc(tempBase.get(i));
		}
	}
	
	// 이동 코스 만들기
	private void setMoveCourse(int selectIndex){
		// The target base is left out of the course list.
		courseBaseList.clear();														// 코스 기지 리스트 초기화
		moveList.clear();															// moveList 리스트 초기화
		for(int i=0; i<selectBaseList.size(); i++){
			if(selectIndex != selectBaseList.get(i)){
				courseBaseList.add(selectBaseList.get(i));		
			}
		}
		moveCourseProc(selectIndex);			
	}
	
	// 이동 코스 만들기
	private void setBugsMoveProc(){
		// Move(a,b) sends from a to b.
		for(int i=0; i<moveList.size(); i++){
			Move move = moveList.get(i);
			setBugsMove(move.base1, move.base2);						
		}
	}
	// 기지 터치 동작(BASE move 처리용)
	private void onTouchBase(MotionEvent event){
		// Two ways to order troops. Tap a base, then another (selectBase1, selectBase2). Or drag
		// from player bases across others (selectBaseList and moveList).
		boolean isBaseSelect = false;
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// 이동 대상 확인
				int i=0;
				// On a miss, i ends at rectBase.length; isBaseSelect guards every later use of i.
				for(i=0; i<rectBase.length; i++){
					if(rectBase[i].contains((int)event.getX(), (int)event.getY())){
						isBaseSelect = true;
						break;
					}
				}
				// 영역을 클릭했다면
				if(isBaseSelect){
					// The first tap fixes the source; a later tap on a different base becomes the
					// target.
					if(selectBase1 == -1){
						selectBase1 = i;
					}else{
						if(selectBase1 != i){
							selectBase2 = i;
						}				
					}
					// 기지가 플레이어의 것이면
					if(baseList.get(i).player == 0){
						// Touching a player base starts a fresh drag selection from it.
						selectBaseList.clear();											// 선택된 기지 리스트 초기화
						selectBaseList.add(i);											// 선택된 기지 추가
						snd.playSelectBase();
					}
				}
				// 영역을 클릭하지 않았다면
				else{
					// Tapping empty ground drops the pending source.
					selectBase1 = -1;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// 이동 대상 확인
				for(i=0; i<rectBase.length; i++){
					if(rectBase[i].contains((int)event.getX(), (int)event.getY())){
						isBaseSelect = true;
						break;
					}
				}
				// 터치된 기지를 선택한다.
				if(isBaseSelect){
					// Dragging over player bases adds them as senders. Other bases can only be the
					// target.
					if((baseList.get(i).player == 0) && !selectBaseList.contains(i)){
						selectBaseList.add(i);
						snd.playSelectBase();
					}
					// The course is rebuilt toward whichever base is under the finger now.
					setMoveCourse(i);
				}
				else{
					// Leaving all bases mid-drag clears the tap pair.
					selectBase1 = -1;
					selectBase2 = -1;
				}
				break;
			
			case MotionEvent.ACTION_UP:
				// 이동 대상 확인
				for(i=0; i<rectBase.length; i++){
					if(rectBase[i].contains((int)event.getX(), (int)event.getY())){
						isBaseSelect = true;
						break;
					}
				}
				if(isBaseSelect){
					// A tap pair takes priority over the drag course. Troops move only if the
					// source belongs to the player.
					if(selectBase1 >=0 && selectBase2 >= 0){
						// 이동 처리
						if(baseList.get(selectBase1).player == 0){
							setBugsMove(selectBase1, selectBase2);
							snd.playMove();
						}
						selectBase1 = -1;	// 터치해제
						selectBase2 = -1;	// 터치해제
					}else{
						// Otherwise send along the course built during the drag.
						setBugsMoveProc();
						if(moveList.size() > 0){
							snd.playMove();
						}
					}
				}
				// Drag state is dropped on every release, with or without a send.
				moveList.clear();
				selectBaseList.clear();
				break;
		}
	}

	// 레벨업 버튼 터치
	private void onTouchLevelup(MotionEvent event){
		// Level-up screen: the first press on a panel selects it, and a second press on the same
		// panel confirms.
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		boolean isLevelup = false;
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// Three 208-wide panels at x 146, 376 and 606, spanning y 216 to 524.
			if(y >= 216 && y <= 524){
				if(x >= 146 && x <= 354){
					if(selectButton == 1){
						isLevelup = true;
					}else{
						selectButton = 1;
						snd.playButton();
					}
				}else if(x >= 376 && x <= 584){
					if(selectButton == 2){
						isLevelup = true;
					}else{
						selectButton = 2;
						snd.playButton();
					}
				}else if(x >= 606 && x <= 814){
					if(selectButton == 3){
						isLevelup = true;
					}else{
						selectButton = 3;
						snd.playButton();
					}			
				}
			}
			if(isLevelup){
				// The requirement of the level being left is subtracted before the level goes up.
				// Any surplus carries over.
				Data.playerExperience -= gamedataManager.getExperienceData(Data.playerLv - 1);
				if(selectButton == 1){
					Data.playerLv++;
					Data.playerPowerLv++;
				}else if(selectButton == 2){
					Data.playerLv++;
					Data.playerSpeedLv++;			
				}else if(selectButton == 3){
					Data.playerLv++;
					Data.playerProductionLv++;		
				}
				// Stats are saved first, then recomputed from the new levels and pushed to bases
				// and bugs.
				saveUserData();
				// saveUserData added the stage's kills and losses so far to the totals; the end of
				// the stage adds all of them, so they leave the totals again until then.
				Data.playerUnitKill -= unitKill;
				Data.playerUnitLost -= unitLost;
				initPlayerStatus();
				setPlayerDataReset();
				Data.status = Data.STATUS_GAME_PLAY;
				selectButton = 0;
			}
			break;
		}
	}
	
	// 게임 도중 Pause
	public void setGamePause(){
		// Opens the pause menu. pauseTime lets setGameContinue shift the clocks by the paused
		// span.
		Data.status = Data.STATUS_GAME_PAUSE;
		frameCount = 0;
		selectButton = 0;
		pauseTime = currentTime;
		// Three 208x68 buttons: resume, restart, quit.
		rectButton = new Rect[3];
		rectButton[0] = new Rect(376, 246, 584, 246+68);
		rectButton[1] = new Rect(376, 331, 584, 331+68);
		rectButton[2] = new Rect(376, 416, 584, 416+68);
		snd.pauseBGM();
	}
	
	// 게임중 버튼 터치
	private void onTouchGamePause(MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			for(int i=0; i<rectButton.length; i++){
				if(rectButton[i].contains((int)event.getX(), (int)event.getY())){
					selectButton = i+1;
					snd.playButton();
					break;
				}
			}
			break;
		// Acts on the button chosen at press, wherever the finger is released.
		case MotionEvent.ACTION_UP:
			// 계속하기
			if(selectButton == 1){
				setGameContinue();
			}
			// 재시작
			else if(selectButton == 2){
				gameRestart();
			}
			// 메인
			else if(selectButton == 3){
				callMain();
			}
			selectButton = 0;
			break;
		}
	}
	
	// 게임 승리시 버튼 터치
	private void onTouchGameVictory(MotionEvent event){
		// A single button, set by setGameVictory. Pressing and releasing returns to main.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			for(int i=0; i<rectButton.length; i++){
				if(rectButton[i].contains((int)event.getX(), (int)event.getY())){
					selectButton = i+1;
					break;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if(selectButton == 1){
				callMain();
			}
			selectButton = 0;
			break;
		}
	}
	
	// 게임 패배시 버튼 터치
	private void onTouchGameDefeat(MotionEvent event){
		// A single button, set by setGameDefeat. Pressing and releasing returns to main.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			for(int i=0; i<rectButton.length; i++){
				if(rectButton[i].contains((int)event.getX(), (int)event.getY())){
					selectButton = i+1;
					break;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if(selectButton == 1){
				callMain();
			}
			selectButton = 0;
			break;
		}
	}

	// 스킬 게이지 터치
	private void setSkillReady(){
		isSkillReady = true;
	}
	
	// 스킬사용 취소
	private void setSkillReadyCancel(){
		isSkillReady = false;
	}
	
	// 스킬 사용
	private void setSkillProc(MotionEvent event){

		// Aiming while armed: moving drags the marker, release on the gauge cancels, release
		// anywhere else fires there.
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		switch(event.getAction()){
	    	// 이동 처리
			case MotionEvent.ACTION_MOVE:
				skillX = x;
				skillY = y;
		        break;
	    	// 스킬 발동
	    	case MotionEvent.ACTION_UP:
	    		// 스킬 영역 터치시
	    		if(rectSkill.contains((int)event.getX(), (int)event.getY())){
	    			if(isSkillReady){
	    				setSkillReadyCancel();
	    			}
	    		}
	    		// 그 외 영역 터치시
				else{
	    			skillX = x;
	    			skillY = y;
	    			SkillActionFrame = Data.SKILL_EFFECT_FRAME;
					// Hits a 140x140 square around the release point for 50 frames.
					rectSkillAction = new Rect(x - 70, y - 70, x + 70, y + 70);
					skillPoint = 0;
					isSkillReady = false;
					snd.playUseSkill();
				}
				break;
	    	}	
	
	}
	
	// 게임 터치 이벤트
	private void onTouchGamePlay(MotionEvent event){
			
		// Once the skill is armed, all play touches go to aiming and none to base orders.
		if(isSkillReady){
			setSkillProc(event);
		}else{
			onTouchBase(event);
		}
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(rectPause.contains((int)event.getX(), (int)event.getY())){
				setGamePause();
				snd.playButton();
			}else if(rectSkill.contains((int)event.getX(), (int)event.getY()) && skillPoint == Data.SKILL_GAUGE_MAX){
				if(isSkillReady == false){
					setSkillReady();
					skillX = (int)event.getX();
					skillY = (int)event.getY();
				}
			}
			break;
		}
	}
		
	// 키 이벤트 처리
	public boolean keyDown(int keyCode, KeyEvent event){
		// Back toggles between play and the pause menu. Other states ignore it.
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK :
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					if(Data.status == Data.STATUS_GAME_PLAY){
						setGamePause();
					}else if(Data.status == Data.STATUS_GAME_PAUSE){
						setGameContinue();
					}
				}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 터치 이벤트 처리
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		// Screen to game coordinates, the reverse of init(): divide by scale, then subtract
		// translate. With scale 2 and translateX 10, screen x 1000 becomes 490.
		if(Data.scale != 1){
			event.setLocation(event.getX() / Data.scale, event.getY() / Data.scale);
		}
		if(Data.translateX > 0){
			event.setLocation(event.getX() - Data.translateX, event.getY());
		}
		if(Data.translateY > 0){
			event.setLocation(event.getX(), event.getY() - Data.translateY);
		}
		
		// The ready, clear and game-over banners (4, 6, 7) take no touches.
		switch(Data.status){
		case Data.STATUS_GAME_PLAY:
			onTouchGamePlay(event);
			break;
		case Data.STATUS_GAME_VICTORY:
			onTouchGameVictory(event);
			break;
		case Data.STATUS_GAME_DEFEAT:
			onTouchGameDefeat(event);
			break;
		case Data.STATUS_GAME_PAUSE:
			onTouchGamePause(event);
			break;
		case Data.STATUS_GAME_LEVEL_UP:
			onTouchLevelup(event);
		}		
		
		// Consuming every event keeps MOVE and UP coming after a DOWN.
		return true;
	}
	
	// 로직 처리
	// 기지 보유 병력 증가(시간이 지남에 따라 증가)
	private void baseIncreaseProc(){
		// Adds units at the production rate, up to the cap for the base size.
		for(int i=0; i<baseList.size(); i++){
			Base base = baseList.get(i);
			
			// Milliseconds per unit: production 2 gives 500.
			int time = (int)(1000.0F / base.production);
			if(currentTime > base.checkTime + time){
				if(base.number < Data.BASE_MAX[base.size]){
					base.number++;
				}
				// The timer advances by one interval rather than to now, so at most one unit is
				// added per frame and a backlog is paid over later frames. At the cap the timer
				// still advances, so no units are banked.
				base.checkTime += time;
			}
		}
	}

	// 기지 병력 감소 처리
	private boolean decreaseBase(Base base){
		// 버그 생성시 기지 병력 감소
		if(base.number > 1){
			// Keeps at least one unit at home: a base holding 1 cannot send.
			base.number--;
		}else{
			return false;
		}
		return true;
	}
	
	// 버그 발생 처리(필드상)
	private void bugsMakeProc(Pathway pathway){
		// 방향1
		if(pathway.standby1 > 0){									// 발생 대기 숫자가 0 이상이면(0일때는 처리 안함)
			// Spawns one bug per countdown, copying the sender's stats. The delay is 50/speed
			// frames, so bugs start about 50 distance units apart; speed 5 gives 10 frames.
			if(pathway.standbyFrame1 == 0){							// 1마리씩 발생시키기 위해 딜레이 프레임 셋팅
				if(decreaseBase(pathway.base1)){					// 자원이 있다면
					pathway.standby1--;									// 대기 숫자 감소시킨다
					Bug bug = new Bug();							// 버그 생성
					bug.x = pathway.base1.x;
					bug.y = pathway.base1.y;
					bug.species = pathway.base1.species;
					bug.life = pathway.base1.lifeMax;
					bug.lifeMax = pathway.base1.lifeMax;
					bug.distance = 0;
					bug.status = Data.BUG_STATUS_MOVE;
					bug.player = pathway.base1.player;
					bug.power = pathway.base1.power;
					bug.frame = 0;
					bug.level = pathway.base1.level;
					bug.production = pathway.base1.production;
					bug.speed = pathway.base1.speed;
					pathway.bugs1.add(bug);							// 리스트에 추가
					
					// 딜레이 대기 카운트 셋팅
					pathway.standbyFrame1 = (int)(Data.BUGS_MOVE_GAP / bug.speed);	// 대기 시간
				}else{
					// If the base cannot spare a bug, the rest of the order is dropped.
					pathway.standby1 = 0;						// 병력이 감소 할 수 없을때...
				}
			}else{												// 대기 가능(대기 카운터가 0이 아니면)
				pathway.standbyFrame1--;									// 대기 카운터 감소
			}
		}
		// 방향2
		if(pathway.standby2 > 0){									// 발생 대기 숫자가 0 이상이면(0일때는 처리 안함)
			if(pathway.standbyFrame2 == 0){							// 1마리씩 발생시키기 위해 딜레이 프레임 셋팅
				if(decreaseBase(pathway.base2)){					// 자원이 있다면
					pathway.standby2--;									// 대기 숫자 감소시킨다
					Bug bug = new Bug();							// 버그 생성
					bug.x = pathway.base2.x;
					bug.y = pathway.base2.y;
					bug.species = pathway.base2.species;
					bug.life = pathway.base2.lifeMax;
					bug.lifeMax = pathway.base2.lifeMax;
					bug.distance = 0;
					bug.status = Data.BUG_STATUS_MOVE;
					bug.player = pathway.base2.player;
					bug.power = pathway.base2.power;
					bug.frame = 0;
					bug.level = pathway.base2.level;
					bug.production = pathway.base2.production;
					bug.speed = pathway.base2.speed;
					pathway.bugs2.add(bug);							// 리스트에 추가
					
					// 딜레이 대기 카운트 셋팅
					pathway.standbyFrame2 = (int)(Data.BUGS_MOVE_GAP / bug.speed);	// 대기 시간
				}else{
					pathway.standby2 = 0;						// 병력이 감소 할 수 없을때...
				}
			}else{												// 대기 가능(대기 카운터가 0이 아니면)
				pathway.standbyFrame2--;									// 대기 카운터 감소
			}
		}
	}
	
	// 땅따먹기시 대기 유닛 초기화
	private void setStanByZero(int baseId){
		// Drops queued sends from a base that just changed owner, so no bugs leave under the new
		// owner.
		for(int i=0; i<pathwayList.size(); i++){
			Pathway pathway = pathwayList.get(i);
			if(pathway.baseIndex1 == baseId){
				pathway.standby1 = 0;
			}
			if(pathway.baseIndex2 == baseId){
				pathway.standby2 = 0;
			}
		}		
	}
	
	// 기지 종족 변경시 처리
	private void setBaseChangeProc(Base base, Bug bug){
		// The captured base takes the winning bug's owner and stats and holds 1 unit. changeFrame
		// drives a 10-frame effect.
		base.changeFrame = Data.BASE_CHANGE_FRAME;
		base.number = 1;
		base.lifeMax = bug.lifeMax;
		base.life = bug.life;
		base.player = bug.player;
		base.species = bug.species;
		base.level = bug.level;
		base.power = bug.power;
		base.production = bug.production;
		base.speed = bug.speed;
		if(Data.isVibration){
			vibrator.vibrate(500);
		}
	}

	// 보스에 의한 기지 종족 변경시 처리
	private void setBossBaseChangeProc(Base base){
		// A boss capture gives the base to player 4 with stage player 3's stats and 10 units.
		Player player = stagedata.getPlayer(3);
		base.changeFrame = Data.BASE_CHANGE_FRAME;
		base.number = 10;
		base.lifeMax = player.lifeMax;
		base.life = player.lifeMax;
		base.player = 4;
		base.species = player.species;
		base.level = player.level;
		base.power = player.power;
		base.production = player.production;
		base.speed = player.speed;
		base.production = player.production;
	}
	
	// 게임 클리어(스테이지 클리어로 호출)
	private void setGameClear(){
		// Stage clear: shows the clear banner for 50 frames, unlocks the next stage when this was
		// the furthest cleared, and records stars.
		frameCount = 0;
		Data.status = Data.STATUS_GAME_CLEAR;
		// 최대 클리어시 저장
		if(Data.stage == Data.clearStage){
			Data.clearStage++;
			if(Data.difficulty == Data.DIFFICULT_EASY){
				edit.putInt("clearStage_easy", Data.clearStage);
			}else if(Data.difficulty == Data.DIFFICULT_HARD){
				edit.putInt("clearStage_hard", Data.clearStage);
			}else{
				edit.putInt("clearStage", Data.clearStage);
			}
		}
		// 별갯수 체크
		int i;
		// Counts the leading limits in grade that playTime stays within. With limits {180000,
		// 120000, 60000}, 90 s stops at index 2 and earns 2 stars.
		for(i=0; i<grade.length; i++){
			if(playTime > grade[i]){
				break;
			}
		}
		// Stars only ever go up.
		if(i > Data.starPoint[Data.stage]){
			Data.starPoint[Data.stage] = i;
		}
		
		// This commit also writes the clearStage value put above.
		saveUserData();
		snd.playClear();
	}
	
	// 게임 승리
	private void setGameVictory(){		
		Data.status = Data.STATUS_GAME_VICTORY;
		rectButton = new Rect[1];
		rectButton[0] = new Rect(376, 530, 584, 530+68);
	}
	
	// 게임 패배
	private void setGameDefeat(){		
		Data.status = Data.STATUS_GAME_DEFEAT;
		rectButton = new Rect[1];
		rectButton[0] = new Rect(376, 530, 584, 530+68);
	}
	
	// 게임 오버
	private void setGameOver(){
		frameCount = 0;
		Data.status = Data.STATUS_GAME_OVER;
		saveUserData();
		snd.playGameOver();
	}
	
	// 상태 체크(Pathway상 적과 내유닛 BASE)
	private void setCheckGameEnd(){
		
		// Counts bases and road bugs per side. Bosses on roads are not counted, and boss bases
		// (player 4) count as enemy.
		int myBase = 0, myBug = 0;
		int enemyBase = 0, enemyBug = 0;
		
		// 기지체크
		for(int i=0; i<baseList.size(); i++){
			if(baseList.get(i).player == 0){
				myBase++;
			}else{
				enemyBase++;
			}
		}
		// 유닛 체크
		for(int i=0; i<pathwayList.size(); i++){
			Pathway pathway = pathwayList.get(i);
			for(int j=0; j<pathway.bugs1.size(); j++){
				if(pathway.bugs1.get(j).player == 0){
					myBug++;
				}else{
					enemyBug++;
				}
			}
			for(int j=0; j<pathway.bugs2.size(); j++){
				if(pathway.bugs2.get(j).player == 0){
					myBug++;
				}else{
					enemyBug++;
				}
			}
		}
		
		// 내 기지와 유닛이 모두 없으면 게임 오버
		if(myBase == 0 && myBug == 0){
			// Loss is tested first, so it wins if both sides are empty in the same frame.
			snd.pauseBGM();
			if(Data.isVibration){
				vibrator.vibrate(2000);								// 진동 발생
			}
			setGameOver();											// 게임 오버
		}
		// 적유닛이 없을 경우 게임 클리어
		else if(enemyBase == 0 && enemyBug == 0 && isBoss == false) {
			// On a boss stage, clearing needs the boss dead, which clears isBoss.
			snd.pauseBGM();
			setGameClear();											// 게임 클리어
		}
	}
	
	// 스킬 게이지 상승
	private void skillPointUp(){
		// One point per kill, so a full gauge takes 100 kills.
		if(skillPoint < Data.SKILL_GAUGE_MAX){
			skillPoint++;
		}
	}
	
	// 유닛 터트리면 킬 카운트 증가 및 스킬 게이지 상승
	private void unitKillProc(){
		unitKill++;
		skillPointUp();
	}
	
	// 내 유닛이 죽으면 로스트 카운트 증가
	private void unitLostProc(){
		unitLost++;
	}
	
	// 경험치 상승
	private void addExperience(int idx){
		Data.playerExperience += Data.addExperience[idx];
	}
	
	// 10% 확률로 피를 남긴다.
	private void setBlood(int x, int y, int color){
		// 10% chance per death.
		if( Math.random() < 0.1){
			Blood blood = new Blood(x, y, color);
			bloodList.add(blood);
		}
	}
	
	private Paint paintPathway;
	
	// 버그 간 연산 함수(한 통로내(이동, 전투))
	private void bugsMoveProc(Pathway pathway){
	
		// One frame of movement and combat on one road, in fixed order: bugs1, boss1, bugs2,
		// boss2. Later passes see the removals and damage done by earlier ones in the same frame.
		boolean isSmoke1 = false;	// 충돌 여부1
		boolean isSmoke2 = false;	// 충돌 여부2
		int x1 = 0;	// 방향1 유닛이 충돌한 X좌표
		int x2 = 0;	// 방향2 유닛이 충돌한 X좌표
		int y1 = 0;	// 방향1 유닛이 충돌한 Y좌표
		int y2 = 0;	// 방향2 유닛이 충돌한 Y좌표
		
		// 유닛 이동1(1 to 2) ****************************************************************************************************************************
		int i=0;
		while(i<pathway.bugs1.size()){
			
			boolean isRemove = false;
			boolean isReach = true;								// 기지에 도달할 것인가(적이 없을 경우 전부 true)
			Bug bug = pathway.bugs1.get(i);
			bug.distance += bug.speed;							// 버그가 이동
			if(bug.distance > pathway.length){
				bug.distance = pathway.length;
			}
			bug.frame++;
			
			// 만약 적이 있으면 베이스 도달으로 처리 하지 않는다.
			for(int j=0; j<pathway.bugs2.size(); j++){
				// Any bug of another player on this road, going the other way, blocks arrival. The
				// bug cannot enter base2 while one is there.
				if(bug.player != pathway.bugs2.get(j).player){
					isReach = false;
					break;
				}
			}
			
			// 추가 BOSS가 있으면 bug는 BASE로 못간다.
			if(bug.player == 0 && pathway.boss2.size() > 0){
				// Player bugs are also blocked by a boss walking the other way. AI bugs are not.
				isReach = false;
			}
				
			// 끝에 도달한 경우
			if(isReach && bug.distance >= pathway.length){
				pathway.bugs1.remove(i);						// 리스트에서 제거
				isRemove = true;								// 이동시키지 않게 체크
				
				// BASE에 적용
				// 기지가 다른 플레이어에 속해 있을 때
				if(bug.player != pathway.base2.player){
					// Arrival fight: each round the base's front unit loses bug.power and the bug
					// loses base.power. A spent unit refills life to lifeMax and drops number by
					// one. Example: a base at number 0, life 10, power 2 meets a bug with power 5,
					// life 6. After two rounds the base is at number -1 and the bug at life 2, so
					// the base falls and is taken holding 1 unit with life 2.
					pathway.base2.attackFrame = Data.BASE_ATTACK_FRAME;	// 공격 애니 표시

					// BASE 도달시
					while(bug.life > 0){						// 버그의 생명력이 살아있을때만 루프
						
						// 공격시 적에 데미지(서로 번갈아 deal)
						if(pathway.base2.number >= 0){
							// A base at number 0 still fights with its last unit. It counts as
							// beaten only once number goes below 0.
							pathway.base2.life -= bug.power;
							bug.life -= pathway.base2.power;
							
							// 수량이 0이 되면
							if(pathway.base2.life <= 0){
								pathway.base2.life = pathway.base2.lifeMax;
								pathway.base2.number -= 1;
								
								// 내 기지 패배시 유닛로스트
								if(pathway.base2.player == 0){
									unitLostProc();
								}
								// 적기지 패배시 유닛 킬 카운트 상승
								else{
									if(pathway.base1.player == 0){
										unitKillProc();
										if(pathway.base2.level >= Data.playerLv){
											addExperience(0);
										}else{
											addExperience(1);
										}
									}
								}       
							}
						}
						// 기지의 병력이 0 이하이고 보스가 기지를 점령 중인 경우 보스와 전투
						else if(isBoss && boss.status == Data.BOSS_STAY && boss.base1 == pathway.baseIndex2){
							// With no units left, a boss parked on this base (status 0, base1
							// equal to this index) defends it instead. The boss dying ends the
							// boss phase by clearing isBoss.
							boss.life -= bug.power;
							bug.life -= boss.power;
							// 수량이 0이 되면
							if(boss.life <= 0){
								boss.life = 0;
								boss.base1 = -1;
								boss.base2 = -1;
								boss.status = Data.BOSS_DIE;
								isBoss = false;
								break;
							}
						}
						else{
							break;
						}						
					}
					// 버그의 생명력이 0이하가 되었을 떄
					if(bug.life <= 0){
						// 내 유닛 패배
						if(pathway.base1.player == 0){
							// Kill and loss credit goes by who owns each end of the road now, not
							// by bug.player.
							unitLostProc();
						}
						// 적유닛 패배
						else if(pathway.base2.player == 0){
							unitKillProc();
							if(pathway.base1.level >= Data.playerLv){
								addExperience(0);
							}else{
								addExperience(1);
							}
						}        
					}					
				}
				// 기지가 같은 플레이어 일때
				else{
					// Arriving at a base of the same owner merges the bug into it as one unit.
					pathway.base2.number += 1;
				}
				// 기지 병력이 수량 0 이하이면 기지 변경 작업
				if(pathway.base2.number < 0){
					// Number is clamped to 0 here. setBaseChangeProc then sets it to 1, the
					// arriving bug.
					pathway.base2.number = 0;
					// A base the boss is parked on is not handed to the attacker. It stays at
					// number 0 with its current owner.
					if(!isBoss || boss.status != Data.BOSS_STAY || boss.base1 != pathway.baseIndex2){
						setBaseChangeProc(pathway.base2, bug);
						setStanByZero(pathway.baseIndex2);
					}
				}				
			}
			// 끝에 도달 하지 않은 경우
			else{
				// 베이스2와 적 유닛과의 거리체크
				int bossDistance = 0;
				int bugsDistance = 0;
				// 추가 BOSS가 있으면 BOSS와의 거리 갱신
				if(bug.player == 0 && pathway.boss2.size() > 0){
					// Distances of opposite-direction walkers are measured from base2, so the
					// larger value is nearer to this bug.
					bossDistance = (int)pathway.boss2.get(0).distance;
				}
				// bugs 적과의 거리 갱신
				if(pathway.bugs2.size() > 0){
					for(int j=0; j<pathway.bugs2.size(); j++){
						if(bug.player != pathway.bugs2.get(j).player){
							// Only the first hostile entry in bugs2 sets the gap. bugs2 is
							// appended in spawn order, so this is the earliest spawned one still
							// on the road.
							bugsDistance = (int)pathway.bugs2.get(j).distance;
							break;
						}
					}
				}
				// 버그가 보스와 버그들 중 가까이 떨어진 것을 거리계산
				int checkLength;
				// Picks whichever opponent has gone farther, i.e. the nearer one. checkLength is
				// its position measured from base1.
				if(bugsDistance < bossDistance){
					checkLength = pathway.length - bossDistance;
				}else{
					checkLength = pathway.length - bugsDistance;
				}
				// 추가 BOSS
				if(pathway.boss2.size() > 0 && bug.player == 0 && bugsDistance <= bossDistance){
					// Bugs meet with a 30-unit gap. With length 300 and an opponent at distance
					// 100, checkLength is 200, so a bug at 175 collides and is held at 170. Each
					// frame they stay in contact they trade power once.
					if(bug.distance >= checkLength - 30){
						isSmoke1 = true;						// 충돌 시키기
						x1 = bug.x;								// 충돌 좌표 설정
						y1 = bug.y;								// 충돌 좌표 설정
						bug.distance = checkLength - 30; 
						if(bug.distance < 0){
							bug.distance = 0;
						}
						bug.status = Data.BUG_STATUS_FIGHT;
						
						// The boss on a road is a Bug copy. The copy's life and the Boss object's
						// life are reduced separately, and the boss phase ends when the Boss
						// object reaches 0, even if the copy is still listed.
						Bug bug2 = pathway.boss2.get(0);
						bug.life -= bug2.power;
						bug2.life -= bug.power;
						
						// 보스 체력 감소
						boss.life -= bug.power;
						if(boss.life <= 0){
							boss.life = 0;
							boss.base1 = -1;
							boss.base2 = -1;
							boss.status = Data.BOSS_DIE;
							isBoss = false;
						}
						
						
						// 유닛이 죽었을 경우
						if(bug.life <= 0){						
							pathway.bugs1.remove(i);				// 리스트 remove
							isRemove = true;						// 이동시키지 않게 체크
							setBlood(bug.x, bug.y, bug.player);		// bug1죽음 적용
							snd.playDie();
							// 내 기지 패배시 유닛로스트
							if(pathway.base1.player == 0){
								unitLostProc();
							}
							// 적기지 패배시 유닛 킬 카운트 상승
							else if(pathway.base2.player == 0){
								unitKillProc();
								if(pathway.base1.level >= Data.playerLv){
									addExperience(0);
								}else{
									addExperience(1);
								}
							}
						}
						// 적이 죽었을 경우
						if(bug2.life <= 0){
							pathway.boss2.remove(0);			// 리스트 remove
							setBlood(bug2.x, bug2.y, bug2.player);	// bug2죽음 적용
							snd.playDie();
							if(pathway.base1.player == 0){
								unitKillProc();
								if(pathway.base2.level >= Data.playerLv){
									addExperience(0);
								}else{
									addExperience(1);
								}
							}else if(pathway.base2.player == 0){

								unitLostProc();
							}              
						}
					}
				}
				// 일반적인 버그간 충돌
				else if(!isReach && pathway.bugs2.size() > 0 && bug.distance >= checkLength - 30){
					isSmoke1 = true;						// 충돌 시키기
					x1 = bug.x;								// 충돌 좌표 설정
					y1 = bug.y;								// 충돌 좌표 설정
					bug.distance = checkLength - 30; 
					if(bug.distance < 0){
						bug.distance = 0;
					}
					bug.status = Data.BUG_STATUS_FIGHT;
					
					// Damage is traded with the first entry of bugs2, which need not be the bug
					// whose distance set checkLength.
					Bug bug2 = pathway.bugs2.get(0);
					bug.life -= bug2.power;
					bug2.life -= bug.power;
					// 유닛이 죽었을 경우
					if(bug.life <= 0){						
						// remove(i) shifts the next bug into i, so isRemove keeps the index from
						// advancing.
						pathway.bugs1.remove(i);				// 리스트 remove
						isRemove = true;						// 이동시키지 않게 체크
						setBlood(bug.x, bug.y, bug.player);		// bug1죽음 적용
						
						snd.playDie();
						// 내 기지 패배시 유닛로스트
						if(pathway.base1.player == 0){
							unitLostProc();
						}
						// 적기지 패배시 유닛 킬 카운트 상승
						else if(pathway.base2.player == 0){
							unitKillProc();
							if(pathway.base1.level >= Data.playerLv){
								addExperience(0);
							}else{
								addExperience(1);
							}
						}
					}
					// 적이 죽었을 경우
					if(bug2.life <= 0){
						pathway.bugs2.remove(0);			// 리스트 remove
						setBlood(bug2.x, bug2.y, bug2.player);	// bug2죽음 적용
						snd.playDie();
						if(pathway.base1.player == 0){
							unitKillProc();
							if(pathway.base2.level >= Data.playerLv){
								addExperience(0);
							}else{
								addExperience(1);
							}
						}else if(pathway.base2.player == 0){

							unitLostProc();
						}              
					}
				}
			}
			// 버그 좌표 변경
			float per = bug.distance / pathway.length;
			// Position is a linear blend along the road. Distance 150 on a 300-long road from
			// (100,100) to (300,100) puts the bug at (200,100).
			bug.x = (int)(pathway.base1.x + (pathway.base2.x - pathway.base1.x) * per);	// 유닛 X좌표 설정
			bug.y = (int)(pathway.base1.y + (pathway.base2.y - pathway.base1.y) * per);	// 유닛 Y좌표 설정
			if(!isRemove){
				i++;
			}
		}
		
		// 유닛 이동1(1 to 2, BOSS) ***********************************************************************************************************************
		i=0;
		while(i<pathway.boss1.size()){
			
			boolean isReach = true;								// 기지에 도달할 것인가(적이 없을 경우 전부 true)
			boolean isRemove = false;
			Bug bug = pathway.boss1.get(i);
			bug.distance += bug.speed;							// 버그가 이동
			if(bug.distance > pathway.length){
				bug.distance = pathway.length;
			}
			bug.frame++;
			
			// 만약 내 유닛이 있으면 베이스 도달으로 처리 하지 않는다.
			for(int j=0; j<pathway.bugs2.size(); j++){
				// The boss is held back only by player bugs. AI bugs going the other way neither
				// block it nor fight it.
				if(pathway.bugs2.get(j).player == 0){
					isReach = false;
					break;
				}
			}
			
			// 끝에 도달한 경우
			if(isReach && bug.distance >= pathway.length){
				pathway.boss1.remove(i);						// 리스트에서 제거
				isRemove = true;								// 이동시키지 않게 체크
				
				// BASE에 적용
				// 기지가 내 플레이어에 속해 있을 때
				if(pathway.base2.player == 0){
					// A walking boss fights only player-owned bases. At any other base it just
					// parks.
					pathway.base2.attackFrame = Data.BASE_ATTACK_FRAME;	// 공격 애니 표시

					// BASE 도달시
					while(bug.life > 0){						// 버그의 생명력이 살아있을때만 루프
						
						// Every round also takes base2.power off the Boss object, not only off the
						// walking copy.
						pathway.base2.life -= bug.power;
						bug.life -= pathway.base2.power;
						
						boss.life -= pathway.base2.power;
						if(boss.life <= 0){
							boss.life = 0;
							boss.base1 = -1;
							boss.base2 = -1;
							boss.status = Data.BOSS_DIE;
							isBoss = false;
						}
						
						// 기지의 수량이 0이 되면
						if(pathway.base2.life <= 0){
							pathway.base2.life = pathway.base2.lifeMax;
							pathway.base2.number -= 1;
							// 내 기지 패배시 유닛로스트
							if(pathway.base2.player == 0){
								unitLostProc();
							}
							// 적기지 패배시 유닛 킬 카운트 상승
							else if(pathway.base1.player == 0){
								unitKillProc();
								if(pathway.base2.level >= Data.playerLv){
									addExperience(0);
								}else{
									addExperience(1);
								}
							}        
						}
						
						// 기지 병력이 수량 0 이하이면 기지 변경 작업
						if(pathway.base2.number < 0){
							// When the player's base runs out it becomes a boss base (player 4)
							// with 10 units, and the fight loop ends.
							setBossBaseChangeProc(pathway.base2);
							setStanByZero(pathway.baseIndex2);
							break;
						}
					}
					// 버그의 생명력이 0이하가 되었을 떄
					if(bug.life <= 0){
						// 내 유닛 패배
						if(pathway.base1.player == 0){
							unitLostProc();
						}
						// 적유닛 패배
						else if(pathway.base2.player == 0){
							unitKillProc();
							if(pathway.base1.level >= Data.playerLv){
								addExperience(0);
							}else{
								addExperience(1);
							}
						}        
					}
					// 보스가 살아남으면 도착한 기지에서 대기
					else{
						// A surviving boss parks here and waits 2 s before bossProc may move it
						// again.
						boss.base1 = pathway.baseIndex2;
						boss.base2 = -1;
						boss.status = Data.BOSS_STAY;
						bossCheckTime = currentTime + 2000;
					}
				}
				// 보스가 도착한 기지에서 대기
				else{
					boss.base1 = pathway.baseIndex2;
					boss.base2 = -1;
					boss.status = Data.BOSS_STAY;
					bossCheckTime = currentTime + 2000;
				}
			}
			// 끝에 도달 하지 않은 경우
			else{

				// 베이스2와 적 유닛과의 거리체크
				int checkLength = pathway.length;
				// 적유닛이 있으면 적유닛과 거리를 갱신한다.
				if(pathway.base2.player == 0 && pathway.bugs2.size() > 0){
					// While walking, the boss stops only for player bugs, and only when base2
					// belongs to the player.
					int j;
					for(j=0; j<pathway.bugs2.size(); j++){
						if(pathway.bugs2.get(j).player == 0){
							checkLength = (int)(pathway.length - pathway.bugs2.get(j).distance);
							break;
						}
					}
				
					// 충돌하면
					if(bug.distance >= checkLength - 30 && j < pathway.bugs2.size()){
						isSmoke1 = true;						// 충돌 시키기
						x1 = bug.x;								// 충돌 좌표 설정
						y1 = bug.y;								// 충돌 좌표 설정
						bug.distance = checkLength - 30; 
						if(bug.distance < 0){
							bug.distance = 0;
						}
						bug.status = Data.BUG_STATUS_FIGHT;
						
						Bug bug2 = pathway.bugs2.get(j);
						bug.life -= bug2.power;
						bug2.life -= bug.power;
						
						// 보스 체력 감소
						boss.life -= bug2.power;
						if(boss.life <= 0){
							boss.life = 0;
							boss.base1 = -1;
							boss.base2 = -1;
							boss.status = Data.BOSS_DIE;
							isBoss = false;
						}
						
						// 유닛이 죽었을 경우
						if(bug.life <= 0){						
							pathway.boss1.remove(i);				// 리스트 remove
							isRemove = true;						// 이동시키지 않게 체크
							snd.playDie();
							// 내 기지 패배시 유닛로스트
							if(pathway.base1.player == 0){
								unitLostProc();
							}
							// 적기지 패배시 유닛 킬 카운트 상승
							else if(pathway.base2.player == 0){
								unitKillProc();
								if(pathway.base1.level >= Data.playerLv){
									addExperience(0);
								}else{
									addExperience(1);
								}
							}
						}
						// 적이 죽었을 경우
						if(bug2.life <= 0){
							pathway.bugs2.remove(j);			// 리스트 remove
							setBlood(bug2.x, bug2.y, bug2.player);	// bug2죽음 적용
							snd.playDie();
							if(pathway.base1.player == 0){
								unitKillProc();
								if(pathway.base2.level >= Data.playerLv){
									addExperience(0);
								}else{
									addExperience(1);
								}
							}else if(pathway.base2.player == 0){

								unitLostProc();
							}              
						}
					}
				}
			}
			// 버그 좌표 변경
			float per = bug.distance / pathway.length;
			bug.x = (int)(pathway.base1.x + (pathway.base2.x - pathway.base1.x) * per);	// 유닛 X좌표 설정
			bug.y = (int)(pathway.base1.y + (pathway.base2.y - pathway.base1.y) * per);	// 유닛 Y좌표 설정
			if(!isRemove){
				i++;
			}
		}	
		
		
		// 유닛 이동(2 to 1) ****************************************************************************************************************************
		i=0;
		// Mirror of the 1-to-2 pass: bugs2 walk from base2 toward base1 and fight bugs1 and boss1.
		while(i<pathway.bugs2.size()){
			
			boolean isRemove = false;
			boolean isReach = true;								// 기지에 도달할 것인가(적이 없을 경우 전부 true)
			Bug bug = pathway.bugs2.get(i);
			
			bug.distance += bug.speed;							// 버그가 이동
			if(bug.distance > pathway.length){
				bug.distance = pathway.length;
			}
			bug.frame++;
			
			// 만약 적이 있으면 베이스 도달으로 처리 하지 않는다.
			for(int j=0; j<pathway.bugs1.size(); j++){
				if(bug.player != pathway.bugs1.get(j).player){
					isReach = false;
					break;
				}
			}
			
			// 보스가 있으면 베이스로 가지 않는다.
			if(bug.player == 0 && pathway.boss1.size() > 0){
				isReach = false;
			}
			
			// 끝에 도달한 경우
			if(isReach && bug.distance >= pathway.length){
				pathway.bugs2.remove(i);						// 리스트에서 제거
				isRemove = true;								// 이동시키지 않게 체크
				
				// BASE에 적용
				// 기지가 다른 플레이어에 속해 있을 때
				if(pathway.base1.player != bug.player){
					pathway.base1.attackFrame = Data.BASE_ATTACK_FRAME;	// 공격 애니 표시

					// BASE 도달시
					while(bug.life > 0){						// 버그의 생명력이 살아있을때만 루프
						if(pathway.base1.number >= 0){
							pathway.base1.life -= bug.power;
							bug.life -= pathway.base1.power;
							
							// 수량이 0이 되면
							if(pathway.base1.life <= 0){
								pathway.base1.life = pathway.base1.lifeMax;
								pathway.base1.number -= 1;
								// 내 기지 패배시 유닛로스트
								if(pathway.base1.player == 0){
									unitLostProc();
								}
								// 적기지 패배시 유닛 킬 카운트 상승
								else if(pathway.base2.player == 0){
									unitKillProc();
									if(pathway.base1.level >= Data.playerLv){
										addExperience(0);
									}else{
										addExperience(1);
									}
								}        
							}
						}
						// 기지의 병력이 0 이하이고 보스가 기지를 점령 중인 경우 보스와 전투
						else if(isBoss && boss.status == Data.BOSS_STAY && boss.base1 == pathway.baseIndex1){
							boss.life -= bug.power;
							bug.life -= boss.power;
							// 수량이 0이 되면
							if(boss.life <= 0){
								boss.life = 0;
								boss.base1 = -1;
								boss.base2 = -1;
								boss.status = Data.BOSS_DIE;
								isBoss = false;
								break;
							}
						}
						// 그 외의 경우 처리하지 않는다.
						else{
							break;
						}
					}
					// 버그의 생명력이 0이하가 되었을 떄
					if(bug.life <= 0){
						// 적유닛 패배
						if(pathway.base1.player == 0){
							unitKillProc();
							if(pathway.base2.level >= Data.playerLv){
								addExperience(0);
							}else{
								addExperience(1);
							}
						}
						// 내 유닛 패배
						else if(pathway.base2.player == 0){
							unitLostProc();
						}        
					}					
				}
				// 기지가 같은 플레이어 일때
				else{
					pathway.base1.number += 1;
				}
				// 기지 병력이 수량 0 이하이면 기지 변경 작업
				if(pathway.base1.number < 0){
					pathway.base1.number = 0;
					if(!isBoss || boss.status != Data.BOSS_STAY || boss.base1 != pathway.baseIndex1){
						setBaseChangeProc(pathway.base1, bug);
						setStanByZero(pathway.baseIndex1);
					}
				}				
			}
			// 끝에 도달 하지 않은 경우
			else{
				int bossDistance = 0;
				int bugsDistance = 0;

				if(bug.player == 0 && pathway.boss1.size() > 0){
					bossDistance = (int)pathway.boss1.get(0).distance;
				}
				// bugs 적과의 거리 갱신
				if(pathway.bugs1.size() > 0){
					for(int j=0; j<pathway.bugs1.size(); j++){
						if(bug.player != pathway.bugs1.get(j).player){
							bugsDistance = (int)pathway.bugs1.get(j).distance;
							break;
						}
					}
				}
				// 버그가 보스와 버그들 중 가까이 떨어진 것을 거리계산
				int checkLength;
				if(bugsDistance < bossDistance){
					checkLength = pathway.length - bossDistance;
				}else{
					checkLength = pathway.length - bugsDistance;
				}
				// 추가 BOSS
				if(pathway.boss1.size() > 0 && bug.player == 0 && bugsDistance <= bossDistance){
					if(bug.distance >= checkLength - 30){
						isSmoke2 = true;						// 충돌 시키기
						x2 = bug.x;								// 충돌 좌표 설정
						y2 = bug.y;								// 충돌 좌표 설정
						bug.distance = checkLength - 30; 
						if(bug.distance < 0){
							bug.distance = 0;
						}
						bug.status = Data.BUG_STATUS_FIGHT;
						
						Bug bug2 = pathway.boss1.get(0);
						bug.life -= bug2.power;
						bug2.life -= bug.power;
						
						// 보스 체력 감소
						boss.life -= bug.power;
						if(boss.life <= 0){
							boss.life = 0;
							boss.base1 = -1;
							boss.base2 = -1;
							boss.status = Data.BOSS_DIE;
							isBoss = false;
						}
												
						// 유닛이 죽었을 경우
						if(bug.life <= 0){						
							pathway.bugs2.remove(i);				// 리스트 remove
							isRemove = true;						// 이동시키지 않게 체크
							setBlood(bug.x, bug.y, bug.player);		// bug1죽음 적용
							snd.playDie();
							// 적기지 유닛 패배시 유닛 킬 카운트 상승
							if(pathway.base1.player == 0){
								unitKillProc();
								if(pathway.base2.level >= Data.playerLv){
									addExperience(0);
								}else{
									addExperience(1);
								}
							}
							// 내 유닛 패배시 유닛로스트
							else if(pathway.base2.player == 0){
								unitLostProc();
							}
						}
						// 적이 죽었을 경우
						if(bug2.life <= 0){
							pathway.boss1.remove(0);			// 리스트 remove
							setBlood(bug2.x, bug2.y, bug2.player);	// bug2죽음 적용
							snd.playDie();
							if(pathway.base1.player == 0){
								unitLostProc();
							}else if(pathway.base2.player == 0){
								unitKillProc();
								if(pathway.base1.level >= Data.playerLv){
									addExperience(0);
								}else{
									addExperience(1);
								}
							}              
						}						
					}
				}
				// 일반적인 버그간 충돌
				else if(!isReach && pathway.bugs1.size() > 0 && bug.distance >= checkLength - 30){
					isSmoke2 = true;						// 충돌 시키기
					x2 = bug.x;								// 충돌 좌표 설정
					y2 = bug.y;								// 충돌 좌표 설정
					bug.distance = checkLength - 30; 
					if(bug.distance < 0){
						bug.distance = 0;
					}
					bug.status = Data.BUG_STATUS_FIGHT;
					
					Bug bug2 = pathway.bugs1.get(0);
					bug.life -= bug2.power;
					bug2.life -= bug.power;
					
					// 유닛이 죽었을 경우
					if(bug.life <= 0){						
						pathway.bugs2.remove(i);				// 리스트 remove
						isRemove = true;						// 이동시키지 않게 체크
						setBlood(bug.x, bug.y, bug.player);		// bug1죽음 적용
						snd.playDie();
						// 적기지 유닛 패배시 유닛 킬 카운트 상승
						if(pathway.base1.player == 0){
							unitKillProc();
							if(pathway.base2.level >= Data.playerLv){
								addExperience(0);
							}else{
								addExperience(1);
							}
						}
						// 내 유닛 패배시 유닛로스트
						else if(pathway.base2.player == 0){
							unitLostProc();
						}
					}
					// 적이 죽었을 경우
					if(bug2.life <= 0){
						pathway.bugs1.remove(0);			// 리스트 remove
						setBlood(bug2.x, bug2.y, bug2.player);	// bug2죽음 적용
						snd.playDie();
						if(pathway.base1.player == 0){
							unitLostProc();
						}else if(pathway.base2.player == 0){
							unitKillProc();
							if(pathway.base1.level >= Data.playerLv){
								addExperience(0);
							}else{
								addExperience(1);
							}
						}              
					}
				}
			}
			// 버그 좌표 변경
			float per = bug.distance / pathway.length;																// 거리비율 구하기
			// Direction 2 blends from base2 toward base1.
			bug.x = (int)(pathway.base2.x + (pathway.base1.x - pathway.base2.x) * per);								// 유닛 X좌표 설정
			bug.y = (int)(pathway.base2.y + (pathway.base1.y - pathway.base2.y) * per);								// 유닛 Y좌표 설정
			if(!isRemove){
				i++;
			}
		}
		
		// 유닛 이동2(2to1, BOSS) ***********************************************************************************************************************
		i=0;
		// Mirror of the boss1 pass for a boss walking from base2 to base1.
		while(i<pathway.boss2.size()){
			
			boolean isRemove = false;
			boolean isReach = true;									// 기지에 도달할 것인가(적이 없을 경우 전부 true)
			Bug bug = pathway.boss2.get(i);
			
			bug.distance += bug.speed;								// 버그가 이동
			if(bug.distance > pathway.length){
				bug.distance = pathway.length;
			}
			bug.frame++;
			
			// 만약 내 유닛이 있으면 베이스 도달으로 처리 하지 않는다.
			for(int j=0; j<pathway.bugs1.size(); j++){
				if(pathway.bugs1.get(j).player == 0){
					isReach = false;
					break;
				}
			}
			
			// 끝에 도달한 경우
			if(isReach && bug.distance >= pathway.length){
				pathway.boss2.remove(i);							// 리스트에서 제거
				isRemove = true;									// 이동시키지 않게 체크
				
				// BASE에 적용
				// 기지가 내 플레이어에 속해 있을 때
				if(pathway.base1.player == 0){
					pathway.base1.attackFrame = Data.BASE_ATTACK_FRAME;	// 공격 애니 표시

					// BASE 도달시
					while(bug.life > 0){							// 버그의 생명력이 살아있을때만 루프
						
						pathway.base1.life -= bug.power;
						bug.life -= pathway.base1.power;
						
						boss.life -= pathway.base1.power;
						if(boss.life <= 0){
							boss.life = 0;
							boss.base1 = -1;
							boss.base2 = -1;
							boss.status = Data.BOSS_DIE;
							isBoss = false;
						}
						
						// 기지의 수량이 0이 되면
						if(pathway.base1.life <= 0){
							pathway.base1.life = pathway.base1.lifeMax;
							pathway.base1.number -= 1;
							// 내 기지 패배시 유닛로스트
							if(pathway.base1.player == 0){
								unitLostProc();
							}
							// 적기지 패배시 유닛 킬 카운트 상승
							else if(pathway.base2.player == 0){
								unitKillProc();
								if(pathway.base1.level >= Data.playerLv){
									addExperience(0);
								}else{
									addExperience(1);
								}
							}        
						}
						
						// 기지 병력이 수량 0 이하이면 기지 변경 작업
						if(pathway.base1.number < 0){
							setBossBaseChangeProc(pathway.base1);
							setStanByZero(pathway.baseIndex1);
							break;
						}
					}
					// 버그의 생명력이 0이하가 되었을 떄
					if(bug.life <= 0){
						// 적유닛 패배
						if(pathway.base1.player == 0){
							unitKillProc();
							if(pathway.base2.level >= Data.playerLv){
								addExperience(0);
							}else{
								addExperience(1);
							}
						}
						// 내 유닛 패배
						else if(pathway.base2.player == 0){
							unitLostProc();
						}        
					}
					// 보스가 살아남으면 도착한 기지에서 대기
					else{
						boss.base1 = pathway.baseIndex1;
						boss.base2 = -1;
						boss.status = Data.BOSS_STAY;
						bossCheckTime = currentTime + 2000;
					}
				}
				// 보스가 도착한 기지에서 대기
				else{
					boss.base1 = pathway.baseIndex1;
					boss.base2 = -1;
					boss.status = Data.BOSS_STAY;
					bossCheckTime = currentTime + 2000;
				}
				
			}
			// 끝에 도달 하지 않은 경우
			else{

				// 베이스1과 적 유닛과의 거리체크
				int checkLength = pathway.length;
				// 적유닛이 있으면 적유닛과 거리를 갱신한다.
				if(pathway.base1.player == 0 && pathway.bugs1.size() > 0){
					int j;
					for(j=0; j<pathway.bugs1.size(); j++){
						if(pathway.bugs1.get(j).player == 0){
							checkLength = (int)(pathway.length - pathway.bugs1.get(j).distance);
							break;
						}
					}
				
					// 충돌하면
					if(bug.distance >= checkLength - 30 && j < pathway.bugs1.size()){
						isSmoke2 = true;						// 충돌 시키기
						x2 = bug.x;								// 충돌 좌표 설정
						y2 = bug.y;								// 충돌 좌표 설정
						bug.distance = checkLength - 30; 
						if(bug.distance < 0){
							bug.distance = 0;
						}
						bug.status = Data.BUG_STATUS_FIGHT;
						
						Bug bug2 = pathway.bugs1.get(j);
						bug.life -= bug2.power;
						bug2.life -= bug.power;
						
						// 보스 체력 감소
						boss.life -= bug2.power;
						if(boss.life <= 0){
							boss.life = 0;
							boss.base1 = -1;
							boss.base2 = -1;
							boss.status = Data.BOSS_DIE;
							isBoss = false;
						}
						
						// 유닛이 죽었을 경우
						if(bug.life <= 0){						
							pathway.boss2.remove(i);				// 리스트 remove
							isRemove = true;						// 이동시키지 않게 체크
							snd.playDie();
							// 적기지 유닛 패배시 유닛 킬 카운트 상승
							if(pathway.base1.player == 0){
								unitKillProc();
								if(pathway.base2.level >= Data.playerLv){
									addExperience(0);
								}else{
									addExperience(1);
								}
							}
							// 내 유닛 패배시 유닛로스트
							else if(pathway.base2.player == 0){
								unitLostProc();
							}
						}
						// 적이 죽었을 경우
						if(bug2.life <= 0){
							pathway.bugs1.remove(j);			// 리스트 remove
							setBlood(bug2.x, bug2.y, bug2.player);	// bug2죽음 적용
							snd.playDie();
							if(pathway.base1.player == 0){
								unitLostProc();
							}else if(pathway.base2.player == 0){
								unitKillProc();
								if(pathway.base1.level >= Data.playerLv){
									addExperience(0);
								}else{
									addExperience(1);
								}
							}              
						}
					}
				}
			}
			// 버그 좌표 변경
			float per = bug.distance / pathway.length;
			bug.x = (int)(pathway.base2.x + (pathway.base1.x - pathway.base2.x) * per);	// 유닛 X좌표 설정
			bug.y = (int)(pathway.base2.y + (pathway.base1.y - pathway.base2.y) * per);	// 유닛 Y좌표 설정
			if(!isRemove){
				i++;
			}
		}

		// 양 방향 모두 충돌했을 때 충돌 효과 표시
		if(isSmoke1 && isSmoke2){
			// The smoke puff shows only when both directions collided this frame. It sits at the
			// midpoint of the two contact points and lasts 5 frames.
			pathway.smokeFrame = 5;
			pathway.smokeX = (x1+x2)/2; 
			pathway.smokeY = (y1+y2)/2;
		}else{
			if(pathway.smokeFrame > 0){
				pathway.smokeFrame--;
			}
		}
	}
	
	// 버그 모두 처리 함수
	private void pathwayProc(){
		// Spawning comes before movement, so a new bug takes its first step this frame.
		for(int i=0; i<pathwayList.size(); i++){
			Pathway pathway = pathwayList.get(i);
			// pathway의 baseIndex1과 baseIndex2에서 버그 발생시키기
			bugsMakeProc(pathway);
			
			// pathway의 버그들 이동 및 전투 처리(버그가 0일 경우 그냥 넘어감)
			bugsMoveProc(pathway);				
		}
	}
	
	// 기지의 이펙트 변수(공격시 발광처리, 땅따먹기시 발광처리 등)
	private void baseProc(){
		// Effect counters drop by one per frame until 0.
		for(int i=0; i<baseList.size(); i++){
			Base base = baseList.get(i);
			if(base.attackFrame > 0){
				base.attackFrame--;
			}
			if(base.changeFrame > 0){
				base.changeFrame--;
			}
		}
	}
	
	// 보스 이동 처리(2초마다 인접 기지로 랜덤 이동)
	private void bossProc(){
		
		// 보스 생성
		if(isBoss){
			// The boss moves only while parked (status 0), at most every 2 s.
			if(boss.status == Data.BOSS_STAY && bossCheckTime < currentTime){
				bossCheckTime += 2000;
				// Each road passes a 30% roll; the first passing road that touches the boss base
				// starts the move. If none does, the boss waits for the next 2 s step.
				for(int i=0; i<pathwayList.size(); i++){
					Pathway pathway = pathwayList.get(i);
					
					// 30% 확률로 이 통로를 선택
					if(Math.random() < 0.7){
						continue;
					}
					
					// The walking boss is a Bug copy with player 4 and the boss's current life.
					// Status 1 means on the road.
					if(pathway.baseIndex1 == boss.base1){
						Bug bug = new Bug();							// 버그 생성
						bug.x = pathway.base1.x;
						bug.y = pathway.base1.y;
						bug.species = boss.species;
						bug.life = boss.life;
						bug.lifeMax = boss.lifeMax;
						bug.distance = 0;
						bug.status = Data.BUG_STATUS_MOVE;
						bug.player = 4;
						bug.power = boss.power;
						bug.frame = 0;
						bug.level = boss.level;
						bug.production = 0;
						bug.speed = boss.speed;
						pathway.boss1.add(bug);							// 리스트에 추가
						boss.status = Data.BOSS_MOVE;
						boss.base2 = pathway.baseIndex2;
						return;
					}else if(pathway.baseIndex2 == boss.base1){
						Bug bug = new Bug();							// 버그 생성
						bug.x = pathway.base2.x;
						bug.y = pathway.base2.y;
						bug.species = boss.species;
						bug.life = boss.life;
						bug.lifeMax = boss.lifeMax;
						bug.distance = 0;
						bug.status = Data.BUG_STATUS_MOVE;
						bug.player = 4;
						bug.power = boss.power;
						bug.frame = 0;
						bug.level = boss.level;
						bug.production = 0;
						bug.speed = boss.speed;
						pathway.boss2.add(bug);							// 리스트에 추가
						boss.status = Data.BOSS_MOVE;
						boss.base2 = pathway.baseIndex1;
						return;
					}
				}
			}
		}
	}
	
	// 적 AI 처리(1초 마다)
	private void enemyProc(){
		// AI step once per second of currentTime. Each road rolls once: 80% for moves between two
		// bases of one AI player, 20% for attacks across owners. Players 0 and 4 never act here.
		if(enemyCheckTime < currentTime){
			enemyCheckTime += 1000 * 1;
			for(int i=0; i<pathwayList.size(); i++){

				Pathway pathway = pathwayList.get(i);
				// [01번 AI - 80% 확률] 같은 플레이어 기지간의 버그이동
				if(Math.random() < 0.80){
					// 두 기지가 동일한 플레이어인 경우
					if(pathway.base1.player == pathway.base2.player){
						// 내 플레이어와 보스는 이동안함
						if(pathway.base1.player > 0 && pathway.base1.player < 4){
						
							
							// 1번 기지가 8할넘어 갔을경우 2번의 인원이 5할이하일 경우 1번의 기지로부터2번의 기지로 이동
							if(pathway.base1.number >= Data.BASE_MAX[pathway.base1.size] * 0.8 && pathway.base2.number <= Data.BASE_MAX[pathway.base2.size] * 0.5){
								// Moves from a base at least 80% full to a neighbour at most half
								// full. With a cap of 50, that is 40 or more into 25 or fewer.
								setBugsMove(pathway.baseIndex1, pathway.baseIndex2);
							}
							// 2번 기지가 8할넘어 갔을경우 1번의 인원이 5할이하일 경우 2번의 기지로부터 1번의 기지로 이동
							if(pathway.base2.player > 0 && pathway.base2.player < 4){
								if(pathway.base2.number >= Data.BASE_MAX[pathway.base2.size] * 0.8 && pathway.base1.number <= Data.BASE_MAX[pathway.base1.size] * 0.5){
									setBugsMove(pathway.baseIndex2, pathway.baseIndex1);
								}
							}
						}
					}
					
				}
				// [02번 AI - 20% 확률] 다른 플레이어 기지 공격
				else{
					
					// 두 기지가 다른 플레이어인 경우
					if(pathway.base1.player != 0 && pathway.base1.player != 4 && pathway.standby1 == 0&& pathway.base1.player != pathway.base2.player){
						// 기지 숫자가 8할이 넘을 경우 N번 기지가 M번 기지를 공격한다.
						if(pathway.base1.number >= Data.BASE_MAX[pathway.base1.size] * 0.8){
							// Attacks when at least 80% full or holding more units than the
							// target, and only when nothing is queued on that side.
							setBugsMove(pathway.baseIndex1, pathway.baseIndex2);
						// 기지 숫자가 반대 기지보다 숫자가 많을 때 게이트 오픈
						}else if(pathway.base1.number > pathway.base2.number){
							setBugsMove(pathway.baseIndex1, pathway.baseIndex2);								
						}
					}
					// 두 기지가 다른 플레이어인 경우
					if(pathway.base2.player != 0 && pathway.base2.player != 4 && pathway.standby2 == 0 && pathway.base1.player != pathway.base2.player){
						// 기지 숫자가 8할이 넘을 경우 N번 기지가 M번 기지를 공격한다.
						if(pathway.base2.number >= Data.BASE_MAX[pathway.base2.size] * 0.8){
							setBugsMove(pathway.baseIndex2, pathway.baseIndex1);
						// 기지 숫자가 반대 기지보다 숫자가 많을 때 게이트 오픈
						}else if(pathway.base2.number > pathway.base1.number){
							setBugsMove(pathway.baseIndex2, pathway.baseIndex1);								
						}
					}					
				}
			}
		}
	}
	
	// 비트맵을 중심좌표 기준으로 그리는 함수
	private void drawBitmapCenter(Canvas canvas, Bitmap bitmap, int x, int y,Paint paint){
		// Integer halves: a 31-wide bitmap is placed 15 left of x.
		canvas.drawBitmap(bitmap, x-bitmap.getWidth()/2, y-bitmap.getHeight()/2,paint);
	}
	
	// 레벨업 확인 함수
	private void levelUpCheck(){
		// Opens the level-up screen when the player is below the table's top level and has the
		// experience the current level needs.
		if(Data.playerLv < gamedataManager.getLevelDataCount() && Data.playerExperience >= gamedataManager.getExperienceData(Data.playerLv - 1)){
			Data.status = Data.STATUS_GAME_LEVEL_UP;
			selectButton = 0;
			snd.playLevelup();
		}
	}
	
	// 스킬 사용 액션 및 처리
	private void skillProc(){
		// 발사를 했으면 발사 프레임 카운트
		if(SkillActionFrame > 0){
			// For 50 frames, removes every non-player road bug inside the area, with no kill
			// credit. Bosses on roads are not touched.
			SkillActionFrame--;
			for(int i=0; i<pathwayList.size(); i++){
				Pathway pathway = pathwayList.get(i);
				int j = 0;
				while(j<pathway.bugs1.size()){
					Bug bug = pathway.bugs1.get(j);
					if(bug.player > 0 && rectSkillAction.contains(bug.x, bug.y)){
						pathway.bugs1.remove(j);
						setBlood(bug.x, bug.y, bug.player);
					}else{
						j++;
					}
				}
				j = 0;
				while(j<pathway.bugs2.size()){
					Bug bug = pathway.bugs2.get(j);
					if(bug.player > 0 && rectSkillAction.contains(bug.x, bug.y)){
						pathway.bugs2.remove(j);
						setBlood(bug.x, bug.y, bug.player);
					}else{
						j++;
					}
				}
			}
		}
	}
	
	// 2. 시스템 처리 함수
	private void systemProc(){
		// 게임 플레이 중
		if(Data.status == Data.STATUS_GAME_PLAY){

			// Logic order each play frame: production, effects, roads, AI, boss, skill, level-up,
			// end check.
			baseIncreaseProc();	// 기지 보유 병력 증가
			baseProc();			// 기지의 이펙트 변수
			
			pathwayProc();		// 버그 모두 처리 함수
			enemyProc();		// 적 AI 처리(1초 마다)
			bossProc();			// 보스 이동
			skillProc();		// 스킬 사용 
			
			levelUpCheck();		// 레벨업 확인 함수
			
			setCheckGameEnd();	// 상태 체크(Pathway상 적과 내유닛 BASE)
			frameCount++;		// 전체 프레임 카운트
			
		}
		// 준비 시작 상태일 때(시작 딜레이)
		else if(Data.status == Data.STATUS_GAME_READY){
			// The start sound plays at frame 40.
			if(frameCount == 40){
				snd.playStart();
			}
			frameCount++;
			// 걸린시간 50 * 20/1000 = 1초
			if(frameCount == 50){
				Data.status = Data.STATUS_GAME_PLAY;
				// The clocks restart here so the countdown counts toward neither playTime nor
				// production.
				startTime = System.currentTimeMillis();
				currentTime = startTime;
				enemyCheckTime = startTime;
				bossCheckTime = startTime;
				for(int i=0; i<baseList.size();i++){
					Base base  = baseList.get(i);
					base.checkTime = currentTime;
				}
			}
		}
		// 게임 클리어 상테
		else if(Data.status == Data.STATUS_GAME_CLEAR){
			frameCount++;
			// 걸린시간 50 * 20/1000 = 1초
			if(frameCount == 50){
				// After 50 frames the banner gives way to the result popup.
				setGameVictory();
			}
		}
		// 게임 오버 상테
		else if(Data.status == Data.STATUS_GAME_OVER){
			frameCount++;
			// 걸린시간 50 * 20/1000 = 1초
			if(frameCount == 50){
				// After 50 frames the banner gives way to the result popup.
				setGameDefeat();
			}			
		}
	}
	
	// 렌더링 동작
	private Paint paintBlackMask;
	private Paint paintWhite;
	private Paint paintGauge;
	
	// 게임 계속하기
	private void setGameContinue(){
		// Shifts startTime and each production timer by the paused span, so neither playTime nor
		// production counts the pause.
		long delayTime = currentTime - pauseTime;
		Data.status = Data.STATUS_GAME_PLAY;
		startTime += delayTime;
		enemyCheckTime += delayTime;
		bossCheckTime += delayTime;
		for(int i=0; i<baseList.size();i++){
			Base base  = baseList.get(i);
			base.checkTime += delayTime;
		}
		snd.playBGM();
	}
	
	// Thread 함수 SurfaceView관련 부분(시작, 정지)
	// 초기화 및 start시 시작
	public void resume(){
		// 스레드 생성
		isLoop = true;									// loop 변수 활성화
		// A new thread is made on each call. The previous one must have ended through pause().
		mThread = new Thread(this);							// 스레드 생성
		mThread.start();									// 스레드 시작
	}
	
	// 일시정지(InterruptedException - 쓰레드가 Sleep 혹은 Stop 일때 발생)
	public void pause(){
		// 일시정지 시 스레드를 종료 시킨다.(쓰레드 종료될때까지 대기 -> 조인)
		isLoop = false;									// loop 종료
		// isLoop is cleared before the join so run() leaves its loop. BGM is paused only when the
		// game track is the one loaded.
		if(snd.loadBGM == R.raw.game_background){
			snd.pauseBGM();
		}
		while(true){
			try{
				// Interrupts are ignored and the join retried, so pause() never returns before
				// run() has ended.
				mThread.join();							// 쓰레드 종료될때까지 대기
				break;
			}catch(InterruptedException e){
				
			}
		}
		
		// 게임 일시 정지 상태로 전환
		// The end banners and results, and the pause menu itself, come back as they were.
		if(Data.status == Data.STATUS_GAME_PLAY || Data.status == Data.STATUS_GAME_READY || Data.status == Data.STATUS_GAME_LEVEL_UP){
			setGamePause();
		}
	}
	

	// 스레드 함수 (while loop)
	@Override
	public void run(){		
		// Game loop: each pass draws the current state into the buffer, shows it, then advances
		// one logic step. The 20 ms sleep means 50 steps take at least one second.
		while(isLoop){
			if(mHolder.getSurface().isValid()){
				// currentTime is refreshed on every pass, also while paused. setGameContinue
				// relies on this to measure the pause.
				currentTime = System.currentTimeMillis();
				if(Data.status == Data.STATUS_GAME_PLAY){
					playTime = currentTime - startTime;
				}
				// Drawing into the offscreen buffer happens before lockCanvas, so the surface
				// stays locked only for the copy and systemProc. A restart from the UI thread waits
				// for the frame, so the lists are not refilled while it reads them.
				synchronized(this){
					drawGamePlay(bufferCanvas);
					Canvas canvas = mHolder.lockCanvas();						// 캔버스 변환
					canvas.drawBitmap(framebuffer, 0, 0, null);
					systemProc();
					mHolder.unlockCanvasAndPost(canvas);						// 캔버스 처리
				}
				try{
					Thread.sleep(Data.DELAY);						// 작업후 20msec 딜레이 적용
				}catch(InterruptedException e){
					e.printStackTrace();
				}
			}
		}
		
		// Only callMain sets isFinish. A plain pause() keeps images and sounds loaded so resume()
		// can restart the loop.
		if(isFinish){
			img.releaseGameImage();
			snd.releseBGM();
			snd.releaseGameSound();
			
			activity.finish();
			if(moveActivity == Data.ACTIVITY_MAIN){
				// 메인 액티비티로 전환
				Intent intent = new Intent(activity, MainActivity.class);		// Intent객체 생성
				intent.putExtra("status", Data.STATUS_STAGE_SELECT);
				activity.startActivityForResult(intent, Data.ACTIVITY_MAIN);
			}			
		}
		
	}
}
