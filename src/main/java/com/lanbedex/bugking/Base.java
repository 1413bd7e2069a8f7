package com.lanbedex.bugking;

public class Base {
	int idx;
	int species;
	int number;
	int size;
	int player;
	int x;
	int y;
	long checkTime; // 타이머 체크 변수
	float power; // 기지능력 : 전투력
	float life; // 기지능력 : 생명력
	float lifeMax;
	int level; // 기지능력 : 레벨
	float production;
	float speed; // 기지능력 : 이동 & 공격 속도
	int attackFrame; // 기지 공격 프레임
	int changeFrame; // 기지탈환 프레임
	/**
	 * Copies every field except attackFrame and changeFrame, so a copy always starts with both
	 * frame counters at zero.
	 */
	public Base(Base base) {
		// 기지 데이터 복사
		this.idx = base.idx;
		this.species = base.species;
		this.number = base.number;
		this.size = base.size;
		this.player = base.player;
		this.x = base.x;
		this.y = base.y;
		this.checkTime = base.checkTime;
		this.power = base.power;
		this.life = base.life;
		this.lifeMax = base.lifeMax;
		this.level = base.level;
		this.production = base.production;
		this.speed = base.speed;
	}

	public Base() {
		
	}
}
