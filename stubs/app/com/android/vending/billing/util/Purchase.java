/*
 * Stand-in for Google Play billing's record of one purchase (see IabHelper).
 */
package com.android.vending.billing.util;

public class Purchase {

	private String mSku;

	Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
