/*
 * Stand-in for the ads SDK's banner view (the SDK is not served here). It loads nothing from any
 * network: loadAd only shows a plain banner placeholder, destroy takes it away again.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.rgb(60, 60, 60));
	}

	public void destroy() {
		setBackground(null);
	}
}
