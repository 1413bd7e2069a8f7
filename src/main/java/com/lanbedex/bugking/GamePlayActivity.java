package com.lanbedex.bugking;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

public class GamePlayActivity extends Activity {

	private static final String TAG = "bugking";

	private GamePlaySurfaceView mSurfaceView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GamePlaySurfaceView draws these from its first frame, and releases them when the stage
		// is left.
		Image.getInstance().loadGameImage(this);
		setContentView(R.layout.gameplay);
		mSurfaceView = findViewById(R.id.gamePlaySurfaceView1);
	}

	// Back opens and closes the pause menu in GamePlaySurfaceView; it never closes the stage.
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyDown");
		return mSurfaceView.keyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause()");
		mSurfaceView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
		mSurfaceView.resume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("bugKing","onConfigurationChanged");
	}
}
