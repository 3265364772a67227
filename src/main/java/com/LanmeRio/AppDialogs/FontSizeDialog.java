/*
 * Shows a list of eleven font sizes, each drawn at its own size in a sample word, and reports the
 * tapped size to a listener. getFontList builds the entries once in the constructor, and the
 * adapter draws them. onItemClick passes the chosen FontSize on and closes the dialog when a
 * listener is set.
 */
package com.LanmeRio.AppDialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.LanmeRio.AlQuranMal.R;
import com.LanmeRio.AppObjects.FontSize;

import java.util.ArrayList;

public class FontSizeDialog extends Dialog implements AdapterView.OnItemClickListener{

	private TextView dialog_title;
	private Context mContext;
	private FontSizeListAdapter listAdapter;
	private ListView fontsizelistview;
	private OnFontSizeListClickListener listclicklistener;
	private ArrayList<FontSize> fontsizelist; 
	
	public void setOnFontSizelistClickListener(OnFontSizeListClickListener listener)
	{
		this.listclicklistener = listener;
	}
	
	public FontSizeDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fontsizedialog_layout);
		mContext = context;
		dialog_title = (TextView) findViewById(R.id.fontsize_dialog_title);
		dialog_title.setText("Select Font Size");
		fontsizelistview = (ListView) findViewById(R.id.fontsizedialog_listview);
		fontsizelist = getFontList();
		listAdapter = new FontSizeListAdapter(mContext, fontsizelist);
		fontsizelistview.setAdapter(listAdapter);
		fontsizelistview.setOnItemClickListener(this);
	}

	
	private ArrayList<FontSize> getFontList()
	{
		ArrayList<FontSize> templist = new ArrayList<FontSize>();
		int maxFont = 11;
		// i counts the entries while j rises by 2 from 16, so the sizes are 16, 18, 20 and so on
		// up to 36 at i = 10.
		for(int i=0,j=16; i < maxFont;i++,j+=2)
		{
			FontSize font = new FontSize();
			font.setFontsample("Welcome");
			font.setFontsize(j);
			templist.add(font);
		}
		return templist;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// If no listener was set, the tap is ignored and the dialog stays open, so
		// setOnFontSizelistClickListener has to be called before the dialog is shown.
		if(listclicklistener != null)
		{
			listclicklistener.onFontSizeListclick(fontsizelist.get(position));
			dismiss();
			cancel();
		}
		
	}
	
	public interface OnFontSizeListClickListener
	{
		void onFontSizeListclick(FontSize fontsize);
	}
	
	private class Viewholder
	{
		TextView fontsize_sampletext;
		TextView fontsize_text;
	}
	
	private class FontSizeListAdapter extends BaseAdapter
	{
		private LayoutInflater mInflator;
		private ArrayList<FontSize> fontlist;
		private Context mContext;
		
        public FontSizeListAdapter(Context context,ArrayList<FontSize> list)
        {
        	mContext = context;
        	fontlist = list;
        	mInflator = LayoutInflater.from(mContext);
        }
		
		@Override
		public int getCount() {
			return fontlist.size();
		}

		@Override
		public FontSize getItem(int position) {
			return fontlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FontSize fontsize = getItem(position);
			Viewholder holder;
			
			// New rows are inflated once and reused through the holder stored as the tag. All
			// three values are set on every bind, so a reused row never keeps an old size.
			if(convertView == null)
			{
				holder = new Viewholder();
				convertView = mInflator.inflate(R.layout.fontsize_dialoglist_row, null);
				holder.fontsize_sampletext = (TextView) convertView.findViewById(R.id.fontsize_dialog_sampleText);
				holder.fontsize_text = (TextView) convertView.findViewById(R.id.fontsize_dialog_sizeText);
				convertView.setTag(holder);
			}else{
				holder = (Viewholder) convertView.getTag();
			}
			holder.fontsize_sampletext.setText(fontsize.getFontsample());
			// setTextSize with one argument takes scaled pixels, so the sample grows with the
			// value, and the second text shows the same number.
			holder.fontsize_sampletext.setTextSize(fontsize.getFontsize());
			holder.fontsize_text.setText(Integer.toString(fontsize.getFontsize()));
			return convertView;
		}
		
	}

}
