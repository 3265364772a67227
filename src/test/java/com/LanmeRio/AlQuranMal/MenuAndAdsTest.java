/*
 * Tests the surah list screen's drop-down menu and the remove-ads purchase, with the sample lists
 * stored first. Purchases go through the billing helper. A purchase succeeds only after
 * approvePurchaseForTest, and a product reports as owned only after ownForTest. Whether ads are on
 * is read from AdView.isLoading, which becomes true once loadAd is called.
 */
package com.LanmeRio.AlQuranMal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.android.vending.billing.util.IabHelper;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MenuAndAdsTest extends AppTestBase {

	@Before
	public void storeLists() throws Exception {
		storeSampleLists();
	}

	@Test
	public void theMenuShowsHidesAndOpensItsScreens() throws Exception {
		ActivityController<QuranSurahListActivity> controller = Robolectric.buildActivity(QuranSurahListActivity.class).setup();
		QuranSurahListActivity activity = controller.get();
		View menu = activity.findViewById(R.id.dropDown_frag_fram);
		// The more button toggles the menu open and closed, and the menu key opens it too.
		activity.findViewById(R.id.topbar_more_btn).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		activity.findViewById(R.id.topbar_more_btn).performClick();
		assertEquals(View.GONE, menu.getVisibility());
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, menu.getVisibility());
		activity.findViewById(R.id.dropdown_Rate_us_btn).performClick();
		// Rate us starts an intent for the app's market page.
		assertEquals(Uri.parse("market://details?id=com.LanmeRio.AlQuranMal"),
				shadowOf(activity).getNextStartedActivity().getData());
		activity.findViewById(R.id.dropdown_Settings_btn).performClick();
		assertEquals(SettingActivity.class, nextStarted(activity));
		// Pausing the activity hides a menu that is open.
		controller.pause();
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void removingAdsNeedsAPurchase() throws Exception {
		// Tapping remove-ads on the splash screen without an approved purchase leaves ads on.
		Robolectric.setupActivity(SplashActivity.class).findViewById(R.id.splash_remove_ads).performClick();
		assertFalse(dataManager.isAdsRemoved());
		QuranSurahListActivity activity = Robolectric.setupActivity(QuranSurahListActivity.class);
		// Ads on means the banner has requested an ad.
		assertTrue(((AdView) activity.findViewById(R.id.adview)).isLoading());
		IabHelper.approvePurchaseForTest("remove_ads");
		activity.findViewById(R.id.dropdown_removeads_btn).performClick();
		assertTrue(dataManager.isAdsRemoved());
		assertEquals("Ads removed successfully.", ShadowToast.getTextOfLatestToast());
		// A new activity reads the stored flag and skips loading the banner, both on this screen
		// and on settings.
		activity = Robolectric.setupActivity(QuranSurahListActivity.class);
		assertFalse(((AdView) activity.findViewById(R.id.adview)).isLoading());
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		assertFalse(((AdView) setting.findViewById(R.id.adview)).isLoading());
	}

	@Test
	public void removeAdsBoughtBeforeIsRestoredAtStart() throws Exception {
		// The product is owned before the splash starts, so the flag is restored at start without
		// any purchase flow.
		IabHelper.ownForTest("remove_ads");
		Robolectric.setupActivity(SplashActivity.class);
		assertTrue(dataManager.isAdsRemoved());
	}
}
