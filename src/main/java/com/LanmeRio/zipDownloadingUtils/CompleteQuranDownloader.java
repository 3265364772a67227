package com.LanmeRio.zipDownloadingUtils;

import android.app.Activity;
import android.widget.Toast;

import com.LanmeRio.AppManager.DataManager;
import com.LanmeRio.AppObjects.QariInfo;
import com.LanmeRio.AppObjects.Surah;
import com.LanmeRio.ConnectionUtils.UrlSetting;

import java.util.ArrayList;

/**
 * Downloads, one zip after another, what is missing for every surah of the stored list: the
 * chosen qari's Arabic audio, the translation audio and the fonts. It stops at the first error.
 */
public class CompleteQuranDownloader implements ZipDownloader.OnCompleteZipDownloading {

	private Activity mActivity;
	private DataManager dataManager;
	private ZipDownloader zipDownloader;
	private ArrayList<Surah> surahlist;
	private QariInfo qariinfo;
	/** The surah being looked at and its next part: 0 Arabic audio, 1 translation audio, 2 fonts. */
	private int surahIndex, part;

	public CompleteQuranDownloader(Activity activity) {
		mActivity = activity;
		dataManager = new DataManager(activity);
		zipDownloader = new ZipDownloader(activity);
		zipDownloader.setOnCompleteDownloading(this);
	}

	public void StartDownloading() {
		surahlist = dataManager.getSurahList();
		qariinfo = dataManager.getQariInfo();
		surahIndex = 0;
		part = 0;
		downloadNext();
	}

	/**
	 * Starts the next missing zip. The counts are those the surah list checks before it opens a
	 * surah, so every surah opens afterwards.
	 */
	private void downloadNext() {
		while (surahIndex < surahlist.size()) {
			Surah surah = surahlist.get(surahIndex);
			String name = surah.getSurahNameEng();
			int step = part++;
			if (part == 3) {
				part = 0;
				surahIndex++;
			}
			String arabicUrl = UrlSetting.getUrl(mActivity, 3) + qariinfo.getQariLink() + "/" + surah.getAudiodatalink();
			int count = surah.getSurahID() == 1 || surah.getSurahID() == 9 ? surah.getSurahAyath() : surah.getSurahAyath() + 1;
			if (step == 0 && !zipDownloader.isSurahAudioPresent(arabicUrl, name, count)) {
				zipDownloader.setProgressDialogMsg("Please wait " + name + " Arabic audio downloading in progress.");
				zipDownloader.StartDownloading(arabicUrl, name, false);
				return;
			}
			if (step == 1 && !zipDownloader.isSurahTranPresent(name, count)) {
				zipDownloader.setProgressDialogMsg("Please wait " + name + " translation audio downloading in progress.");
				zipDownloader.StartDownloading(UrlSetting.getUrl(mActivity, 4) + surah.getAudiodatalink(), name, true);
				return;
			}
			if (step == 2 && !zipDownloader.isFontPresent(name, surah.getFontfiles())) {
				zipDownloader.setProgressDialogMsg("Please wait " + name + " fonts downloading.");
				zipDownloader.StartFontDownloading(UrlSetting.getUrl(mActivity, 6) + surah.getAudiodatalink(), name);
				return;
			}
		}
		Toast.makeText(mActivity, "Full Quran Kareem downloaded.", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(String error) {
		Toast.makeText(mActivity, "Downloading Error! " + error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCompleteSuccessfuly() {
		downloadNext();
	}
}
