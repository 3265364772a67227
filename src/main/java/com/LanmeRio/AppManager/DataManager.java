/*
 * Wraps a SessionManager built from the given Context and forwards store and get calls for surahs,
 * ayahs, reciters, purchases, bookmarks, settings and flags unchanged. It also turns JSON array
 * strings into Surah, Ayath and QariInfo lists and answers bookmark lookups by scanning the stored
 * list. It builds font paths on external storage or in the cache directory, and shows or hides a
 * menu with a vertical scale animation. Each parser returns the list type that the matching store
 * method accepts, so a parse result can be passed straight on.
 */
package com.LanmeRio.AppManager;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.LanmeRio.AppObjects.AppSetting;
import com.LanmeRio.AppObjects.Ayath;
import com.LanmeRio.AppObjects.Bookmark;
import com.LanmeRio.AppObjects.PurchaseQari;
import com.LanmeRio.AppObjects.QariInfo;
import com.LanmeRio.AppObjects.Surah;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataManager{
	
	/**
	 * Kept for the cache-directory fallback in getFontFilePath.
	 */
	private Context mContext;
	private SessionManager sessionManager;
	
	public DataManager(Context context)
	{
		this.mContext=context;	
	    sessionManager=new SessionManager(context);
	}

	
  public ArrayList<Surah>getSurahList()
  {
		return sessionManager.getSurahList();
        
   }
	
	
  public void setSurahList(ArrayList<Surah>SurahList)
  {
		sessionManager.setSurahList(SurahList);
		
  }
  
  
	
	public ArrayList<Ayath>getAyathList(String surahname)
	{
		return sessionManager.getAyahList(surahname);
	}
	
	
	public void SetAyathList(String surahname,ArrayList<Ayath> ayathlist)
	{
		sessionManager.storeAyathlist(surahname, ayathlist);	
	}
	
	
	
	/**
	 * Expects a JSON array of objects, each with S_Id, Ayats, SurahNameEng, SurahNameArab,
	 * SurahNameTrans, AudioLink and FontFiles. A malformed string or any missing or mistyped field
	 * makes the whole result null rather than a partial list, while an empty array gives an empty
	 * list.
	 */
	public ArrayList<Surah> parseSurahJson(String jsonstring)
	{
		ArrayList<Surah> templist=new ArrayList<Surah>();
		
		try {
			JSONObject jsonObj;
			JSONArray jsonArray=new JSONArray(jsonstring);
			
			for(int i=0;i<jsonArray.length();i++)
			{
			jsonObj=jsonArray.getJSONObject(i);
			Surah surah=new Surah();
			surah.setSurahID(jsonObj.getInt("S_Id"));
			surah.setSurahAyath(jsonObj.getInt("Ayats"));
			surah.setSurahNameEng(jsonObj.getString("SurahNameEng"));
			surah.setSurahNameArabic(jsonObj.getString("SurahNameArab"));
			surah.setSurahNameTrans(jsonObj.getString("SurahNameTrans"));
			surah.setAudiodatalink(jsonObj.getString("AudioLink"));
			surah.setFontfiles(jsonObj.getInt("FontFiles"));
			templist.add(surah);
			}
			
		} catch (Exception e) {
			
		    templist=null;	
		}
		
		
		
		return templist;
	}
	
	/**
	 * Follows the same all-or-nothing rule as parseSurahJson: any JSON error returns null, never
	 * the ayahs parsed so far.
	 */
	public ArrayList<Ayath> parseAyathJson(String jsonstring)
	{
		ArrayList<Ayath> templist=new ArrayList<Ayath>();
		
		try {
			
		JSONArray jsonArray=new JSONArray(jsonstring);
		JSONObject jsonobj;
		for(int i=0;i<jsonArray.length();i++)
		{
			jsonobj=jsonArray.getJSONObject(i);
			Ayath ayah=new Ayath();
			ayah.setAyath_No(jsonobj.getInt("AyatNo"));
			ayah.setAyath_arabic(jsonobj.getString("ArabicText"));
			ayah.setAyath_translatration(jsonobj.getString("TransliterationText"));
			ayah.setAyath_arabicAudio(jsonobj.getString("Audio"));
			ayah.setAyath_translation(jsonobj.getString("TranslationText"));
			ayah.setAyath_fontfile(jsonobj.getString("FontInfo"));
			// No JSON field supplies translation audio, so it starts as an empty string.
			ayah.setAyath_transAudio("");
			templist.add(ayah);
		}
		} catch (Exception e) {
			templist=null;
		}
		
		return templist;		
	}
	
	
	/**
	 * Logs the exception under the tag TAG before returning null; otherwise follows the same
	 * all-or-nothing rule as the other parsers.
	 */
	public ArrayList<QariInfo> parseQariJson(String qarijson)
	{
		ArrayList<QariInfo> templist=new ArrayList<QariInfo>();
		
		try {
			
			JSONArray jArray=new JSONArray(qarijson);
			 for(int i=0;i<jArray.length();i++)
			 {
				 JSONObject jsonobject=jArray.getJSONObject(i);
				 QariInfo qari=new QariInfo();
				 qari.setQariName(jsonobject.getString("QariName"));
				 qari.setQariLink(jsonobject.getString("QariLink"));
				 qari.setQariKey(jsonobject.getString("QariKey"));
				 templist.add(qari);
			 }
			
		} catch (Exception e) {
			Log.d("TAG", "JSON PARSING ERROR! "+e.toString());
			templist=null;
		}
		
		return templist;
	}
	
	
	public void storeQariInfo(QariInfo qariinfo)
	{
		sessionManager.storeQariInfo(qariinfo);
	
	}
	
	
	public QariInfo getQariInfo()
	{
		return sessionManager.getQariInfo();
	}
	
	public void storeSetting(AppSetting appsetting)
	{
		sessionManager.storeAppSetting(appsetting);	
	}
	
	public AppSetting getSetting()
	{
		return sessionManager.getAppSetting();
	}
	
	
	public void storeQariInfoList(ArrayList<QariInfo> qariinfolist)
	{
		sessionManager.storeQariList(qariinfolist);
	}
	
	public ArrayList<QariInfo> getQariList()
	{
		return sessionManager.getQariList();
	}
	
	public void setPurchaseQari(String prefname,PurchaseQari purchaseqari)
	{
		sessionManager.storePurchaseQari(prefname, purchaseqari);
	}
	
	public PurchaseQari getPurchaseQari(String prefname)
	{
		return sessionManager.getPurchaseQari(prefname);
	}
	


    public void storeBookMarkList(ArrayList<Bookmark> bookmarklist)
    {
    	sessionManager.storeBookMarkList(bookmarklist);
    }

    public ArrayList<Bookmark> getBookMarkList()
    {
    	return sessionManager.getBookMarkList();
    }
    
    
    /**
     * Toggles by current visibility: a visible menu is hidden with the shrinking animation, and
     * any other state is shown with the growing one.
     */
    public void showHideMenu(FrameLayout menuContainer)
    {
    	if(menuContainer.getVisibility()==View.VISIBLE)
    	{
    		menuContainer.setVisibility(View.GONE);
    		menuContainer.setAnimation(MenuUpAnim());
    	}
    	else{
    		menuContainer.setVisibility(View.VISIBLE);
    	    menuContainer.setAnimation(MenuDownAnim());
    	    }
    	
    }
    
    /**
     * Hides without animation and leaves a menu that is already gone or invisible untouched.
     */
    public void HideMenu(FrameLayout menuContainer)
    {
    	if(menuContainer.getVisibility()==View.VISIBLE){menuContainer.setVisibility(View.GONE);}
    	
    }
    
    
    public ScaleAnimation MenuDownAnim()
    {
    	// Scales height from 0 to 1 while width stays fixed; with the default pivot at the view's
    	// top-left, the menu appears to unroll downward over 500 ms.
    	ScaleAnimation anim=new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        anim.setDuration(500);
        return anim;	
    }
    
    public ScaleAnimation MenuUpAnim()
    {
    	// Reverse of MenuDownAnim: height goes from full to 0 toward the top edge.
    	ScaleAnimation anim=new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
        anim.setDuration(500);
        return anim;
    }
    
    
    /**
     * A bookmark matches only when both the surah id and the ayah id are equal; the stored list is
     * reloaded on every call.
     */
    public boolean isInBookMark(Bookmark AyahBookmark)
    {
    	ArrayList<Bookmark> bookMarklist=getBookMarkList();
    	boolean isFound=false;
    	for(Bookmark bookmarks:bookMarklist)
    	{
    		if(bookmarks.getSurah_id()==AyahBookmark.getSurah_id())
    		{
    			if(bookmarks.getAyath_id()==AyahBookmark.getAyath_id()){isFound=true;break;} 
    		}
    	}
    	return isFound;
    }
    
    
    public int getBookMarkAyahIndex(Bookmark AyahBookmark)
    {
    	// Starts at 0 and stays 0 when nothing matches, so a miss returns the same value as a
    	// match on the first entry.
    	int index=0;
    	ArrayList<Bookmark> bookMarklist=getBookMarkList();
    	for(int i=0;i<bookMarklist.size();i++)
    	{
    		Bookmark bookmarks=bookMarklist.get(i);
    		if(bookmarks.getSurah_id()==AyahBookmark.getSurah_id())
    		{
    			if(bookmarks.getAyath_id()==AyahBookmark.getAyath_id()){index=i;break;} 
    		}
    	}
    	
    	return index;
    }
    
    
    public void ClearPrefs() 
    {
    	sessionManager.ClrPref();
			
	}
    
    public void setSurah(Surah surah)
    {
    	sessionManager.setSurah(surah);
    }
    
    public Surah getSurah()
    {
    	return sessionManager.getSurah();
    }
    
   public void setRemoveAds(boolean isRemoved)
   {
	  sessionManager.setRemoveAds(isRemoved);
   }
   
   public boolean isAdsRemoved()
   {
	   return sessionManager.isAdsRemoved();
   }
   
   public String getFontFilePath(String surahname)
   {
	   String path="";
	   String state=Environment.getExternalStorageState();
	   // Only mounted external storage is used; any other state, such as removed or read-only,
	   // falls back to the app cache directory.
	   if(state.equals(Environment.MEDIA_MOUNTED))
		{
	       // For surahname 2 this gives the external root plus /.AlQuranData/Fontdata/2/, and the
	       // trailing slash lets callers append a file name.
	       path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/.AlQuranData/Fontdata/"+surahname+"/";
	   		
		}
		else
		{
		   path=mContext.getCacheDir().getAbsolutePath()+"/.AlQuranData/Fontdata/"+surahname+"/";
		}
	   
	   return path;
   }
   
   
   
   public void setSurahPos(int postion)
   {
	   sessionManager.setSurahPos(postion);
   }
   public int getSurahpos()
   {
	   return sessionManager.getSurahPos();
   }
	
}
