package com.lanbedex.bugking;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

public class Sound  {
  
	private static Sound INSTANCE;
	private MediaPlayer mp;
	private SoundPool soundpool;

	public int button_select;
	
	public int base_select;
	public int base_select2;
	public int clear;
	public int die;
	public int gameover;
	public int levelup;
	public int move;
	public int start;
	public int use_skill;

	public int loadBGM;
	
	private int streamID;

	private Sound() {
		this.soundpool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	}

	public static Sound getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new Sound();
		}
		return INSTANCE;
	}
	
	public void loadBGM(Context con , int soundID){
		Log.d("bugking", "loadBGM()");
		
		if(mp != null){
			mp.release();
		}
		
		mp =MediaPlayer.create(con, soundID);
		loadBGM = soundID;
	}
	
	public void releseBGM(){
		if(mp != null){
			mp.release();
			mp = null;
		}
		loadBGM = 0;
	}
	
	public void playBGM(){
		if( Data.isBGM && mp != null){
			mp.setLooping(true);
			mp.start();
		}
	}
	
	public void stopBGM(){
		if(mp != null){
			mp.stop();
		}
	}
	
	public void pauseBGM(){
		if(mp != null){
			mp.pause();
		}
		
	}
	
	public void loadButtonSound(Context con){
		button_select = soundpool.load(con,R.raw.button_select,1);
	}
	
	public void loadGameSound(Context con) {
		base_select = soundpool.load(con, R.raw.base_select, 1);
		base_select2 = soundpool.load(con, R.raw.base_select2, 1);
		clear = soundpool.load(con, R.raw.clear, 1);
		die = soundpool.load(con, R.raw.die, 1);
		gameover = soundpool.load(con, R.raw.gameover, 1);
		levelup = soundpool.load(con, R.raw.levelup, 1);
		move = soundpool.load(con, R.raw.move, 1);
		start = soundpool.load(con, R.raw.start, 1);
		use_skill = soundpool.load(con, R.raw.use_skill, 1);
	}
	
	public void releaseGameSound() {
	    soundpool.unload(base_select);
	    soundpool.unload(base_select2);
	    soundpool.unload(clear);
	    soundpool.unload(die);
	    soundpool.unload(gameover);
	    soundpool.unload(levelup);
	    soundpool.unload(move);
	    soundpool.unload(start);
	    soundpool.unload(use_skill);
	}
	
	public void playButton(){
		if(Data.isSound){
			streamID = soundpool.play(button_select, 1f, 1f, 1, 0, 1.0f);
		}
	}
	
	public void playSelectBase() {
		if (Data.isSound) {
			if (Math.random() < 0.5) {
				streamID = soundpool.play(base_select, 1f,// 소리의 크기(왼쪽)
						1f,// 소리의 크기(오른쪽)
						1, 0,// 우선순위, 반복 횟수(0은 반복 없음)
						1.0f);// 연주되는 속도 1.0가 기본. 0.5는 절반의 속도, 2.0는 2배빠른 속도
			} else {
				streamID = soundpool.play(base_select2, 1f,// 소리의 크기(왼쪽)
						1f,// 소리의 크기(오른쪽)
						1, 0,// 우선순위, 반복 횟수(0은 반복 없음)
						1.0f);// 연주되는 속도 1.0가 기본. 0.5는 절반의 속도, 2.0는 2배빠른 속도
			}
		}
	}
	
	public void playClear() {
		if (Data.isSound) {
			streamID = soundpool.play(clear, 1f,// 소리의 크기(왼쪽)
					1f,// 소리의 크기(오른쪽)
					1, 0,// 우선순위, 반복 횟수(0은 반복 없음)
					1.0f);// 연주되는 속도 1.0가 기본. 0.5는 절반의 속도, 2.0는 2배빠른 속도
		}
	}

	public void playGameOver() {
		if (Data.isSound) {
			streamID = soundpool.play(gameover, 1f,// 소리의 크기(왼쪽)
					1f,// 소리의 크기(오른쪽)
					1, 0,// 우선순위, 반복 횟수(0은 반복 없음)
					1.0f);// 연주되는 속도 1.0가 기본. 0.5는 절반의 속도, 2.0는 2배빠른 속도
		}
	}

	public void playDie() {
		if (Data.isSound) {
			streamID = soundpool.play(die, 1f,// 소리의 크기(왼쪽)
					1f,// 소리의 크기(오른쪽)
					1, 0,// 우선순위, 반복 횟수(0은 반복 없음)
					1.0f);// 연주되는 속도 1.0가 기본. 0.5는 절반의 속도, 2.0는 2배빠른 속도
		}
	}

	public void playLevelup() {
		if (Data.isSound) {
			streamID = soundpool.play(levelup, 1f,// 소리의 크기(왼쪽)
					1f,// 소리의 크기(오른쪽)
					1, 0,// 우선순위, 반복 횟수(0은 반복 없음)
					1.0f);// 연주되는 속도 1.0가 기본. 0.5는 절반의 속도, 2.0는 2배빠른 속도
		}
	}

	public void playMove() {
		if (Data.isSound) {
			streamID = soundpool.play(move, 1f,// 소리의 크기(왼쪽)
					1f,// 소리의 크기(오른쪽)
					1, 0,// 우선순위, 반복 횟수(0은 반복 없음)
					1.0f);// 연주되는 속도 1.0가 기본. 0.5는 절반의 속도, 2.0는 2배빠른 속도
		}
	}

	public void playStart() {
		if (Data.isSound) {
			streamID = soundpool.play(start, 1f,// 소리의 크기(왼쪽)
					1f,// 소리의 크기(오른쪽)
					1, 0,// 우선순위, 반복 횟수(0은 반복 없음)
					1.0f);// 연주되는 속도 1.0가 기본. 0.5는 절반의 속도, 2.0는 2배빠른 속도
		}
	}

	public void playUseSkill() {
		if (Data.isSound) {
			streamID = soundpool.play(use_skill, 1f,// 소리의 크기(왼쪽)
					1f,// 소리의 크기(오른쪽)
					1, 0,// 우선순위, 반복 횟수(0은 반복 없음)
					1.0f);// 연주되는 속도 1.0가 기본. 0.5는 절반의 속도, 2.0는 2배빠른 속도
		}
	}
}
