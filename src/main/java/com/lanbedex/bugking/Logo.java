package com.lanbedex.bugking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class Logo extends Activity {
	
	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		
		// 액티비티 정보 전달
		Data.status = Data.STATUS_LOGO;
		
		// 3초 처리 메소드 가동
        timer = new Timer();
		// The task runs on the Timer's own thread after 3000 ms, not on the UI thread.
		timer.schedule(myTask, 3000);
	}
	
	// 3초 이후 처리 이벤트
    private void callAd() {
		finish();
		// 메인 화면 호출
		Intent intent = new Intent(this, MainActivity.class);
		startActivityForResult(intent, Data.ACTIVITY_AD);
	}
    
    // 타이머 서비스
    private TimerTask myTask = new TimerTask() { 
        @Override public void run() {
           // 시간이 되는 순간 수행할 동작 
           // 메인 화면으로 이동
        	callAd();
           timer.cancel(); 
        } 
    }; 
    
    // 뒤로가기 버튼 이벤트
	public void onBackPressed() {
		// Cancelling stops the pending task, so leaving with Back does not open the main screen
		// later.
		timer.cancel();
		finish();
	}
}
