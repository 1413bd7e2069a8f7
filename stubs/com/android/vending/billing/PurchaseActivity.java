/*
 * Stand-in for the store's purchase screen. No payment can be made here: it closes at once
 * unpaid (RESULT_CANCELED, RESPONSE_CODE 1), as when the user backs out. Only when pay() says
 * the purchase went through does it record the purchase with the store and return it.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PurchaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		if (pay()) {
			String token = UUID.randomUUID().toString();
			JSONObject purchase = new JSONObject();
			try {
				purchase.put("packageName", getIntent().getStringExtra("packageName"));
				purchase.put("productId", getIntent().getStringExtra("productId"));
				purchase.put("purchaseToken", token);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			synchronized (StoreBillingService.owned) {
				StoreBillingService.owned.put(token, purchase.toString());
			}
			result.putExtra("RESPONSE_CODE", StoreBillingService.RESULT_OK);
			result.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
			result.putExtra("INAPP_DATA_SIGNATURE", "");
			setResult(RESULT_OK, result);
		} else {
			result.putExtra("RESPONSE_CODE", StoreBillingService.RESULT_USER_CANCELED);
			setResult(RESULT_CANCELED, result);
		}
		finish();
	}

	/** Whether the user paid. Nobody can pay the stand-in. */
	protected boolean pay() {
		return false;
	}
}
