/*
 * Checks and fills the surah data folders, which all hang off the parent folder of DataManager's
 * font paths. The is...Present methods compare a folder's file count with an expected count. The
 * Start methods run a DownloadTask that streams the zip and writes its entries flat into the
 * target folder. The listener then hears of success or error on the main thread. The dialog
 * message is read when a task starts, so setProgressDialogMsg must come before the Start call.
 */
package com.LanmeRio.zipDownloadingUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.LanmeRio.AppManager.DataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a surah's zip in the background, with a progress dialog, and unpacks it into its
 * folder under .AlQuranData: Arabic audio in <qari link>/Surah<surah name>/, translation audio in
 * Translation/<surah name>/ and fonts in DataManager.getFontFilePath(surah name).
 */
public class ZipDownloader {

	private Activity mActivity;
	private DataManager dataManager;
	/**
	 * Shared by every later task until it is changed.
	 */
	private String progressMsg = "Please wait...";
	private OnCompleteZipDownloading completeListener;

	public interface OnCompleteZipDownloading {
		public void onError(String error);

		public void onCompleteSuccessfuly();
	}

	public ZipDownloader(Activity activity) {
		mActivity = activity;
		dataManager = new DataManager(activity);
	}

	public void setOnCompleteDownloading(OnCompleteZipDownloading listener) {
		completeListener = listener;
	}

	public void setProgressDialogMsg(String msg) {
		progressMsg = msg;
	}

	public boolean isFontPresent(String surahName, int fontFiles) {
		// At least the expected number of entries counts as present, so extra files also pass.
		return countFiles(dataManager.getFontFilePath(surahName)) >= fontFiles;
	}

	/**
	 * The Arabic audio zip's address ends in <qari link>/<zip name>, so it names the qari folder.
	 */
	public boolean isSurahAudioPresent(String zipUrl, String surahName, int count) {
		// For ".../audio/q1/001.zip" the qari link is "q1", giving the folder
		// <data>/q1/Surah<name>/.
		return countFiles(getAudioFolder(qariLink(zipUrl), surahName)) >= count;
	}

	public boolean isSurahTranPresent(String surahName, int count) {
		return countFiles(getTransFolder(surahName)) >= count;
	}

	public void StartDownloading(String zipUrl, String surahName, boolean isTranslation) {
		// The target folder is fixed here, before the background work starts.
		String folder = isTranslation ? getTransFolder(surahName) : getAudioFolder(qariLink(zipUrl), surahName);
		new DownloadTask(zipUrl, folder).execute();
	}

	public void StartFontDownloading(String zipUrl, String surahName) {
		new DownloadTask(zipUrl, dataManager.getFontFilePath(surahName)).execute();
	}

	public String getAudioFolder(String qariLink, String surahName) {
		return getDataFolder() + qariLink + "/Surah" + surahName + "/";
	}

	public String getTransFolder(String surahName) {
		return getDataFolder() + "Translation/" + surahName + "/";
	}

	/** The .AlQuranData folder that holds the font folders, on the same storage root. */
	private String getDataFolder() {
		// The parent of the path that getFontFilePath gives for an empty surah name, followed by
		// "/".
		return new File(dataManager.getFontFilePath("")).getParent() + "/";
	}

	private static String qariLink(String zipUrl) {
		String[] parts = zipUrl.split("/");
		// Returns the second-to-last path segment of the address.
		return parts[parts.length - 2];
	}

	private static int countFiles(String folder) {
		// listFiles returns null when the folder does not exist, which counts as zero files.
		File[] files = new File(folder).listFiles();
		return files == null ? 0 : files.length;
	}

	private class DownloadTask extends AsyncTask<Void, Void, String> {
		private String zipUrl, folder;
		private ProgressDialog progressDialog;

		DownloadTask(String zipUrl, String folder) {
			this.zipUrl = zipUrl;
			this.folder = folder;
		}

		@Override
		protected void onPreExecute() {
			// Each task shows its own dialog with the message current at execute time.
			progressDialog = ProgressDialog.show(mActivity, null, progressMsg);
		}

		/** Returns null when the zip is unpacked, else the error. */
		@Override
		protected String doInBackground(Void... params) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(zipUrl).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(60000);
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "Server answered " + connection.getResponseCode() + " for " + zipUrl;
				}
				File dir = new File(folder);
				// Creates the target folder and its parents; nothing in it is removed first.
				dir.mkdirs();
				ZipInputStream zip = new ZipInputStream(connection.getInputStream());
				byte[] buffer = new byte[8192];
				for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
					// Directory entries are skipped; their files still arrive as their own
					// entries.
					if (entry.isDirectory()) continue;
					// Only the entry's last name segment is used, so "a/b/001.mp3" is written as
					// <folder>/001.mp3, and same-named entries overwrite each other.
					OutputStream out = new FileOutputStream(new File(dir, new File(entry.getName()).getName()));
					// Reads stop at -1 at the end of the current entry, not of the whole zip.
					for (int n; (n = zip.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
					out.close();
				}
				zip.close();
				// null is the success signal that onPostExecute checks.
				return null;
			} catch (Exception e) {
				return e.toString();
			}
		}

		@Override
		protected void onPostExecute(String error) {
			// Dismissed before the listener runs, so a chained download can show its own dialog.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// With no listener, the result is dropped.
			if (completeListener == null) {
				return;
			}
			if (error == null) {
				completeListener.onCompleteSuccessfuly();
			} else {
				completeListener.onError(error);
			}
		}
	}
}
