/*
 * Shows the settings fragment with a banner ad that loads only when DataManager reports ads not
 * removed, and saves the fragment's settings when back is pressed.
 */
package com.LanmeRio.AlQuranMal;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.LanmeRio.AppManager.DataManager;
import com.LanmeRio.Fragments.SettingFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingActivity extends FragmentActivity {
	private SettingFragment settingfrag;
	private DataManager dataManager;
	private AdView adview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_setting);
		dataManager = new DataManager(this);
		settingfrag = (SettingFragment) getSupportFragmentManager()
				.findFragmentById(R.id.setting_frag);

		adview=(AdView)findViewById(R.id.adview);
		showAds();
	}
	
	private void showAds(){
		if(!dataManager.isAdsRemoved()){
			AdRequest requst=new AdRequest.Builder().build();
			adview.loadAd(requst);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(settingfrag!=null){
			// Runs after super.onBackPressed, which starts finishing the activity. The null check
			// covers a layout without setting_frag.
			settingfrag.StoreSetting();
		}
		
	}

}
