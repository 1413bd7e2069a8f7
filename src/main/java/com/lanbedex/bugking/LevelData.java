package com.lanbedex.bugking;

/**
 * One Data row of the level file. Life is already scaled by Data.LIFE_MULTIPLE when loaded.
 */
public class LevelData {
	float life;
	float power; // 병사능력 : 전투력
	float speed; // 병사능력 : 이동 & 공격 속도
	float production;
}
