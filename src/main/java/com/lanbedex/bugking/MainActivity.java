/*
 * Runs the game's main screen. When Data.status is zero it hands off to BugKingActivity and
 * closes. Otherwise it fits the fixed game area to a landscape display, picks a language, loads
 * the ad banner and binds the in-app billing service. Lifecycle calls go to the shared Sound
 * singleton and the MainSurfaceView, which also gets key presses. Buying experience runs from
 * expPointUp through the store's purchase screen to onActivityResult under request code 1001,
 * which consumes the purchase and saves the bonus in SharedPreferences.
 */
package com.lanbedex.bugking;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	private static final String TAG = "bugking";

	private MainSurfaceView mSurfaceView;
	private AdRequest adRequest;
	private AdView adMob;

	private SharedPreferences pref;
	private SharedPreferences.Editor edit;
	
	private Sound snd;
	
	/**
	 * Stays null until onServiceConnected runs, and becomes null again after a disconnect; every
	 * billing call goes through it.
	 */
	IInAppBillingService mService;

	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In this case the activity starts BugKingActivity and finishes at once, so none of the
		// setup below runs in this instance.
		if (Data.status == 0) {
			Intent intent = new Intent(this, BugKingActivity.class);
			startActivityForResult(intent, Data.ACTIVITY_BUGKING);
			finish();
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The larger side is taken as the width, so the landscape figures come out the same
			// whichever way the device reports its size.
			if (dm.widthPixels > dm.heightPixels) {
				Data.screenWidth = dm.widthPixels;
				Data.screenHeight = dm.heightPixels;
			} else {
				Data.screenWidth = dm.heightPixels;
				Data.screenHeight = dm.widthPixels;
			}

			float scaleW = Data.screenWidth / (float) Data.gameWidth;
			float scaleH = Data.screenHeight / (float) Data.gameHeight;

			// The smaller scale wins so the whole game area fits, and the other axis is centred in
			// game units. For example, a 1920x1080 screen with an 800x480 game area gives scaleW
			// 2.4 and scaleH 2.25, so scale is 2.25 and translateX is (int)(853.3 - 800) / 2 = 26.
			if (scaleW > scaleH) {
				Data.scale = scaleH;
				Data.translateX = (int) (Data.screenWidth / Data.scale - Data.gameWidth) / 2;
			} else {
				Data.scale = scaleW;
				Data.translateY = (int) (Data.screenHeight / Data.scale - Data.gameHeight) / 2;
			}
			// Pixel size of the game area after scaling, for example 1800x1080 in the case above.
			Data.scaleWidth = (int) (Data.gameWidth * Data.scale);
			Data.scaleHeight = (int) (Data.gameHeight * Data.scale);
			
			snd = Sound.getInstance();
			
			Image.getInstance().loadMain(this);
			// initAdMob looks up adView in this layout, so it must run after this call.
			setContentView(R.layout.title);
			mSurfaceView = findViewById(R.id.titleSurfaceView1);

			// Chinese is split by country, TW against everything else; any language not listed
			// here falls back to English.
			if (Locale.getDefault().getLanguage().equals("ko")) {
				Data.lang = Data.KO;
			} else if (Locale.getDefault().getLanguage().equals("ja")) {
				Data.lang = Data.JA;
			} else if (Locale.getDefault().getLanguage().equals("zh")) {
				if (Locale.getDefault().getCountry().equals("TW")) {
					Data.lang = Data.TW;
				} else {
					Data.lang = Data.CN;
				}
			}else if(Locale.getDefault().getLanguage().equals("th")){
				Data.lang = Data.TH;
			}else if(Locale.getDefault().getLanguage().equals("in")){
				Data.lang = Data.IN;
			}else {
				Data.lang = Data.EN;
			}

			// Both branches load the same banner, so ads appear for every language.
			if (Data.lang == Data.KO) {
				initAdMob();
			} else {
				initAdMob();
			}

			// The editor is kept in a field because onActivityResult writes the purchase bonus
			// through it.
			pref = getSharedPreferences("userdata", MODE_PRIVATE);
			edit = pref.edit();


			// Naming the store package binds only its service; the bind completes asynchronously
			// and fills mService.
			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);

		}

	}

	/**
	 * Consumes every owned in-app item so it can be bought again. It uses billing API version 3
	 * and only acts when RESPONSE_CODE is 0.
	 */
	private void allConsume() {
		try {

			// get purchased item.
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0) {
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				String[] tokens = new String[purchaseDataList.size()];
				// The first exception ends the loop; purchases consumed before it stay consumed.
				for (int i = 0; i < purchaseDataList.size(); ++i) {
					JSONObject jo = new JSONObject(purchaseDataList.get(i));

					tokens[i] = jo.getString("purchaseToken");

					// consume
					mService.consumePurchase(3, getPackageName(), tokens[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 1001 is the request code that expPointUp passes when it opens the purchase screen.
		case 1001: {
			if (requestCode == 1001) {
				int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

				try {
					if (resultCode == RESULT_OK) {
						JSONObject jo = new JSONObject(purchaseData);
						String sku = jo.getString("productId");
						String purchaseToken = jo.getString("purchaseToken");

						try {
							int consumeResponse = mService.consumePurchase(3, getPackageName(), purchaseToken);
							// A nonzero code returns without the toast or the reward, so
							// experience is only granted once the purchase is consumed.
							if (consumeResponse != 0) {
								Log.d(TAG, "consumePurchase failed: " + consumeResponse);
								return;
							}
							
							Toast toast = Toast
									.makeText(this, R.string.purchase_complete, Toast.LENGTH_LONG);
							toast.show();
							// Adds 300 experience and saves it under the key for the current
							// difficulty; commit writes it synchronously.
							Data.playerExperience += 300.0f;
							if (Data.difficulty == Data.DIFFICULT_EASY) {
								edit.putFloat("experience_easy", Data.playerExperience);
							}else if(Data.difficulty == Data.DIFFICULT_HARD){
								edit.putFloat("experience_hard", Data.playerExperience);
							}else {
								edit.putFloat("experience", Data.playerExperience);
							}
							edit.commit();

						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
			break;
		}
	}

	public void expPointUp() {
		// Owned copies are consumed first so the "lv_up" item can be bought again.
		allConsume();

		PendingIntent pendingIntent = null;
		try {
			// Get new Purchase Product Intent and launch Google Default Purchase View.
			Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), "lv_up", "inapp", null);
			pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}

		try {
			// The result comes back to onActivityResult under request code 1001.
			startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Left empty so the back button does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (adMob != null) {
			adMob.destroy();
			adMob = null;
		}
		// The connection object is set when the field is created, so this branch unbinds on every
		// destroy.
		if (mServiceConn != null) {
			unbindService(mServiceConn);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyDown");
		// Every key goes to the surface view, and its return value decides whether the event
		// counts as handled.
		return mSurfaceView.keyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause()");
		// onResume reverses this; playBGM only restarts the music when Data.isBGM is set and a
		// track is loaded.
		snd.pauseBGM();
		
		mSurfaceView.pause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
		snd.playBGM();
		mSurfaceView.resume();
	}

	private void initAdMob() {
		adMob = findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		adMob.loadAd(adRequest);
	}

	@Override
	protected void onStart() {
		Log.d("bugKing", "onStart()");

		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.d("bugKing", "onStop()");

		super.onStop();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("bugKing","onConfigurationChanged");
	}
}
