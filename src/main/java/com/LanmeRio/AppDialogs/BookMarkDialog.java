/*
 * Lists the saved bookmarks in a dialog and lets a long press remove one after confirmation. The
 * constructor reads the display settings and the bookmark list from DataManager. It builds a
 * typeface list with one entry per bookmark and hands both lists to the adapter, which holds the
 * same bookmark list object. Removal edits the bookmark list and the adapter's typeface list at
 * the same index, saves the list, and closes the dialog once it is empty. Both lists must stay the
 * same length so getView finds a typeface at each position.
 */
package com.LanmeRio.AppDialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.LanmeRio.AlQuranMal.R;
import com.LanmeRio.AppManager.DataManager;
import com.LanmeRio.AppManager.MTextFont;
import com.LanmeRio.AppObjects.AppSetting;
import com.LanmeRio.AppObjects.Ayath;
import com.LanmeRio.AppObjects.Bookmark;

import java.util.ArrayList;

public class BookMarkDialog extends Dialog implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	private TextView dialogTitle;
	private ListView bookmarklistview;
	private Context mContext;
	private BookMarkListAdapter listAdapter;
	private ArrayList<Bookmark> bookmarklist;
	private DataManager dataManager;
	private AppSetting setting;
	
	public BookMarkDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookmarkdialog_layout);
		mContext = context;
		dataManager = new DataManager(context);
		setting = dataManager.getSetting();
		bookmarklist = dataManager.getBookMarkList();
		dialogTitle = (TextView) findViewById(R.id.bookmarkdialog_title);
		bookmarklistview = (ListView) findViewById(R.id.bookmarkListview);
		dialogTitle.setText("Bookmark list");
		// The adapter keeps this very bookmarklist reference, so removals done in showAlertDialog
		// show up in getCount and getItem without rebuilding the adapter.
		listAdapter = new BookMarkListAdapter(mContext, getArabicTfList(bookmarklist), bookmarklist);
		bookmarklistview.setAdapter(listAdapter);
		bookmarklistview.setOnItemClickListener(this);
		bookmarklistview.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bookmark is looked up by the pressed row position; returning false reports the long
		// press to the ListView as not handled.
		showAlertDialog(bookmarklist.get(position));
		return false;
	}
	
	private void showAlertDialog(final Bookmark bookmark)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setTitle("Remove BookMark");
		alertDialogBuilder.setMessage("Are you sure to remove ayath from bookmark.")
			.setCancelable(false)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// The index comes from DataManager's lookup of the bookmark, and the same
					// index is used for both lists below.
					int index = dataManager.getBookMarkAyahIndex(bookmark);
					bookmarklist.remove(index);
					// keep the typeface list aligned with the bookmark list
					listAdapter.tfList.remove(index);
					listAdapter.notifyDataSetChanged();
					// The shortened list is saved right away, so the removal persists even if the
					// dialog is closed next.
					dataManager.storeBookMarkList(bookmarklist);
					
					// When the last bookmark is removed, the bookmark dialog closes along with the
					// confirmation dialog.
					if(bookmarklist.isEmpty())
					{
						BookMarkDialog.this.cancel();
						BookMarkDialog.this.dismiss();
					}
					dialog.cancel();
					dialog.dismiss();
				}
			  })
			.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
					dialog.dismiss();
				}
			});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Typefaces are loaded in list order, so entry i belongs to bookmark i. Each path is the
	 * surah's font directory from DataManager plus the ayah's own font file name, loaded through
	 * MTextFont.get.
	 */
	private ArrayList<Typeface> getArabicTfList(ArrayList<Bookmark> bookmarklist)
	{
		ArrayList<Typeface> templist = new ArrayList<Typeface>();
		for(Bookmark bookmark : bookmarklist){
			String basePath = dataManager.getFontFilePath(bookmark.getSurahNameEng());
			templist.add(MTextFont.get(basePath+bookmark.getAyah().getAyath_fontfile()));
		}
		return templist;
	}
	
	private class ViewHolder
	{
		TextView surahName;
		TextView surahNo;
		TextView ayath_arabic;
		TextView ayath_tranlit,ayath_trans;
	}
	
	private class BookMarkListAdapter extends BaseAdapter
	{
		private Context mContext;
		private Typeface tf;
		private ArrayList<Bookmark> BList;
		private ArrayList<Typeface> tfList;
		private LayoutInflater mInflater;
		
		public BookMarkListAdapter(Context context,ArrayList<Typeface> tflist  ,ArrayList<Bookmark> list)
		{
			mContext = context;
			BList =  list;
			tfList = tflist;
			mInflater = LayoutInflater.from(mContext);
			// This asset font is used only for the Arabic surah name, while each ayah gets its
			// typeface from tfList by position.
			tf = Typeface.createFromAsset(context.getAssets(), "me_quran_volt_newmet.ttf");
		}
		
		@Override
		public int getCount() {
			return BList.size();
		}

		@Override
		public Bookmark getItem(int position) {
			return BList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Bookmark bookmark = getItem(position);
			Ayath ayah = bookmark.getAyah();
			
			ViewHolder holder;
			// Rows are inflated once and reused through the holder stored as the tag. Every field
			// is set again below, so a reused row shows no stale data.
			if(convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.bookmarklist_row, null);
				holder.surahName = (TextView) convertView.findViewById(R.id.bookmarkSurahName);
				holder.surahNo = (TextView) convertView.findViewById(R.id.bookmarkSuranNo);
				holder.ayath_arabic = (TextView) convertView.findViewById(R.id.ayath_arabic);
				holder.ayath_tranlit = (TextView) convertView.findViewById(R.id.ayath_translatration);
				holder.ayath_trans = (TextView) convertView.findViewById(R.id.ayath_translation);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Colors are stored as strings and parsed on each bind; Color.parseColor throws
			// IllegalArgumentException for a string it cannot read, such as one missing the
			// leading #.
			holder.ayath_arabic.setTextColor(Color.parseColor(setting.getArabicFontColor()));
			holder.ayath_tranlit.setTextColor(Color.parseColor(setting.getTransliterationFontColor()));
			holder.ayath_trans.setTextColor(Color.parseColor(setting.getTranslationFontColor()));
			
			
			holder.ayath_arabic.setTextSize(setting.getArabicFont());
			holder.ayath_tranlit.setTextSize(setting.getTransliterationFont());
			holder.ayath_trans.setTextSize(setting.getTranslationFont());

			// Indexing tfList by position relies on it matching the bookmark list one to one.
			holder.ayath_arabic.setTypeface(tfList.get(position));
			
			holder.surahName.setTypeface(tf);
			holder.surahName.setText(bookmark.getSurahNameArabic());
			holder.surahNo.setText(Integer.toString(bookmark.getSurah_id()));
			
			StringBuilder revstr;
			
			// With the reverse setting on, the Arabic text is reversed character by character, so
			// for example "abc" becomes "cba"; otherwise it is shown as stored.
			if(setting.isArabicReverse())
				revstr = new StringBuilder(ayah.getAyath_arabic()).reverse();
			else 
				revstr = new StringBuilder(ayah.getAyath_arabic());
			

			holder.ayath_arabic.setText(revstr.toString());
			holder.ayath_tranlit.setText(ayah.getAyath_translatration());
			holder.ayath_trans.setText(ayah.getAyath_translation());
			
			return convertView;
		}
		
	}

}
