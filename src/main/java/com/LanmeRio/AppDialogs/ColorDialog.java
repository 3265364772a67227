/*
 * Shows a fixed list of font colors and reports the tapped one to a listener. The constructor
 * finds the views, sets the title and builds the list by pairing the name and code arrays index by
 * index into FontColor objects. A tap is forwarded through OnColorDialogListClickListener and
 * closes the dialog, but only if a listener was set through setOnColorListClickListener.
 */
package com.LanmeRio.AppDialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.LanmeRio.AlQuranMal.R;
import com.LanmeRio.AppObjects.FontColor;

import java.util.ArrayList;

public class ColorDialog extends Dialog implements AdapterView.OnItemClickListener{

	private Context mContext;
	private TextView dialogTitle;
	private ListView dialogListview;
	private ArrayList<FontColor> colorList;
	private ColorListAdapter listAdapter;
	private OnColorDialogListClickListener mClicklistener;
	
	/**
	 * Names and codes are matched by index, so both arrays must keep the same order; for example,
	 * index 0 pairs Red with #fd0000.
	 */
	private String[] colorNamelist=  {"Red","Pink","Purple","dark blue","Light Blue","Dark Green","Yellow","Golden","Orange","Black","Gray"};
	private String[] colorCodes = {"#fd0000","#fd0089","#be00fd","#060057","#0084ff", "#0b7906","#fffc00","#ffd200","#ff9000","#000000","#6f6f6f"};
	
	public ColorDialog(Context context) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.colordialog_layout);
		AccessViews();
		setTexttoviews();
		manageList();
		
	}

	public void setOnColorListClickListener(OnColorDialogListClickListener clicklistener)
	{
		mClicklistener = clicklistener;
	}
	
	private void AccessViews()
	{
		dialogTitle = (TextView) findViewById(R.id.colordialog_title);
		dialogListview  = (ListView) findViewById(R.id.colordialog_listview);
	}
	
	private void setTexttoviews()
	{
		dialogTitle.setText("Select Font Color");
	}
	
	private void manageList()
	{
		colorList = getColorList();
		listAdapter = new ColorListAdapter(mContext, colorList);
		dialogListview.setAdapter(listAdapter);
		dialogListview.setOnItemClickListener(this);
	}
	
	private ArrayList<FontColor> getColorList()
	{
		ArrayList<FontColor> templist = new ArrayList<FontColor>();
		// The loop runs over the name array, so a shorter code array would raise
		// ArrayIndexOutOfBoundsException, and a longer one would leave its extra codes unused.
		for(int i=0; i < colorNamelist.length; i++)
		{
			templist.add(new FontColor(colorNamelist[i], colorCodes[i]));
		}
		return templist;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a listener, a tap does nothing and the dialog stays open.
		if(mClicklistener != null)
		{
			mClicklistener.onColorListClick(colorList.get(position));
			this.dismiss();
			this.cancel();
		}
	}
	
	/**
	 * Builds a rounded rectangle filled with the given color, which must be a string
	 * Color.parseColor accepts, such as #fd0000.
	 */
	public ShapeDrawable createUserDrawable(String color) {
		ShapeDrawable drawable = new ShapeDrawable();
		// Bounds are fixed at 10 pixels wide by 20 pixels high.
		drawable.setBounds(0, 0, 10, 20);
		float radius = 4;
		// The eight values give the x and y radius for each of the four corners, all set to 4
		// here.
		float[] radii = {  radius, radius, 
                radius, radius, 
                radius, radius, 
		        radius, radius };
		
		Shape shape = new RoundRectShape(radii, new RectF(), radii);
		
		drawable.setShape(shape);
		
		Paint paint = drawable.getPaint();
		
		paint.setColor(Color.parseColor(color));
		
		return drawable;
	}
	
	private class ViewHolder
	{
		TextView colorNameText;
		Button shape;
	}
	
	private class ColorListAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private ArrayList<FontColor> colorlist;
		private Context mContext;
		public ColorListAdapter(Context context , ArrayList<FontColor> clrlist)
		{
			mContext = context;
			colorlist = clrlist;
			mInflater = LayoutInflater.from(mContext);
		}
		
		@Override
		public int getCount() {
			return colorlist.size();
		}

		@Override
		public FontColor getItem(int position) {
			return colorlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FontColor fontcolor = getItem(position);
			ViewHolder holder;
			if(convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.colordialog_list_row, null);
				holder.colorNameText = (TextView) convertView.findViewById(R.id.colordialog_Colorname);
				holder.shape = (Button) convertView.findViewById(R.id.color_shape);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.colorNameText.setText(fontcolor.getColorName());
			// Each row's swatch is its button's background color, parsed from that row's code, so
			// the swatch and the name come from the same FontColor.
			holder.shape.setBackgroundColor(Color.parseColor(fontcolor.getColorCode()));
			return convertView;
		}
		
	}

	public interface OnColorDialogListClickListener
	{
		void onColorListClick(FontColor fontcolor);
	}
	
}
