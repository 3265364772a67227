/*
 * Shows the surah list, reports taps to the host activity and remembers the last tapped position.
 * onCreate loads the list and the saved position from DataManager. onStart builds the adapter and
 * scrolls to that position unless it is -1. onItemClick saves the new position in DataManager and
 * in the field before notifying the host.
 */
package com.LanmeRio.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.LanmeRio.AlQuranMal.R;
import com.LanmeRio.AppManager.DataManager;
import com.LanmeRio.AppObjects.Surah;
import com.LanmeRio.ListAdapters.SurahListAdapter;

import java.util.ArrayList;

public class SurahlistFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private ListView SurahListView;
	private SurahListAdapter listAdapter;
	private OnSurahlistClicklistener surahlistclicklistener;
	private DataManager dataManager;
	private ArrayList<Surah> surahlist;
	/**
	 * -1 means no saved position; any other value is an index into surahlist.
	 */
	private int surahprevPos;

	public interface OnSurahlistClicklistener {
		public void onSurahlistclick(Surah surah, int surah_position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = new DataManager(getActivity());
		surahlist = dataManager.getSurahList();
		surahprevPos = dataManager.getSurahpos();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_surahlist, container, false);
		AccessViews(view);
		return view;
	}

	private void AccessViews(View view) {
		SurahListView = (ListView) view.findViewById(R.id.surah_listview);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast throws ClassCastException if the host does not implement the interface.
		surahlistclicklistener = (OnSurahlistClicklistener) activity;

	}

	@Override
	public void onStart() {
		super.onStart();
		// The adapter is rebuilt on every start, so coming back to the fragment scrolls to
		// surahprevPos, which onItemClick keeps up to date.
		ManagListView();
	}

	private void ManagListView() {
		listAdapter = new SurahListAdapter(getActivity(), surahlist);
		SurahListView.setAdapter(listAdapter);
		// -1 skips the scroll and focus, so the list opens at its top.
		if (surahprevPos != -1) {
			SurahListView.setSelection(surahprevPos);
			SurahListView.requestFocus();
		}

		SurahListView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes surahlist directly because the adapter wraps that same list.
		if (surahlistclicklistener != null) {
			dataManager.setSurahPos(position);
			surahprevPos = position;
			Surah surah = surahlist.get(position);

			surahlistclicklistener.onSurahlistclick(surah, position);
		}
	}

}
