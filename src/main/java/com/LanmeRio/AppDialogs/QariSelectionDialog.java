/*
 * Shows a title-less dialog that lists reciters loaded from DataManager and passes the chosen
 * QariInfo to a caller-set OnqariListclickListener. The constructor loads the list once and gives
 * that same list to the inner adapter, so list positions and adapter positions match. A tap on a
 * row and a tap on its Buy button both end in the same callback with that row's QariInfo. Each
 * row's button depends on the reciter's key and on the stored purchase record for its name.
 */
package com.LanmeRio.AppDialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.LanmeRio.AlQuranMal.R;
import com.LanmeRio.AppManager.DataManager;
import com.LanmeRio.AppObjects.PurchaseQari;
import com.LanmeRio.AppObjects.QariInfo;

import java.util.ArrayList;

public class QariSelectionDialog  extends Dialog implements OnItemClickListener{

	private DataManager dataManager;
	private ArrayList<QariInfo> qarilist;
	private ListView qarilistview;
	private TextView dialogTitle;
	private QariListAdapter listAdapter;
	
	/**
	 * Null until setOnqarilistclicklistener is called; while it is null, taps are ignored.
	 */
	private OnqariListclickListener listclicklistener;
	
	public void setOnqarilistclicklistener(OnqariListclickListener listener)
	{
		listclicklistener=listener;
		
	}

	  
	public interface OnqariListclickListener
	{
		
		public void onqarilistclick(QariInfo qari);
		
	}
	  public QariSelectionDialog(Context context) {
			super(context);			
		    // Must come before setContentView, because Android rejects window feature requests
		    // once content is set; the findViewById calls below also need the layout to be set
		    // first.
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.qarilist_dialog_layout);
			dataManager=new DataManager(context);
			dialogTitle=(TextView) findViewById(R.id.qariDialog_title);
			dialogTitle.setText("Select Qari");
			qarilistview=(ListView) findViewById(R.id.qariDialog_listview);
			qarilist= dataManager.getQariList();
			listAdapter=new QariListAdapter(context, qarilist);
			qarilistview.setAdapter(listAdapter);
			qarilistview.setOnItemClickListener(this);
			 
		}
	  
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// position can index qarilist directly because the adapter was built on this same list.
		if(listclicklistener!=null)listclicklistener.onqarilistclick(qarilist.get(position));
		
	}
	
	
	
	
	private  class QariListAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private Context mContext;
		private ArrayList<QariInfo> Qlist;
		
		public QariListAdapter(Context context,ArrayList<QariInfo> list)
		{
			this.mContext=context;
			this.Qlist=list;
			this.mInflater=LayoutInflater.from(mContext);
		}

		
		@Override
		public int getCount() {
			
			return Qlist.size();
		}

		@Override
		public QariInfo getItem(int position) {
			
			return Qlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final QariInfo qariinfo=getItem(position);
			
			
			if(convertView==null)
			{
				holder=new ViewHolder();
				convertView=mInflater.inflate(R.layout.qaridialog_list_row, null);
				holder.QariNametext=(TextView) convertView.findViewById(R.id.qaridialog_qariName);
				holder.purchase_btn=(Button) convertView.findViewById(R.id.qaridialog_purchasebtn);
				convertView.setTag(holder);
				
				// The listener is attached only when a row is first inflated and then stays with
				// the reused row, so it reads the row from the button's tag rather than the
				// captured position.
				holder.purchase_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
				    int position=Integer.parseInt(v.getTag().toString());
				    if(listclicklistener!=null)listclicklistener.onqarilistclick(qarilist.get(position));
					}
				});
			}
			
			else {holder=(ViewHolder) convertView.getTag();}
			
			// recycled rows must point the button at the row now shown
			holder.purchase_btn.setTag(position);
			
			holder.QariNametext.setText(qariinfo.getQariName());
			
			// A key equal to Free in any letter case marks a reciter that needs no purchase, so
			// the button is hidden.
			if(qariinfo.getQariKey().equalsIgnoreCase("Free"))
			{
				holder.purchase_btn.setBackgroundResource(R.drawable.free_button_bg);
				holder.purchase_btn.setText("Free");
				holder.purchase_btn.setVisibility(View.GONE);
			}
			else
			{
				
				PurchaseQari purchaseqari=dataManager.getPurchaseQari(qariinfo.getQariName());
				
					if(purchaseqari.isPurchase())
					{
						holder.purchase_btn.setVisibility(View.GONE);
					}
					else
					{
						holder.purchase_btn.setBackgroundResource(R.drawable.buy_button_bg);
						holder.purchase_btn.setText("Buy");
						holder.purchase_btn.setTextColor(Color.WHITE);
						// Set explicitly because a recycled row may arrive with the button hidden
						// by a free or purchased reciter.
						holder.purchase_btn.setVisibility(View.VISIBLE);
					}
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Caches a row's views in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder
	{
	TextView QariNametext;	
	Button purchase_btn;
	}
}
