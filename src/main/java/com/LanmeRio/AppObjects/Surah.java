/*
 * Holds one surah's data. Its English name keys the stored ayah lists and the download folders,
 * and its counts tell the downloaders how many files to expect.
 */
package com.LanmeRio.AppObjects;

/**
 * One surah of the surah list, as DataManager.parseSurahJson reads it.
 */
public class Surah {

	/**
	 * SurahAyath is the ayah count shown in the surah list. Fontfiles is the number of font files
	 * that ZipDownloader.isFontPresent requires in the surah's font folder.
	 */
	private int SurahID, SurahAyath, Fontfiles;
	/**
	 * Audiodatalink is the zip name appended to the server's audio, translation and font
	 * addresses.
	 */
	private String SurahNameEng, SurahNameArabic, SurahNameTrans, Audiodatalink;

	public int getSurahID() { return SurahID; }
	public void setSurahID(int surahID) { SurahID = surahID; }
	public int getSurahAyath() { return SurahAyath; }
	public void setSurahAyath(int surahAyath) { SurahAyath = surahAyath; }
	public int getFontfiles() { return Fontfiles; }
	public void setFontfiles(int fontfiles) { Fontfiles = fontfiles; }
	public String getSurahNameEng() { return SurahNameEng; }
	public void setSurahNameEng(String surahNameEng) { SurahNameEng = surahNameEng; }
	public String getSurahNameArabic() { return SurahNameArabic; }
	public void setSurahNameArabic(String surahNameArabic) { SurahNameArabic = surahNameArabic; }
	public String getSurahNameTrans() { return SurahNameTrans; }
	public void setSurahNameTrans(String surahNameTrans) { SurahNameTrans = surahNameTrans; }
	public String getAudiodatalink() { return Audiodatalink; }
	public void setAudiodatalink(String audiodatalink) { Audiodatalink = audiodatalink; }
}
