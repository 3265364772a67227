/*
 * Tests the ayah list screen on sample surah index 2, Al-Ikhlas. Its ayahs are parsed from
 * ayahs/112.json and stored with the surah before the activity is built. A media info provider
 * records every data source handed to the player in played. This lets the tests check which Arabic
 * and translation files play and in what order, along with the text, colour, bookmark toasts and
 * bookmark dialog.
 */
package com.LanmeRio.AlQuranMal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.LanmeRio.AppDialogs.BookMarkDialog;
import com.LanmeRio.AppObjects.AppSetting;
import com.LanmeRio.AppObjects.Surah;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class AyathListActivityTest extends AppTestBase {

	private final List<DataSource> played = new ArrayList<DataSource>();
	private AyathListActivity activity;
	private ListView list;

	@Before
	public void storeSurah() throws Exception {
		storeSampleLists();
		// Index 2 of the sample surah list is Al-Ikhlas, as the file paths asserted below show.
		Surah surah = dataManager.getSurahList().get(2);
		dataManager.SetAyathList(surah.getSurahNameEng(), dataManager.parseAyathJson(read("ayahs/112.json")));
		dataManager.setSurah(surah);
		// Every source reports a 1000 ms duration, so idling 2 s lets one file finish and the next
		// one start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
	}

	private TextView open(int position) {
		activity = Robolectric.setupActivity(AyathListActivity.class);
		list = (ListView) activity.findViewById(R.id.ayah_listview);
		// Returns the Arabic text view of the row at position, built fresh from the adapter rather
		// than taken from the screen.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.ayath_arabic);
	}

	private void longPress(ListView listView, int position) {
		// Passes a null view, so only the position and id reach the long-click listener.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, position, position);
	}

	@Test
	public void showsPlaysAndBookmarksTheAyahs() throws Exception {
		TextView arabic = open(0);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("قُلْ هُوَ اللَّهُ أَحَدٌ", arabic.getText().toString());
		assertEquals(Color.parseColor("#0b7906"), arabic.getCurrentTextColor());
		clickItem(list, 0);
		idleSeconds(2);
		// With default settings a tap plays the qari's Arabic file 112001 first and then, once it
		// completes, the translation file of the same ayah.
		assertEquals(DataSource.toDataSource(dataFolder() + "ghamdi/SurahAl-Ikhlas/112001.mp3"), played.get(0));
		assertEquals(DataSource.toDataSource(dataFolder() + "Translation/Al-Ikhlas/112001.mp3"), played.get(1));
		// A key other than menu and back stops the player before the translation follows.
		clickItem(list, 1);
		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		idleSeconds(2);
		// Two files come from the first tap and only the Arabic file from the second, because the
		// key press stopped playback before the translation.
		assertEquals(3, played.size());
		longPress(list, 1);
		assertEquals("Verse is added to bookmark.", ShadowToast.getTextOfLatestToast());
		longPress(list, 1);
		assertEquals("This verse is already bookmarked.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, dataManager.getBookMarkList().size());
		// Ayah ids start at 1, so list position 1 is stored as ayah 2.
		assertEquals(2, dataManager.getBookMarkList().get(0).getAyath_id());
	}

	@Test
	public void theSettingsShapeTheListAndItsAudio() throws Exception {
		AppSetting setting = dataManager.getSetting();
		setting.setTransAudio(false);
		setting.setArabicReverse(true);
		setting.setArabicFontColor("#fd0000");
		dataManager.storeSetting(setting);
		TextView arabic = open(1);
		// Arabic reverse flips the characters of the ayah text, so the expected string is built by
		// reversing the original.
		assertEquals(new StringBuilder("اللَّهُ الصَّمَدُ").reverse().toString(), arabic.getText().toString());
		assertEquals(Color.parseColor("#fd0000"), arabic.getCurrentTextColor());
		clickItem(list, 1);
		idleSeconds(2);
		// With translation audio off, only the Arabic file plays.
		assertEquals(1, played.size());
	}

	@Test
	public void theBookmarkListRemovesBookmarks() throws Exception {
		open(0);
		activity.findViewById(R.id.topbar_bookmark_btn).performClick();
		assertEquals("Bookmark list is empty.", ShadowToast.getTextOfLatestToast());
		// Bookmarks ayahs 1 and 4 so the dialog lists two rows.
		longPress(list, 0);
		longPress(list, 3);
		activity.findViewById(R.id.topbar_bookmark_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BookMarkDialog);
		ListView bookmarks = (ListView) dialog.findViewById(R.id.bookmarkListview);
		assertEquals(2, bookmarks.getAdapter().getCount());
		longPress(bookmarks, 0);
		// Answering No to the remove prompt keeps both bookmarks.
		clickButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, dataManager.getBookMarkList().size());
		longPress(bookmarks, 0);
		clickButton(DialogInterface.BUTTON_POSITIVE);
		// Removing row 0 drops ayah 1, leaving ayah 4 first. The dialog's list shrinks while the
		// dialog stays open.
		assertEquals(4, dataManager.getBookMarkList().get(0).getAyath_id());
		assertEquals(1, bookmarks.getAdapter().getCount());
		assertTrue(dialog.isShowing());
		longPress(bookmarks, 0);
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(dataManager.getBookMarkList().isEmpty());
		// Removing the last bookmark also closes the dialog.
		assertFalse(dialog.isShowing());
	}
}
