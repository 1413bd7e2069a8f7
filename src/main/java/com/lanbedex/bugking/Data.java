package com.lanbedex.bugking;

/**
 * All state is static and shared by every activity; values set in one screen stay visible in the
 * next.
 */
public class Data {

	// 액티비티 종류
	// 0.BugKingActivity - 일단 실행되는 Activity
	public static final int ACTIVITY_BUGKING = 0;
	// 1.Logo - 로고
	public static final int ACTIVITY_LOGO = 1;
	// 2.MainActivity - 메인
	public static final int ACTIVITY_MAIN = 2;
	// 3.GamePlay - 게임
	public static final int ACTIVITY_GAME_PLAY = 3;
	// 4.Ad - 광고
	public static final int ACTIVITY_AD = 4;

	// 게임 해상도
	public static final int gameWidth = 960;
	/**
	 * 480 and 320 in game units.
	 */
	public static final int gameWidthCenter = gameWidth / 2;
	public static final int gameHeight = 640;
	public static final int gameHeightCenter = gameHeight / 2;

	// 기지의 최대값
	public static final int[] BASE_MAX = { 20, 30, 40 };

	// 스케일링 처리 변수
	public static int screenWidth, screenHeight;
	public static int scaleWidth, scaleHeight;
	public static int translateX = 0;
	public static int translateY = 0;
	/**
	 * translateX and translateY are in game units, not screen pixels.
	 */
	public static float scale = 1.0f;

	// 현재 상태
	public static int status = 0;

	// 게임의 상태
	// 1. 플레이상태 - 1
	public static final int STATUS_GAME_PLAY = 1;
	// 2. 게임승리 - 2
	public static final int STATUS_GAME_VICTORY = 2;
	// 3. 게임패배 - 3
	public static final int STATUS_GAME_DEFEAT = 3;
	// 4. 게임준비 - 4
	public static final int STATUS_GAME_READY = 4;
	// 5. 레벨업하는 상태 - 5
	public static final int STATUS_GAME_LEVEL_UP = 5;
	// 6. 게임 클리어 - 6
	public static final int STATUS_GAME_CLEAR = 6;
	// 7. 게임오버 - 7
	public static final int STATUS_GAME_OVER = 7;
	// 8. 게임 일시정지 - 8
	public static final int STATUS_GAME_PAUSE = 8;
	// 9. 메인 - 게임 소개 상태 - 9
	public static final int STATUS_INTRO = 9;
	// 10. 메인 - 메인 메뉴 상태 - 10
	public static final int STATUS_MAIN_MENU = 10;
	// 11. 메인 - 기록 상태 - 11
	public static final int STATUS_STATISTICS = 11;
	// 12. 메인 - 종족 상태 - 12
	public static final int STATUS_SPECIES_SELECT = 12;
	// 13. 메인 - 설정 상태 - 13
	public static final int STATUS_OPTION = 13;
	// 14. 메인 - 스테이지 선택 상태 - 14
	public static final int STATUS_STAGE_SELECT = 14;
	// 15. 메인 - 스테이지 선택 상태 2 - 15
	public static final int STATUS_STAGE_SELECT2 = 15;
	// 16. 메인 - 크레딧 상태 - 16
	public static final int STATUS_CREDITS = 16;
	// 17. 메인 - 도움말 상태 - 17
	public static final int STATUS_HELP = 17;
	// 18. 로고 처리 부분
	public static final int STATUS_LOGO = 18;
	// 19. 난이도 선택하기
	public static final int STATUS_DIFFICULTY_SELECT = 19;

	/* 서브 쓰레드에서 메인 쓰레드로 메시지 전달 사항 */
	public static final int MESSAGE_RELEASE_CREDITS = 1;
	/**
	 * These codes overlap numerically with STATUS_* values; they are told apart only by being sent
	 * through message, not status.
	 */
	public static final int MESSAGE_RELEASE_OPTION = 2;
	public static final int MESSAGE_RELEASE_HELP = 3;
	public static final int MESSAGE_RELEASE_STATISTICS = 4;

