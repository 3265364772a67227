/*
 * Shows the ayah list of one surah in an AyahListFragment and handles the callbacks from the top
 * bar and the dropdown menu. onCreate must run first, because it creates the DataManager, caches
 * the bookmark list and adds the fragment, and the callbacks and key handling all read these. A
 * long press on an ayah adds a bookmark to the end of the cached list and writes the whole list
 * back through DataManager.
 */
package com.LanmeRio.AlQuranMal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.LanmeRio.AppDialogs.BookMarkDialog;
import com.LanmeRio.AppManager.DataManager;
import com.LanmeRio.AppObjects.Ayath;
import com.LanmeRio.AppObjects.Bookmark;
import com.LanmeRio.AppObjects.Surah;
import com.LanmeRio.Fragments.AyahListFragment;
import com.LanmeRio.Fragments.DropDownFragment;
import com.LanmeRio.Fragments.TopBarFragment;

import java.util.ArrayList;

public class AyathListActivity extends FragmentActivity implements
		TopBarFragment.OnTopBarButtonClickListener,
		AyahListFragment.OnAyathListItemClicklistener,
		AyahListFragment.OnAyathListLongClicklistener,
		DropDownFragment.OnDropdownButtonclicklistener {

	private FrameLayout menuContainer;
	AyahListFragment ayahfrag;
	private DataManager dataManager;
	/**
	 * Loaded once in onCreate and kept as the working copy that long-press bookmarking appends to
	 * and stores. onBookmarkclick asks DataManager afresh instead of reading this copy.
	 */
	private ArrayList<Bookmark> bookMarkList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_ayathlist);
		dataManager = new DataManager(this);
		bookMarkList = dataManager.getBookMarkList();
		Bundle ayah_arg = this.getIntent().getExtras();
		TopBarFragment topbar = (TopBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.topbar_frag);
		if (topbar != null) {
			topbar.setOnTopbarButtonClicklistener(this);
		}

		ayahfrag = new AyahListFragment();
		// The fragment's arguments are the launching intent's extras, passed on unchanged.
		ayahfrag.setArguments(ayah_arg);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.ayahList_frag_fram, ayahfrag).commit();
		menuContainer = (FrameLayout) findViewById(R.id.dropDown_frag_fram);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the dropdown container so that it is not still open when the activity comes back.
		dataManager.HideMenu(menuContainer);
	}

	@Override
	public void onBookmarkclick() {
		if (!dataManager.getBookMarkList().isEmpty()) {
			BookMarkDialog bookmarkDialog = new BookMarkDialog(this);
			bookmarkDialog.show();
		} else {
			Toast.makeText(this, "Bookmark list is empty.", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onMoreclick() {
		dataManager.showHideMenu(menuContainer);
	}

	@Override
	public void onAyathlistclick(Ayath ayah, int position, String[] audiolist) {

	}

	@Override
	public void onSettingClick() {
		Intent setting = new Intent(this, SettingActivity.class);
		setting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(setting);
	}

	@Override
	public void onratesClick() {
	}

	@Override
	public void onmoreappClick() {

	}

	@Override
	public void onfblikeClick() {

	}

	@Override
	public void onAyathlongclicklistener(Surah surah, Ayath ayath) {
		Bookmark bookmark = new Bookmark();
		bookmark.setSurahNameEng(surah.getSurahNameEng());
		bookmark.setSurah_id(surah.getSurahID());
		bookmark.setAyath_id(ayath.getAyath_No());
		bookmark.setSurahNameArabic(surah.getSurahNameArabic());
		bookmark.setAyah(ayath);
		// A verse already in the bookmarks is reported and not stored a second time.
		if (dataManager.isInBookMark(bookmark)) {
			Toast.makeText(this, "This verse is already bookmarked.",
					Toast.LENGTH_LONG).show();
		} else {
			// Both branches add the new bookmark at the end of the list.
			if (bookMarkList.isEmpty()) {
				bookMarkList.add(bookmark);
			} else {
				bookMarkList.add(bookMarkList.size(), bookmark);
			}
			// The whole cached list is stored, so the earlier bookmarks are written along with the
			// new one.
			dataManager.storeBookMarkList(bookMarkList);
			Toast.makeText(this, "Verse is added to bookmark.",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and back are consumed and return true. Only other keys reach the player reset below
		// and then the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			dataManager.showHideMenu(menuContainer);
			return true;
		}

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			super.onBackPressed();
			return true;
		}

		ayahfrag.RestPlayer();
		return super.onKeyDown(keyCode, event);

	}

}
