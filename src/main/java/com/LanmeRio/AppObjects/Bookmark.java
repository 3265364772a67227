/*
 * Holds a bookmarked ayah; SessionManager keeps the whole list as one JSON array in the user file,
 * so bookmarks survive ClrPref.
 */
package com.LanmeRio.AppObjects;

/**
 * A bookmarked ayah with the surah it belongs to.
 */
public class Bookmark {

	private String SurahNameEng, SurahNameArabic;
	private int Surah_id, Ayath_id;
	/**
	 * The full ayah is embedded, so it is written as nested JSON and does not change when the
	 * surah's stored ayah list is refreshed.
	 */
	private Ayath Ayah;

	public String getSurahNameEng() { return SurahNameEng; }
	public void setSurahNameEng(String surahNameEng) { SurahNameEng = surahNameEng; }
	public String getSurahNameArabic() { return SurahNameArabic; }
	public void setSurahNameArabic(String surahNameArabic) { SurahNameArabic = surahNameArabic; }
	public int getSurah_id() { return Surah_id; }
	public void setSurah_id(int surah_id) { Surah_id = surah_id; }
	public int getAyath_id() { return Ayath_id; }
	public void setAyath_id(int ayath_id) { Ayath_id = ayath_id; }
	public Ayath getAyah() { return Ayah; }
	public void setAyah(Ayath ayah) { Ayah = ayah; }
}
