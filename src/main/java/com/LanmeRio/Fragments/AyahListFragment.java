/*
 * Shows the stored surah's ayahs, with colours, sizes and reversal taken from the settings loaded
 * in onStart. A tap builds the Arabic and translation audio paths from the ZipDownloader folder
 * layout. It plays the first and chains the second through the completion listener, then hands
 * both paths to the activity. Only one MediaPlayer exists at a time: each play and onDestroy
 * release the previous one. The host activity must implement both listener interfaces.
 */
package com.LanmeRio.Fragments;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.LanmeRio.AlQuranMal.R;
import com.LanmeRio.AppManager.DataManager;
import com.LanmeRio.AppManager.MTextFont;
import com.LanmeRio.AppObjects.AppSetting;
import com.LanmeRio.AppObjects.Ayath;
import com.LanmeRio.AppObjects.Surah;
import com.LanmeRio.zipDownloadingUtils.ZipDownloader;

import java.util.ArrayList;

/**
 * Lists the ayahs of the stored surah. A tap plays the ayah's Arabic audio and then, when the
 * setting is on, its translation audio; a long press is handed to the activity.
 */
public class AyahListFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView ayahListView;
	private DataManager dataManager;
	private AppSetting setting;
	private Surah surah;
	private ArrayList<Ayath> ayathlist;
	private ZipDownloader zipDownloader;
	private MediaPlayer mediaPlayer;
	private OnAyathListItemClicklistener itemclicklistener;
	private OnAyathListLongClicklistener longclicklistener;

	public interface OnAyathListItemClicklistener {
		public void onAyathlistclick(Ayath ayah, int position, String[] audiolist);
	}

	public interface OnAyathListLongClicklistener {
		public void onAyathlongclicklistener(Surah surah, Ayath ayath);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement both interfaces.
		itemclicklistener = (OnAyathListItemClicklistener) activity;
		longclicklistener = (OnAyathListLongClicklistener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = new DataManager(getActivity());
		zipDownloader = new ZipDownloader(getActivity());
		surah = dataManager.getSurah();
		// Needs a surah stored through DataManager before the fragment is created; the ayah list
		// is looked up by its English name.
		ayathlist = dataManager.getAyathList(surah.getSurahNameEng());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_ayahlist, container, false);
		ayahListView = (ListView) view.findViewById(R.id.ayah_listview);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Read each time the list shows, so changes made in the settings show on return.
		setting = dataManager.getSetting();
		// A fresh adapter makes every row bind again with the settings just read.
		ayahListView.setAdapter(new AyahListAdapter());
		ayahListView.setOnItemClickListener(this);
		ayahListView.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Ayath ayah = ayathlist.get(position);
		String file = ayah.getAyath_arabicAudio();
		// The same file name goes under two folders: qari link "q1", surah "Yaseen" and file
		// "001.mp3" give <data>/q1/SurahYaseen/001.mp3 and <data>/Translation/Yaseen/001.mp3.
		final String[] audiolist = {
				zipDownloader.getAudioFolder(dataManager.getQariInfo().getQariLink(), surah.getSurahNameEng()) + file,
				zipDownloader.getTransFolder(surah.getSurahNameEng()) + file };
		// play() releases any earlier player first, so a new tap cuts off both the current Arabic
		// audio and any pending translation audio.
		play(audiolist[0], new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Checked when the Arabic audio ends, against the setting loaded in the last
				// onStart.
				if (setting.isTransAudio()) {
					play(audiolist[1], null);
				}
			}
		});
		// Called right after playback starts, with the same two paths.
		itemclicklistener.onAyathlistclick(ayah, position, audiolist);
	}

	private void play(String path, MediaPlayer.OnCompletionListener completion) {
		// Releases the previous player, so its completion listener can no longer fire.
		RestPlayer();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			// prepare() is synchronous and blocks the main thread until the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(completion);
			mediaPlayer.start();
		} catch (Exception e) {
			// On failure the player stays unstarted and no completion runs, so the translation
			// audio is not played; the next RestPlayer releases it.
			Log.d("TAG", "Cannot play " + path + ": " + e);
		}
	}

	/**
	 * Stops and releases the player, if one is playing.
	 */
	public void RestPlayer() {
		if (mediaPlayer != null) {
			// reset() stops playback before release() frees the native player.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		longclicklistener.onAyathlongclicklistener(surah, ayathlist.get(position));
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releasing here stops audio once the fragment is destroyed.
		RestPlayer();
	}

	private class ViewHolder {
		TextView ayath_arabic, ayath_tranlit, ayath_trans;
	}

	private class AyahListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ayathlist.size();
		}

		@Override
		public Ayath getItem(int position) {
			return ayathlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Ayath ayah = getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating with a null parent ignores the row root's layout parameters.
				convertView = getActivity().getLayoutInflater().inflate(R.layout.ayahlist_row, null);
				holder.ayath_arabic = (TextView) convertView.findViewById(R.id.ayath_arabic);
				holder.ayath_tranlit = (TextView) convertView.findViewById(R.id.ayath_translatration);
				holder.ayath_trans = (TextView) convertView.findViewById(R.id.ayath_translation);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Color.parseColor throws IllegalArgumentException for a code it cannot parse.
			holder.ayath_arabic.setTextColor(Color.parseColor(setting.getArabicFontColor()));
			holder.ayath_tranlit.setTextColor(Color.parseColor(setting.getTransliterationFontColor()));
			holder.ayath_trans.setTextColor(Color.parseColor(setting.getTranslationFontColor()));
			holder.ayath_arabic.setTextSize(setting.getArabicFont());
			holder.ayath_tranlit.setTextSize(setting.getTransliterationFont());
			holder.ayath_trans.setTextSize(setting.getTranslationFont());
			// The path is the surah's font folder plus the ayah's font file; MTextFont caches it,
			// so rows that share a font reuse a single Typeface.
			holder.ayath_arabic.setTypeface(MTextFont.get(dataManager.getFontFilePath(surah.getSurahNameEng())
					+ ayah.getAyath_fontfile()));
			StringBuilder arabic = new StringBuilder(ayah.getAyath_arabic());
			// StringBuilder.reverse turns "abc" into "cba" and keeps surrogate pairs in order.
			holder.ayath_arabic.setText((setting.isArabicReverse() ? arabic.reverse() : arabic).toString());
			holder.ayath_tranlit.setText(ayah.getAyath_translatration());
			holder.ayath_trans.setText(ayah.getAyath_translation());
			return convertView;
		}
	}
}
