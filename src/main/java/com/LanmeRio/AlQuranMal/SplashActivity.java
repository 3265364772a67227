/*
 * Shows the splash screen, checks whether the ad-removal item was already bought, downloads
 * reciter and surah data, and then opens the surah list. onCreate starts the billing setup. Its
 * success callback queries the inventory and marks ads as removed if a purchase for the SKU
 * exists. onCreate then begins LoadQariList, whose success stores the reciters and starts
 * loadServerData. That request's success stores the surahs, sets surahLoaded and schedules run
 * after three seconds. Any button tap cancels that scheduled run, and onRestart schedules it
 * again, so navigation waits until the user comes back to this screen.
 */
package com.LanmeRio.AlQuranMal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.LanmeRio.AppManager.DataManager;
import com.LanmeRio.AppObjects.QariInfo;
import com.LanmeRio.AppObjects.Surah;
import com.LanmeRio.ConnectionUtils.RequestHandler;
import com.LanmeRio.ConnectionUtils.UrlSetting;
import com.LanmeRio.InappPurchase.InappPurchaseHandler;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SplashActivity extends Activity implements View.OnClickListener {

	private Button fb_btn, moreapps_btn, rateus_btn, removeAds_btn;
	private ImageView splashImage;
	private DataManager dataManager;
	private RequestHandler requestHandler;
	private Handler mHandler;
	private InappPurchaseHandler billingHelper;
	/**
	 * Delay in milliseconds between storing the surah list and switching to the surah list screen;
	 * onRestart reuses the same wait.
	 */
	private static final int DELAYTIME = 3000;
	/**
	 * Product id used both for the startup inventory check and for the purchase started by
	 * removeAds_btn.
	 */
	private static String SKU = "remove_ads";
	/**
	 * Set only after surah data is stored; onRestart reads it to decide whether navigation may be
	 * scheduled again.
	 */
	private boolean surahLoaded = false;

	/**
	 * The same instance is posted and removed each time, which is what lets removeCallbacks cancel
	 * a pending navigation.
	 */
	private Runnable run = new Runnable() {

		@Override
		public void run() {
			ChangeActivity();
		}
	};
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_splash);
		requestHandler = new RequestHandler(this);
		dataManager = new DataManager(this);
		mHandler = new Handler();
		 billingHelper = new InappPurchaseHandler(this);
		 // Inventory is queried only when setup succeeds; on a failed setup or a failed query the
		 // stored ad flag is left as it was.
		 billingHelper.setonsetupCompleteListener(new IabHelper.OnIabSetupFinishedListener() {
			   public void onIabSetupFinished(IabResult result) 
			   {              
			      if (result.isSuccess()) {
			    	 billingHelper.OnItemInventoryAsyn(new IabHelper.QueryInventoryFinishedListener() {
						@Override
						public void onQueryInventoryFinished(IabResult result, Inventory inv) {
							if(result.isSuccess())
							{
								// A null purchase means the SKU is not owned, so nothing is
								// changed.
								Purchase purchases = inv.getPurchase(SKU);
								if(purchases != null){
							
								 if(purchases.getSku().equalsIgnoreCase(SKU)){
									 dataManager.setRemoveAds(true);
								 }
								}
								}
					}});
			      }
		 }});
		fb_btn = (Button) findViewById(R.id.splash_fb_btn);
		removeAds_btn = (Button)findViewById(R.id.splash_remove_ads);
		rateus_btn = (Button)findViewById(R.id.splash_rateus);
		moreapps_btn = (Button)findViewById(R.id.splash_moreApp);
		
		fb_btn.setOnClickListener(this);
		removeAds_btn.setOnClickListener(this);
		rateus_btn.setOnClickListener(this);
		moreapps_btn.setOnClickListener(this);
		splashImage = (ImageView) findViewById(R.id.splash_quran_logo);
		splashImage.setImageResource(R.drawable.quran_logo);

		LoadQariList();
	}

	private void loadServerData() {
		// Unlike the qari request, this one shows a progress indicator, and it sends an empty
		// parameter list.
		requestHandler.setProgressEnable(true);
		List<NameValuePair> namevaluePair = new ArrayList<NameValuePair>();

		requestHandler.RequestServer(UrlSetting.getUrl(this, 0), namevaluePair);

		requestHandler
				.setOnserverResponseHandler(mResponseHandler);

	}
	
	private void LoadQariList()
	{
		requestHandler.setProgressEnable(false);
		
		
		// URL index 5 gives the qari list; the surah request at index 0 starts only from this
		// request's success callback, so the two requests run one after the other.
		requestHandler.RequestServer(UrlSetting.getUrl(this, 5));
		requestHandler.setOnserverResponseHandler(new RequestHandler.OnserverResponseHandler() {
			
			@Override
			public void onResponseSuccess(String datajson) {
				ArrayList<QariInfo> qarilist = dataManager.parseQariJson(datajson);
				dataManager.storeQariInfoList(qarilist);
				
				loadServerData();
				
			}
			
			@Override
			public void onResponseError(String error) {
				// On failure the chain stops here until the user picks Retry or Exit in the
				// dialog.
				showAlertDialog(SplashActivity.this, "Connection Error", "Problem with Internet Connection please Retry...");
			}
		});
	}

	RequestHandler.OnserverResponseHandler mResponseHandler = new RequestHandler.OnserverResponseHandler() {

		@Override
		public void onResponseSuccess(String datajson) {
			ArrayList<Surah> surahlist = dataManager.parseSurahJson(datajson);
			// Stored preferences are cleared before the new surah list is written, so the fresh
			// list is written after the clear.
			dataManager.ClearPrefs();
			dataManager.setSurahList(surahlist);
			surahLoaded = true;
			mHandler.postDelayed(run, DELAYTIME);
		}

		@Override
		public void onResponseError(String error) {
			// A surah request failure only shows the error text and schedules no navigation, so
			// the splash screen stays until the user leaves it.
			Toast.makeText(SplashActivity.this, error, Toast.LENGTH_LONG).show();
		}
	};
	
	
	private void ChangeActivity(){
		Intent intent = new Intent(this,QuranSurahListActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Every tap first cancels the pending navigation, so leaving for a browser or store does
		// not switch screens in the background; onRestart posts it again.
		mHandler.removeCallbacks(run);
		if (v == fb_btn) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://social.example/quranpublisher"));
			startActivity(browserIntent);
		} else if (v == removeAds_btn) {
			// If ads are already removed, the tap does nothing beyond cancelling navigation.
			if(!dataManager.isAdsRemoved()){
				billingHelper.PurchaseItem(SKU, new IabHelper.OnIabPurchaseFinishedListener() {
					@Override
					public void onIabPurchaseFinished(IabResult result, Purchase info) {
						if(result.isSuccess())
						{
							// The ad flag is set only when both the purchase and the consume step
							// succeed; a failure at either step leaves it unchanged.
							billingHelper.PurchaseConsume(info, new IabHelper.OnConsumeFinishedListener() {
								@Override
								public void onConsumeFinished(Purchase purchase, IabResult result) {
									if(result.isSuccess())
									{
										dataManager.setRemoveAds(true);
										Toast.makeText(SplashActivity.this, "Ads removed successfully.", Toast.LENGTH_LONG).show();
									}
								}
							});
						}
				}});
			}
		} else if (v == rateus_btn) {
			Intent rateintent = new Intent(Intent.ACTION_VIEW);
			// The store page is built from the running package name, so it points at this app's
			// own listing.
			rateintent.setData(Uri.parse("market://details?id="+getPackageName()));
		        startActivity(rateintent);
		} else if (v == moreapps_btn) {
			String MARKET = "market://search?q=pub:\"SamplePublisher\"";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(MARKET));
			startActivity(i);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Removing first keeps a single pending callback, so returning restarts the 3-second wait
		// instead of queueing a second navigation; without a loaded surah list nothing is queued.
		mHandler.removeCallbacks(run);
		if (surahLoaded) {
			mHandler.postDelayed(run, DELAYTIME);
		}
	}
	
	/**
	 * Builds a two-button dialog for the qari request failure: Retry and Exit, where Exit finishes
	 * this activity.
	 */
	public void showAlertDialog(Context context, String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Retry runs the whole request chain again from the qari list.
				LoadQariList();
			}
		});

		alertDialog.setButton2("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		
		alertDialog.show();
	}
	
}
