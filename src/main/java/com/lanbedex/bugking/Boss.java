package com.lanbedex.bugking;

public class Boss {
	int status;
	int species;
	float speed; // 보스능력 : 이동 & 공격 속도
	float power; // 보스능력 : 전투력
	float life; // 보스능력 : 생명력
	float lifeMax;
	int level; // 보스능력 : 레벨
	int base1; // 이동 상의 두 기지
	int base2;
	public Boss(Boss boss) {
		// 보스 데이터 복사
		this.status = boss.status;
		this.species = boss.species;
		this.speed = boss.speed;
		this.power = boss.power;
		// Takes lifeMax, not life, so every copy starts at full life, however much the source had
		// left.
		this.life = boss.lifeMax;
		this.lifeMax = boss.lifeMax;
		this.level = boss.level;
		this.base1 = boss.base1;
		this.base2 = boss.base2;
	}

	public Boss() {
		
	}
}
