/*
 * Tests the splash screen, which loads the qari list and then the surah list from the content
 * server, starts QuranSurahListActivity and finishes. Stopping the server, restarting it, or
 * serving a folder with only qari data drives the error paths. A failed qari load shows a
 * Connection Error dialog with retry and exit, and a failed surah load shows a toast. A tap on a
 * link button cancels the pending move to the surah list.
 */
package com.LanmeRio.AlQuranMal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppTestBase {

	@Test
	public void loadsBothListsAndOpensTheSurahList() throws Exception {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		waitFor(() -> nextStarted(splash) == QuranSurahListActivity.class);
		assertEquals("Al-Ikhlas", dataManager.getSurahList().get(2).getSurahNameEng());
		// The sample data holds three surahs.
		assertEquals(3, dataManager.getSurahList().size());
		// The qari list is stored before ClearPrefs and survives it.
		assertEquals("Mishary Alafasy", dataManager.getQariList().get(1).getQariName());
		// ghamdi is the qari selected by default.
		assertEquals("ghamdi", dataManager.getQariInfo().getQariLink());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void failedQariLoadOffersRetry() throws Exception {
		server.stop();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Connection Error", latestTitle());
		// The server is restarted before Yes so the retry reaches it. The field is replaced so the
		// after-test step stops the new server.
		server = startServer("stubs/data");
		clickButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> nextStarted(splash) == QuranSurahListActivity.class);
	}

	@Test
	public void exitOfTheConnectionErrorFinishes() throws Exception {
		server.stop();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		clickButton(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void failedSurahLoadShowsAToastAndStays() throws Exception {
		server.stop();
		// This folder serves the qari list but no surahs, so the surah request gets a 404.
		server = startServer("src/test/resources/qarisonly");
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
		assertEquals(2, dataManager.getQariList().size());
		// Back from a link, there is still no surah list to move on to.
		splash.findViewById(R.id.splash_rateus).performClick();
		// Discards the market intent so that nextStarted below sees only later starts.
		shadowOf(splash).getNextStartedActivity();
		// A full stop-and-start cycle, as when returning from the link. Even after 5 s, nothing is
		// started.
		controller.pause().stop().restart().start().resume();
		idleSeconds(5);
		assertNull(nextStarted(splash));
		assertTrue(!splash.isFinishing());
	}

	@Test
	public void aLinkTapCancelsTheMoveToTheSurahList() throws Exception {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Waits until the surah list is stored, so the move is pending when the link is tapped.
		waitFor(() -> dataManager.getSurahList().size() == 3);
		splash.findViewById(R.id.splash_rateus).performClick();
		assertEquals(Uri.parse("market://details?id=com.LanmeRio.AlQuranMal"),
				shadowOf(splash).getNextStartedActivity().getData());
		// Five seconds pass with no start, showing that the tap cancelled the move.
		idleSeconds(5);
		assertNull(nextStarted(splash));
		splash.findViewById(R.id.splash_fb_btn).performClick();
		assertEquals("https", shadowOf(splash).getNextStartedActivity().getData().getScheme());
	}
}
