/*
 * Holds one ayah of a surah. SessionManager stores a list of them per surah name. AyahListFragment
 * builds a row from the Arabic text, the transliteration and the translation, and builds paths
 * from the audio and font file names.
 */
package com.LanmeRio.AppObjects;

/**
 * One ayah of a surah, as DataManager.parseAyathJson reads it.
 */
public class Ayath {

	/**
	 * Its number within the surah.
	 */
	private int Ayath_No;
	/**
	 * Ayath_arabicAudio is a bare file name: AyahListFragment appends it to both the qari's audio
	 * folder and the translation folder. Ayath_fontfile is appended to the surah's font folder.
	 */
	private String Ayath_arabic, Ayath_translatration, Ayath_arabicAudio, Ayath_translation,
			Ayath_fontfile, Ayath_transAudio;

	public int getAyath_No() { return Ayath_No; }
	public void setAyath_No(int ayath_No) { Ayath_No = ayath_No; }
	public String getAyath_arabic() { return Ayath_arabic; }
	public void setAyath_arabic(String ayath_arabic) { Ayath_arabic = ayath_arabic; }
	public String getAyath_translatration() { return Ayath_translatration; }
	public void setAyath_translatration(String ayath_translatration) { Ayath_translatration = ayath_translatration; }
	public String getAyath_arabicAudio() { return Ayath_arabicAudio; }
	public void setAyath_arabicAudio(String ayath_arabicAudio) { Ayath_arabicAudio = ayath_arabicAudio; }
	public String getAyath_translation() { return Ayath_translation; }
	public void setAyath_translation(String ayath_translation) { Ayath_translation = ayath_translation; }
	public String getAyath_fontfile() { return Ayath_fontfile; }
	public void setAyath_fontfile(String ayath_fontfile) { Ayath_fontfile = ayath_fontfile; }
	public void setAyath_transAudio(String ayath_transAudio) { Ayath_transAudio = ayath_transAudio; }
}
