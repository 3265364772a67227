/*
 * Binds one surah per row in a ListView, reusing inflated rows through a ViewHolder kept in the
 * view's tag. It reads the list it was given at each call, so the owner must call
 * notifyDataSetChanged after changing that list.
 */
package com.LanmeRio.ListAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.LanmeRio.AlQuranMal.R;
import com.LanmeRio.AppObjects.Surah;

import java.util.ArrayList;

/**
 * One row a surah: its number, its names and its count of ayahs.
 */
public class SurahListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Surah> surahlist;

	public SurahListAdapter(Context context, ArrayList<Surah> list) {
		mInflater = LayoutInflater.from(context);
		// The list is kept by reference, not copied.
		surahlist = list;
	}

	@Override
	public int getCount() {
		return surahlist.size();
	}

	@Override
	public Surah getItem(int position) {
		return surahlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across list changes.
		return position;
	}

	private class ViewHolder {
		TextView surahNo, surahName, surahNameArabic, surahAyahs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Surah surah = getItem(position);
		ViewHolder holder;
		// Rows are inflated only when the ListView has none to recycle; recycled rows are fully
		// rebound below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.surahlist_row, null);
			holder.surahNo = (TextView) convertView.findViewById(R.id.surahlist_row_no);
			holder.surahName = (TextView) convertView.findViewById(R.id.surahlist_row_name);
			holder.surahNameArabic = (TextView) convertView.findViewById(R.id.surahlist_row_arabic);
			holder.surahAyahs = (TextView) convertView.findViewById(R.id.surahlist_row_ayahs);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Converted to a String because setText(int) would treat the number as a resource id.
		holder.surahNo.setText(Integer.toString(surah.getSurahID()));
		holder.surahName.setText(surah.getSurahNameEng() + " (" + surah.getSurahNameTrans() + ")");
		holder.surahNameArabic.setText(surah.getSurahNameArabic());
		// Concatenation makes it a String, e.g. 7 gives "7 Ayahs".
		holder.surahAyahs.setText(surah.getSurahAyath() + " Ayahs");
		return convertView;
	}
}
