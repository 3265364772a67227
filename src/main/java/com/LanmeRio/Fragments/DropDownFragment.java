/*
 * Backs a drop-down menu of five buttons: settings, ad removal, rating, more apps and a social
 * page. On creation it builds an in-app billing helper; once setup succeeds it queries the
 * inventory, and an owned "remove_ads" item sets the ads-removed flag in DataManager. Every click
 * goes through onClick, which compares the clicked view with the stored button fields. The
 * remove-ads button runs a purchase-then-consume chain that sets the same flag. The rate,
 * more-apps and social buttons open a page and then notify the hosting activity, and the settings
 * button only notifies it. onDestroy releases the billing helper.
 */
package com.LanmeRio.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.LanmeRio.AlQuranMal.R;
import com.LanmeRio.AppManager.DataManager;
import com.LanmeRio.InappPurchase.InappPurchaseHandler;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

public class DropDownFragment extends Fragment implements View.OnClickListener {

	/**
	 * Filled in AcessViews; onClick tells the buttons apart by reference equality, so these must
	 * be the same instances that got this fragment as their listener.
	 */
	private View setting_btn, removeads_btn, rateus_btn, moreapp_btn,
			fblike_btn;
	/**
	 * Set by casting the host activity in onAttach, so a host that does not implement the
	 * interface makes that cast throw ClassCastException.
	 */
	private OnDropdownButtonclicklistener buttonclicklistener;
	private DataManager dataManager;
	private InappPurchaseHandler billingHelper;
	/**
	 * The same product id is used to look up ownership in the inventory and to start the purchase.
	 */
	private static String SKU = "remove_ads";

	/**
	 * The host receives no callback for the remove-ads button, because this fragment handles that
	 * button itself.
	 */
	public interface OnDropdownButtonclicklistener {
		public void onSettingClick();

		public void onratesClick();

		public void onmoreappClick();

		public void onfblikeClick();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = new DataManager(getActivity());

		// Setup and the inventory query are asynchronous, so the ads-removed flag may change after
		// the view is already showing.
		billingHelper = new InappPurchaseHandler(getActivity());
		billingHelper
				.setonsetupCompleteListener(new IabHelper.OnIabSetupFinishedListener() {

					@Override
					public void onIabSetupFinished(IabResult result) {
						if (result.isSuccess()) {
							// Restore the ad removal if it was already bought
							billingHelper
									.OnItemInventoryAsyn(new IabHelper.QueryInventoryFinishedListener() {

										@Override
										public void onQueryInventoryFinished(
												IabResult result,
												Inventory inv) {
											if (result.isSuccess()) {
												Purchase purchases = inv
														.getPurchase(SKU);

												// A null purchase leaves the flag untouched, and the
												// SKU match ignores case; this path can only set the
												// flag to true, never clear it.
												if (purchases != null
														&& purchases.getSku()
																.equalsIgnoreCase(
																		SKU)) {
													dataManager
															.setRemoveAds(true);
												}
											}

										}
									});
						}

					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.drop_down_menu, container, false);
		AcessViews(view);
		return view;
	}

	/**
	 * Called from onCreateView with the inflated layout; each id must exist in drop_down_menu or
	 * the setOnClickListener calls below throw NullPointerException.
	 */
	private void AcessViews(View view) {
		setting_btn = view.findViewById(R.id.dropdown_Settings_btn);
		removeads_btn = view.findViewById(R.id.dropdown_removeads_btn);
		rateus_btn = view.findViewById(R.id.dropdown_Rate_us_btn);
		moreapp_btn = view.findViewById(R.id.dropdown_moreapp_btn);
		fblike_btn = view.findViewById(R.id.dropdown_Like_us_btn);

		setting_btn.setOnClickListener(this);
		removeads_btn.setOnClickListener(this);
		rateus_btn.setOnClickListener(this);
		moreapp_btn.setOnClickListener(this);
		fblike_btn.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate and before any view exists, so the listener is in place
		// before any click can arrive.
		buttonclicklistener = (OnDropdownButtonclicklistener) activity;

	}

	@Override
	public void onClick(View v) {
		if (v == setting_btn) {
			buttonclicklistener.onSettingClick();
		} else if (v == removeads_btn) {
			// If ads are already marked removed the click does nothing. Otherwise the item is
			// bought, then consumed, and the flag is stored with a toast only after both succeed;
			// any failure leaves the flag false and shows nothing.
			if (!dataManager.isAdsRemoved()) {
				billingHelper
						.PurchaseItem(
								SKU,
								new IabHelper.OnIabPurchaseFinishedListener() {

									@Override
									public void onIabPurchaseFinished(
											IabResult result, Purchase info) {

										if (result.isSuccess()) {

											billingHelper
													.PurchaseConsume(
															info,
															new IabHelper.OnConsumeFinishedListener() {

																@Override
																public void onConsumeFinished(
																		Purchase purchase,
																		IabResult result) {
																	if (result
																			.isSuccess()) {

																		dataManager
																				.setRemoveAds(true);
																		Toast.makeText(
																				getActivity(),
																				"Ads removed successfully.",
																				Toast.LENGTH_LONG)
																				.show();

																	}

																}
															});

										}

									}
								});

			}

		} else if (v == rateus_btn) {

			Intent rateintent = new Intent(Intent.ACTION_VIEW);
			rateintent.setData(Uri.parse("market://details?id="
					+ getActivity().getPackageName()));
			startActivity(rateintent);
			buttonclicklistener.onratesClick();
		} else if (v == moreapp_btn) {

			// moreapp

			String MARKET = "market://search?q=pub:\"ExampleApps\"";

			// Opens the store search held in MARKET and then tells the host.
			Intent i = new Intent(Intent.ACTION_VIEW);

			i.setData(Uri.parse(MARKET));
			startActivity(i);

			buttonclicklistener.onmoreappClick();
		} else if (v == fblike_btn) {

			// Opens the https page with whatever app handles ACTION_VIEW for it, then notifies the
			// host.
			Intent browserIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/ExampleApps"));
			startActivity(browserIntent);

			buttonclicklistener.onfblikeClick();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the billing helper created in onCreate.
		billingHelper.disposeBillingHelper();
	}

}
