/*
 * Stand-in for the store's billing service behind IInAppBillingService. It keeps the purchases
 * that the store has recorded (none, unless its purchase screen records one) and answers the
 * game's calls from them: the app owns nothing, so there is nothing to consume, and a buy intent
 * opens PurchaseActivity, which closes unpaid.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StoreBillingService extends IInAppBillingService.Stub {

	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_ITEM_NOT_OWNED = 8;

	/** Purchase data (JSON) by purchase token, as the store records it. */
	static final Map<String, String> owned = new LinkedHashMap<String, String>();

	private final Context context;

	public StoreBillingService(Context context) {
		this.context = context;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", RESULT_OK);
		synchronized (owned) {
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
		}
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		synchronized (owned) {
			return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
		}
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		Intent intent = new Intent(context, PurchaseActivity.class);
		intent.putExtra("packageName", packageName);
		intent.putExtra("productId", sku);
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", RESULT_OK);
		bundle.putParcelable("BUY_INTENT",
				PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}
}