	// 스테이지 레벨
	public static int stage = 0;
	public static int clearStage = 0;

	// 메인에서 서브 쓰레드로 메시지 전달 사항
	public static int message = 0;

	// 3. 플레이어 속성들
	public static final int DELAY = 20;
	// 플레이어 레벨
	// 경험치는 로딩해서 가져온다.
	public static int playerLv = 1;
	public static int playerPowerLv = 1;
	public static int playerSpeedLv = 1;
	public static int playerProductionLv = 1;
	public static int playerSpecies = 0;
	public static int playerUnitKill = 0;
	public static int playerUnitLost = 0;
	public static float playerLifeMax = 10;
	public static float playerPower = 1;
	public static float playerSpeed = 5;
	public static float playerProduction = 0.5f;
	public static int playerIncreaseTime = 2000;
	public static float playerExperience = 0;

	// 3-1. 병사 관련 데이터
	public static final int BUG_STATUS_MOVE = 0;
	public static final int BUG_STATUS_FIGHT = 1;
	public static final int BUGS_MOVE_GAP = 50;

	// 4. 보스 관련 데이터
	// 보스의 상태
	public static final int BOSS_STAY = 0;
	public static final int BOSS_MOVE = 1;
	public static final int BOSS_DIE = 2;

	// 디폴트 스피드
	public static final int DEFAULT_SPEED = 5;

	// 라이프 기본 곱수
	public static final int LIFE_MULTIPLE = 5;

	// 5. 베이스 처리시 필요한 변수
	public static final int BASE_ATTACK_FRAME = 10;
	public static final int BASE_CHANGE_FRAME = 10;

	// 6. 패스웨이 상태
	public static final int PATHWAY_STATUS_MOVE = 1;
	/**
	 * Pathway states start at 1, while bug states start at 0; the two sets are not
	 * interchangeable.
	 */
	public static final int PATHWAY_STATUS_FIGHT = 2;

	// 7. 등급
	public static int[] starPoint;

	// 8. 경험치 증가관련 메시지 출력
	public static float[] addExperience = { 1.0f, 0.2f };

	// 9. 스킬 관련
	public static final int SKILL_EFFECT_FRAME = 50; // 스킬시 필요 프레임
	public static final int SKILL_GAUGE_MAX = 100;

	// 10. 종족 종류
	public static final int SPECIES_BEE = 0;
	public static final int SPECIES_ANT = 1;
	public static final int SPECIES_SPIDER = 2;

	// 11. 페이지 처리
	public static int pageMax = 0;
	public static int page = 0;

	// 12. 설정
	public static boolean isBGM = true;
	public static boolean isSound = true;
	public static boolean isVibration = false;

	// 부가적인 데이터
	// 치트 모드 여부
	public static boolean isCheat = false;

	// 활성화시 값 불러들일 변수
	public static int lang;

	// 활성화시 값 불러들일 변수
	public static int difficulty;

	// 더보기 게임 표시 여부
	public static boolean isMoreGame = true;

	// 결제 지원 여부
	public static boolean isInApp = true;

	// 12. 안드로이드 애플리케이션 언어 종류
	public static final int EN = 0;
	/**
	 * Set from the device locale in BugKingActivity; any language not listed there maps to EN.
	 */
	public static final int KO = 1;
	public static final int JA = 2;
	public static final int TW = 3;
	public static final int CN = 4;
	public static final int TH = 5;
	public static final int IN = 6;

	// 14. 난이도 처리값
	public static final int DIFFICULT_EASY = 0;
	/**
	 * GameDataManager.loadLevelData uses leveldata.xml for NORMAL and for any value other than
	 * EASY or HARD.
	 */
	public static final int DIFFICULT_NORMAL = 1;
	public static final int DIFFICULT_HARD = 2;

}
