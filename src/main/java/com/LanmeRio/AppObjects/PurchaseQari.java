package com.LanmeRio.AppObjects;

/**
 * Whether a paid qari is bought, stored under the qari's name.
 */
public class PurchaseQari {

	private boolean Purchase;
	private String QariKey;

	public boolean isPurchase() { return Purchase; }
	public void setPurchase(boolean purchase) { Purchase = purchase; }
	public void setQariKey(String qariKey) { QariKey = qariKey; }
}
