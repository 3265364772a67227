/*
 * Tests the surah list screen's downloads against the content server. Tapping a surah whose files
 * are not all under dataFolder shows Download Required, and Yes fetches its Arabic audio,
 * translation audio and font before opening AyathListActivity. Item 1 of that dialog instead
 * starts the full Quran download through compdownloader. The fill helper creates empty placeholder
 * files so a test can make parts look present, and stopping the server makes requests fail so the
 * error toasts can be checked.
 */
package com.LanmeRio.AlQuranMal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class QuranSurahListActivityTest extends AppTestBase {

	private QuranSurahListActivity activity;
	private ListView list;

	@Before
	public void openSurahList() throws Exception {
		storeSampleLists();
		activity = Robolectric.setupActivity(QuranSurahListActivity.class);
		list = (ListView) activity.findViewById(R.id.surah_listview);
	}

	@Test
	public void downloadsAMissingSurahAndOpensItsAyahs() throws Exception {
		// The three sample surahs are Al-Fatiha, Al-Asr and Al-Ikhlas, in that order, as the
		// folders used below show.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Al-Fatiha (The Opening)", ((TextView) row.findViewById(R.id.surahlist_row_name)).getText());
		// A full download declined with No is not what the next Yes starts.
		clickItem(list, 2);
		// Item 1 picks the full download, then No declines it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		clickButton(DialogInterface.BUTTON_NEGATIVE);
		clickItem(list, 0);
		assertEquals("Download Required", latestTitle());
		clickButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> nextStarted(activity) == AyathListActivity.class);
		// No Al-Ikhlas files exist, so the declined full download never ran. Al-Fatiha's 7 ayahs
		// gave 7 Arabic files, 7 translation files and 1 font file.
		assertEquals(0, count(dataFolder() + "ghamdi/SurahAl-Ikhlas"));
		assertEquals(7, count(dataFolder() + "ghamdi/SurahAl-Fatiha"));
		assertEquals(7, count(dataFolder() + "Translation/Al-Fatiha"));
		assertEquals(1, count(dataFolder() + "Fontdata/Al-Fatiha"));
		assertEquals("Al-Fatiha", dataManager.getSurah().getSurahNameEng());
		// Index 5 is the sixth ayah of the Al-Fatiha list stored after the download.
		assertEquals("Guide us on the straight path,", dataManager.getAyathList("Al-Fatiha").get(5).getAyath_translation());
		// Now present: the next tap opens the surah without the dialog.
		ShadowAlertDialog.reset();
		clickItem(list, 0);
		waitFor(() -> nextStarted(activity) == AyathListActivity.class);
		assertNotEquals("Download Required", latestTitle());
	}

	@Test
	public void downloadsWhatIsMissingOfTheFullQuran() throws Exception {
		// A placeholder font makes Al-Asr's font look present, so the full download must not fetch
		// it again.
		fill(dataFolder() + "Fontdata/Al-Asr", 1);
		clickItem(list, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		clickButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "Full Quran Kareem downloaded.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, count(dataFolder() + "ghamdi/SurahAl-Ikhlas"));
		assertEquals(4, count(dataFolder() + "Translation/Al-Asr"));
		// The font was not written over the placeholder, so page601.ttf never appears.
		assertFalse(new File(dataFolder() + "Fontdata/Al-Asr/page601.ttf").exists());
		// After the full download every surah opens without the Download Required dialog.
		for (int i = 0; i < 3; i++) {
			ShadowAlertDialog.reset();
			clickItem(list, i);
			assertNotEquals("Download Required", latestTitle());
			waitFor(() -> nextStarted(activity) == AyathListActivity.class);
		}
		// Run again, it finds everything present and fetches nothing.
		server.stop();
		ShadowToast.reset();
		activity.compdownloader.StartDownloading();
		assertEquals("Full Quran Kareem downloaded.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theChainGoesOnPastWhatIsPresent() throws Exception {
		// Translation present: after the Arabic audio the missing font is still fetched.
		fill(dataFolder() + "Translation/Al-Asr", 4);
		clickItem(list, 1);
		clickButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> nextStarted(activity) == AyathListActivity.class);
		assertEquals(1, count(dataFolder() + "Fontdata/Al-Asr"));
		// Translation and font present: the ayahs open after the Arabic audio.
		fill(dataFolder() + "Translation/Al-Ikhlas", 5);
		fill(dataFolder() + "Fontdata/Al-Ikhlas", 1);
		clickItem(list, 2);
		clickButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> nextStarted(activity) == AyathListActivity.class);
		assertEquals(5, count(dataFolder() + "ghamdi/SurahAl-Ikhlas"));
	}

	@Test
	public void theFullQuranDownloadStopsAtAnError() throws Exception {
		// Stopping the server makes the first request of the chain fail.
		server.stop();
		clickItem(list, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		clickButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		idleSeconds(1);
		// After a further second there is still only one toast, so the error ended the chain
		// instead of each remaining surah reporting its own failure.
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Downloading Error! "));
	}

	@Test
	public void presenceChecksCountAtLeastTheFilesAsked() throws Exception {
		// Surah 1 is opened with 7 Arabic files, 7 translation files and its font.
		fill(dataFolder() + "ghamdi/SurahAl-Fatiha", 6);
		fill(dataFolder() + "Translation/Al-Fatiha", 8);
		fill(dataFolder() + "Fontdata/Al-Fatiha", 1);
		clickItem(list, 0);
		assertEquals("Download Required", latestTitle());
		fill(dataFolder() + "ghamdi/SurahAl-Fatiha", 7);
		// All present: the ayahs are requested, and a failed request says so.
		server.stop();
		ShadowAlertDialog.reset();
		clickItem(list, 0);
		assertNotEquals("Download Required", latestTitle());
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network error: "));
	}

	@Test
	public void aFailedDownloadShowsItsError() throws Exception {
		// With no server, the Arabic audio download of Al-Asr fails, shows its error and opens
		// nothing.
		server.stop();
		clickItem(list, 1);
		clickButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Audio Downloading Error! "));
		assertNull(nextStarted(activity));
	}

	@Test
	public void backAsksBeforeQuittingAndTheListKeepsItsPosition() throws Exception {
		// Tapping row 2 and answering No leaves surahpos at 2, which is checked after quitting.
		// Back asks first: No keeps the activity and Yes finishes it.
		clickItem(list, 2);
		clickButton(DialogInterface.BUTTON_NEGATIVE);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Are you sure to quit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		clickButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertEquals(2, dataManager.getSurahpos());
	}

	/**
	 * Creates empty files 0.mp3 up to files-1 in the folder. Only the number of entries is
	 * checked, so .mp3 names also pass as a font folder.
	 */
	private static void fill(String folder, int files) throws Exception {
		new File(folder).mkdirs();
		for (int i = 0; i < files; i++) {
			new File(folder, i + ".mp3").createNewFile();
		}
	}
}
