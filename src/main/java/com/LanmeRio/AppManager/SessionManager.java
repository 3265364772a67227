/*
 * Stores app objects as Gson JSON strings in two SharedPreferences files, through the put, get and
 * getList helpers. Each typed getter names its file, its key and its Gson type. A missing key
 * reads back as null. Lists then turn into an empty list, and settings, purchases and the qari
 * into a fresh default object. Every write commits at once, so a read that follows on any path
 * sees it.
 */
package com.LanmeRio.AppManager;

import android.content.Context;
import android.content.SharedPreferences;

import com.LanmeRio.AppObjects.AppSetting;
import com.LanmeRio.AppObjects.Ayath;
import com.LanmeRio.AppObjects.Bookmark;
import com.LanmeRio.AppObjects.PurchaseQari;
import com.LanmeRio.AppObjects.QariInfo;
import com.LanmeRio.AppObjects.Surah;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The store behind DataManager: objects are kept as JSON in SharedPreferences. Server data (surah
 * list, ayah lists, the open surah and the list position) lives in one file that ClrPref empties;
 * the user's own data (qari list and choice, settings, bookmarks, purchases, the ads flag) lives in
 * another that survives it.
 */
public class SessionManager {

	/**
	 * AYAH_LIST and PURCHASE are prefixes: the full key adds the surah name or the qari name, e.g.
	 * "ayahlist_" + "Yaseen", so each surah or qari has its own entry.
	 */
	private static final String SURAH_LIST = "surahlist", AYAH_LIST = "ayahlist_", SURAH = "surah",
			SURAH_POS = "surahpos", QARI = "qari", QARI_LIST = "qarilist", SETTING = "setting",
			PURCHASE = "purchase_", BOOKMARKS = "bookmarks", ADS_REMOVED = "adsremoved";

	private SharedPreferences dataPref, userPref;
	private Gson gson = new Gson();

	public SessionManager(Context context) {
		dataPref = context.getSharedPreferences("AlQuranData", Context.MODE_PRIVATE);
		userPref = context.getSharedPreferences("AlQuranUser", Context.MODE_PRIVATE);
	}

	private void put(SharedPreferences pref, String key, Object value) {
		// commit() writes synchronously on the calling thread and returns only after the write,
		// unlike apply().
		pref.edit().putString(key, gson.toJson(value)).commit();
	}

	private <T> T get(SharedPreferences pref, String key, Type type) {
		// The default "null" makes Gson return null for a key that was never stored, which the
		// callers below turn into their own fallbacks.
		return gson.fromJson(pref.getString(key, "null"), type);
	}

	private <T> ArrayList<T> getList(SharedPreferences pref, String key, Type type) {
		// Gives callers an empty list rather than null, so they can iterate or add without a
		// check.
		ArrayList<T> list = get(pref, key, type);
		return list == null ? new ArrayList<T>() : list;
	}

	public ArrayList<Surah> getSurahList() {
		return getList(dataPref, SURAH_LIST, new TypeToken<ArrayList<Surah>>() {}.getType());
	}

	public void setSurahList(ArrayList<Surah> surahList) {
		put(dataPref, SURAH_LIST, surahList);
	}

	public ArrayList<Ayath> getAyahList(String surahName) {
		return getList(dataPref, AYAH_LIST + surahName, new TypeToken<ArrayList<Ayath>>() {}.getType());
	}

	public void storeAyathlist(String surahName, ArrayList<Ayath> ayathlist) {
		put(dataPref, AYAH_LIST + surahName, ayathlist);
	}

	public void setSurah(Surah surah) {
		put(dataPref, SURAH, surah);
	}

	public Surah getSurah() {
		return get(dataPref, SURAH, Surah.class);
	}

	public void setSurahPos(int position) {
		dataPref.edit().putInt(SURAH_POS, position).commit();
	}

	public int getSurahPos() {
		// -1 means no position has been stored yet, or the data file was cleared.
		return dataPref.getInt(SURAH_POS, -1);
	}

	public void ClrPref() {
		// Only the data file is cleared; the qari, settings, bookmarks, purchases and ads flag in
		// userPref are kept.
		dataPref.edit().clear().commit();
	}

	public void storeQariList(ArrayList<QariInfo> qarilist) {
		put(userPref, QARI_LIST, qarilist);
	}

	public ArrayList<QariInfo> getQariList() {
		return getList(userPref, QARI_LIST, new TypeToken<ArrayList<QariInfo>>() {}.getType());
	}

	public void storeQariInfo(QariInfo qariinfo) {
		put(userPref, QARI, qariinfo);
	}

	/**
	 * Until a qari is chosen, the first one of the stored qari list is the qari.
	 */
	public QariInfo getQariInfo() {
		QariInfo qari = get(userPref, QARI, QariInfo.class);
		if (qari == null) {
			ArrayList<QariInfo> qarilist = getQariList();
			// A QariInfo built with no values has all its fields null, so callers building audio
			// paths from it get "null" in the path.
			qari = qarilist.isEmpty() ? new QariInfo() : qarilist.get(0);
		}
		return qari;
	}

	public void storeAppSetting(AppSetting setting) {
		put(userPref, SETTING, setting);
	}

	public AppSetting getAppSetting() {
		AppSetting setting = get(userPref, SETTING, AppSetting.class);
		// Gson builds the object through its no-argument constructor, so fields absent from older
		// stored JSON keep the defaults declared in AppSetting.
		return setting == null ? new AppSetting() : setting;
	}

	public void storePurchaseQari(String name, PurchaseQari purchaseqari) {
		put(userPref, PURCHASE + name, purchaseqari);
	}

	public PurchaseQari getPurchaseQari(String name) {
		PurchaseQari purchaseqari = get(userPref, PURCHASE + name, PurchaseQari.class);
		return purchaseqari == null ? new PurchaseQari() : purchaseqari;
	}

	public void storeBookMarkList(ArrayList<Bookmark> bookmarklist) {
		put(userPref, BOOKMARKS, bookmarklist);
	}

	public ArrayList<Bookmark> getBookMarkList() {
		return getList(userPref, BOOKMARKS, new TypeToken<ArrayList<Bookmark>>() {}.getType());
	}

	public void setRemoveAds(boolean isRemoved) {
		userPref.edit().putBoolean(ADS_REMOVED, isRemoved).commit();
	}

	public boolean isAdsRemoved() {
		// False until setRemoveAds(true) has been stored.
		return userPref.getBoolean(ADS_REMOVED, false);
	}
}
