/*
 * Tests the settings screen with the sample qari and surah lists stored. Each choice is made by
 * tapping a button and then a row of the list dialog it opens. The tests check that the labels
 * update at once and that the AppSetting and qari are stored when back is pressed. They also check
 * that a paid qari is selected only after a purchase made or restored through the billing helper.
 */
package com.LanmeRio.AlQuranMal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.LanmeRio.AppObjects.AppSetting;
import com.android.vending.billing.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTestBase {

	private SettingActivity activity;

	@Before
	public void storeLists() throws Exception {
		storeSampleLists();
	}

	private void open() {
		activity = Robolectric.setupActivity(SettingActivity.class);
	}

	/** Clicks the button, then the row of the list of the dialog it opened. */
	private Dialog choose(int button, int list, int row) {
		// The dialog is taken as the latest shown, so the button has to open it during
		// performClick.
		activity.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		clickItem((ListView) dialog.findViewById(list), row);
		return dialog;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void changesAreShownAndStoredOnBack() throws Exception {
		// Stores qari 1 first, so choosing row 0 later shows a change to Saad Al-Ghamdi.
		dataManager.storeQariInfo(dataManager.getQariList().get(1));
		open();
		// Defaults before any change are size 18 and colour Black.
		assertEquals("18", text(R.id.trans_fontsizeText));
		assertEquals("Black", text(R.id.trans_fontcolorText));
		// Row 2 of the size list gives 20, and row 0 of the colour list gives Red (#fd0000), as
		// asserted below.
		choose(R.id.trans_font_size_button, R.id.fontsizedialog_listview, 2);
		choose(R.id.arabic_font_color_btn, R.id.colordialog_listview, 0);
		// Each checkbox click flips its setting, turning translation audio off and Arabic reverse
		// on.
		activity.findViewById(R.id.trans_checkbox).performClick();
		activity.findViewById(R.id.arabic_fontrev_check).performClick();
		Dialog qaris = choose(R.id.select_qari_btn, R.id.qariDialog_listview, 0);
		// Picking a free qari closes the dialog.
		assertFalse(qaris.isShowing());
		assertEquals("20", text(R.id.trans_fontsizeText));
		assertEquals("Red", text(R.id.arabic_fontcolorText));
		assertEquals("Saad Al-Ghamdi", text(R.id.selected_qariNametext));
		// The changes reach the DataManager only here, on back.
		activity.onBackPressed();
		AppSetting setting = dataManager.getSetting();
		assertEquals(20, setting.getTranslationFont());
		assertEquals("#fd0000", setting.getArabicFontColor());
		assertFalse(setting.isTransAudio());
		assertTrue(setting.isArabicReverse());
		assertEquals("ghamdi", dataManager.getQariInfo().getQariLink());
	}

	@Test
	public void aPaidQariIsChosenOnlyOncePaid() throws Exception {
		open();
		Dialog qaris = choose(R.id.select_qari_btn, R.id.qariDialog_listview, 1);
		// Row 1, Mishary Alafasy, is unpaid, so tapping it keeps the dialog open and the qari
		// unchanged.
		assertTrue(qaris.isShowing());
		assertEquals("ghamdi", dataManager.getQariInfo().getQariLink());
		IabHelper.approvePurchaseForTest("qari_alafasy");
		ListView list = (ListView) qaris.findViewById(R.id.qariDialog_listview);
		// With the purchase approved, the row's buy button stores the qari as bought, selects it
		// and closes the dialog.
		list.getAdapter().getView(1, null, list).findViewById(R.id.qaridialog_purchasebtn).performClick();
		assertFalse(qaris.isShowing());
		assertEquals("alafasy", dataManager.getQariInfo().getQariLink());
		assertTrue(dataManager.getPurchaseQari("Mishary Alafasy").isPurchase());
		assertEquals("Now you are able to download Mishary Alafasy", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qarisBoughtBeforeAreRestored() throws Exception {
		// The qari is owned before the screen opens, so it is marked purchased at start and its
		// buy button is hidden.
		IabHelper.ownForTest("qari_alafasy");
		open();
		assertTrue(dataManager.getPurchaseQari("Mishary Alafasy").isPurchase());
		activity.findViewById(R.id.select_qari_btn).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.qariDialog_listview);
		View buy = list.getAdapter().getView(1, null, list).findViewById(R.id.qaridialog_purchasebtn);
		assertEquals(View.GONE, buy.getVisibility());
		clickItem(list, 1);
		assertEquals("alafasy", dataManager.getQariInfo().getQariLink());
	}
}
