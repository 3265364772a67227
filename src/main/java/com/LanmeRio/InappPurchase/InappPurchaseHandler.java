/*
 * Forwards setup, inventory queries, purchases, consumption and activity results to a single
 * IabHelper owned by one activity. Setup is started first and the other calls follow it. The
 * purchase flow returns through the activity's onActivityResult, which must pass its arguments to
 * OnBillingActivityResult.
 */
package com.LanmeRio.InappPurchase;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;

/**
 * The app's wrapper over IabHelper: setup, inventory, purchase and consumption of products.
 */
public class InappPurchaseHandler {

	/**
	 * The request code passed to launchPurchaseFlow; handleActivityResult matches results against
	 * it.
	 */
	private static final int PURCHASE_REQUEST = 10001;
	private Activity mActivity;
	private IabHelper mHelper;

	public InappPurchaseHandler(Activity activity) {
		mActivity = activity;
		mHelper = new IabHelper(activity);
	}

	public void setonsetupCompleteListener(IabHelper.OnIabSetupFinishedListener listener) {
		// Starts setup at once; the listener learns whether billing is usable.
		mHelper.startSetup(listener);
	}

	public void OnItemInventoryAsyn(IabHelper.QueryInventoryFinishedListener listener) {
		mHelper.queryInventoryAsync(listener);
	}

	public void PurchaseItem(String sku, IabHelper.OnIabPurchaseFinishedListener listener) {
		mHelper.launchPurchaseFlow(mActivity, sku, PURCHASE_REQUEST, listener);
	}

	public void PurchaseConsume(Purchase purchase, IabHelper.OnConsumeFinishedListener listener) {
		mHelper.consumeAsync(purchase, listener);
	}

	public boolean OnBillingActivityResult(int requestCode, int resultCode, Intent data) {
		// True when the helper handled this result; otherwise the activity should handle it
		// itself.
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public void disposeBillingHelper() {
		// Releases the helper's billing connection.
		mHelper.dispose();
	}
}
