package com.lanbedex.bugking;

/**
 * Plain field holder with no constructor; every field starts at zero.
 */
public class Bug {
	int player;
	int species;
	float speed; // 병사능력 : 이동 & 공격 속도
	float power; // 병사능력 : 전투력
	float life; // 병사능력 : 생명력
	float lifeMax;
	int level; // 병사능력 : 레벨
	float production;
	int x; // 병사 위치
	int y;
	float distance; // 기지 이동시 필요(기지 중간 거리 기록)
	int frame; // 스킬 프레임
	int status; // 병사 상태(이동 or 전투)
}
