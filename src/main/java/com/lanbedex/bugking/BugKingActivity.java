/*
 * Sets up global display and language state, then hands off to the logo screen. It maps the device
 * locale to one of Data's language indices and stores it in Data.lang. It measures the display and
 * computes a uniform scale and centering offsets that fit the fixed 960x640 game area. It fetches
 * the Image and Sound singletons and loads button sounds. It then finishes itself and starts Logo.
 */
package com.lanbedex.bugking;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

public class BugKingActivity extends Activity {
	private Image img;
	private Sound snd;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 언어코드 얻기
        Log.d("bugking", "lang=" + Locale.getDefault().getLanguage());
        Log.d("bugking", "country=" + Locale.getDefault().getCountry());
        Log.d("bugking", "variant=" + Locale.getDefault().getVariant());
        // 안드로이드 언어설정
    	// EN=0
    	// KO=1
    	// JA=2
    	// zh 는 나라종류에 따라서, CN, TW 분리
    	// TH=5
    	// IN=6
    	if(Locale.getDefault().getLanguage().equals("ko")) Data.lang = Data.KO;
    	else if(Locale.getDefault().getLanguage().equals("ja")) Data.lang = Data.JA;
    	else if(Locale.getDefault().getLanguage().equals("zh")) {
    		// Chinese is split by country: only Taiwan gets TW, and every other Chinese locale,
    		// including Hong Kong, falls through to CN.
    		if(Locale.getDefault().getCountry().equals("TW")) Data.lang = Data.TW;
    		else Data.lang = Data.CN;
    	}
    	else if(Locale.getDefault().getLanguage().equals("th")) Data.lang = Data.TH;
    	else if(Locale.getDefault().getLanguage().equals("in")) Data.lang = Data.IN;
    	else Data.lang = Data.EN;
        
        // 화면 크기에 따른 스케일 계산
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is always taken as the longer side, so the landscape game size comes out the same
        // whether the device currently reports portrait or landscape.
        if(dm.widthPixels > dm.heightPixels) {
        	Data.screenWidth = dm.widthPixels;
            Data.screenHeight = dm.heightPixels;
        }
        else {
        	Data.screenWidth = dm.heightPixels;
            Data.screenHeight = dm.widthPixels;
        }
        float scaleX = Data.screenWidth / (float)Data.gameWidth;
        float scaleY = Data.screenHeight / (float)Data.gameHeight;
        // The smaller of the two ratios is used so the whole game area fits, and the leftover axis
        // is centered. For a 1280x720 screen, scaleX=1.333 and scaleY=1.125, so scale=1.125. Then
        // translateX=(int)(1137.78-960)/2=177/2=88 in game units, scaleWidth=1080 and
        // scaleHeight=720.
        if(scaleX > scaleY) {
        	Data.scale = scaleY;
        	Data.translateX = (int)((Data.screenWidth / Data.scale) - Data.gameWidth) / 2;
        } else {
        	Data.scale = scaleX;
        	Data.translateY = (int)((Data.screenHeight / Data.scale) - Data.gameHeight) / 2;
        }
        Data.scaleWidth = (int)(Data.gameWidth * Data.scale);
        Data.scaleHeight = (int)(Data.gameHeight * Data.scale);
        img = Image.getInstance();
        snd = Sound.getInstance();
        
        // 버튼사운드 로딩
        snd.loadButtonSound(this);
        
        // 로고화면으로 이동
        callLogo();
    }

    private void callLogo() {
		// This activity is finished before Logo is started, so it does not stay on the back stack
		// beneath the logo screen.
		finish();
    	// 로고 화면
		Intent intent = new Intent(this, Logo.class);
		startActivityForResult(intent, Data.ACTIVITY_LOGO);
	}

    // 설정변경 잠금
	public void onConfigurationChanged(Configuration newConfig) {
        // Only the superclass handler runs, so the scale and offsets computed in onCreate are kept
        // unchanged after a rotation.
        super.onConfigurationChanged(newConfig);
        // 가로 세로 바뀌는 것은 무시
	}
}
