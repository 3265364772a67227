/*
 * Shared Robolectric setup for the app's tests. Before each test it clears the billing helper's
 * owned and approved products, makes a DataManager on the test application, and starts a
 * ContentServer at the app's server_url that serves files from the sample data folder. After each
 * test it stops that server. Its helpers run the main looper, click dialog buttons and list rows,
 * read sample JSON, report the activity started next and count downloaded files, so subclasses can
 * drive the UI and check the results.
 */
package com.LanmeRio.AlQuranMal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.LanmeRio.AppManager.DataManager;
import com.android.vending.billing.util.IabHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ContentServer;

/** Runs each test with the content stand-in serving stubs/data and nothing bought. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Application app;
	protected DataManager dataManager;
	protected ContentServer server;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		dataManager = new DataManager(app);
		// The owned and approved sets are static, so a purchase from one test would carry into the
		// next without this reset.
		IabHelper.resetForTest();
		server = startServer("stubs/data");
	}

	/**
	 * Subclasses call this again with another folder to restart the server. The returned server
	 * must replace the server field so that stopServer stops it.
	 */
	protected ContentServer startServer(String dataFolder) throws Exception {
		return ContentServer.start(app.getString(R.string.server_url), new File(dataFolder));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, 50 ms of its clock at a time, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The 20 s deadline is wall-clock time, while each pass moves the looper's clock on by 50
		// ms. The short sleep gives other threads real time to run between passes.
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) fail("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** Clicks a button of the latest alert dialog and runs what the click posts. */
	protected static void clickButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String latestTitle() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	protected static void idleSeconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Stores the sample qari and surah lists as the splash screen does. */
	protected void storeSampleLists() throws Exception {
		dataManager.storeQariInfoList(dataManager.parseQariJson(read("qaris.json")));
		dataManager.setSurahList(dataManager.parseSurahJson(read("surahs.json")));
	}

	protected static String read(String sample) throws Exception {
		return new String(Files.readAllBytes(new File("stubs/data", sample).toPath()), "UTF-8");
	}

	protected static void clickItem(ListView list, int position) {
		// Builds the row view from the adapter and passes position as both the position and the id
		// the item-click listener receives.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	protected static Class<?> nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Returns null when nothing was started or the intent has no component, as with a market
		// link. Each call takes the intent off Robolectric's queue, so the next call sees the
		// following start.
		return intent == null || intent.getComponent() == null ? null
				: classOf(intent.getComponent().getClassName());
	}

	private static Class<?> classOf(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected String dataFolder() {
		// Root under the cache folder where downloaded audio, translation and font files are
		// expected, for example ghamdi/SurahAl-Fatiha below it.
		return app.getCacheDir() + "/.AlQuranData/";
	}

	protected static int count(String folder) {
		String[] files = new File(folder).list();
		// File.list returns null for a folder that does not exist, so a missing folder counts as 0
		// files.
		return files == null ? 0 : files.length;
	}
}
