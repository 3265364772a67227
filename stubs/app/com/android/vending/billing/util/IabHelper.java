/*
 * Stand-in for Google Play's in-app billing helper (com.android.vending.billing.util), which needs
 * the Play store on a device. It answers unpaid: setup and the inventory query succeed, nothing is
 * owned, and a purchase fails. Only a test's own call (ownForTest, approvePurchaseForTest) makes a
 * product owned or lets a purchase succeed.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	private static final Set<String> owned = new HashSet<String>();
	private static final Set<String> approved = new HashSet<String>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		synchronized (owned) {
			for (String sku : owned) {
				inventory.addPurchase(new Purchase(sku));
			}
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed."), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		synchronized (owned) {
			if (approved.remove(sku)) {
				owned.add(sku);
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
				return;
			}
		}
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid."), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		synchronized (owned) {
			owned.remove(purchase.getSku());
		}
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}

	/** For tests only: the inventory reports the product as owned. */
	public static void ownForTest(String sku) {
		synchronized (owned) {
			owned.add(sku);
		}
	}

	/** For tests only: the next purchase of the product succeeds. */
	public static void approvePurchaseForTest(String sku) {
		synchronized (owned) {
			approved.add(sku);
		}
	}

	/** For tests only: nothing owned or approved. */
	public static void resetForTest() {
		synchronized (owned) {
			owned.clear();
			approved.clear();
		}
	}
}
