/*
 * Stand-in for Google Play billing's inventory: the products owned (see IabHelper).
 */
package com.android.vending.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/** The purchase of the product, or null when it is not owned. */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase purchase) {
		mPurchaseMap.put(purchase.getSku(), purchase);
	}
}
