package com.lanbedex.bugking;

import com.android.vending.billing.PurchaseActivity;

/** Test code alone: the store's purchase screen as if the user paid. */
public class PaidPurchaseActivity extends PurchaseActivity {
	@Override
	protected boolean pay() {
		return true;
	}
}
