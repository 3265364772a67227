/*
 * Holds the reader's display and audio choices; SessionManager stores it as JSON and
 * AyahListFragment reads it each time its list starts. Because Gson creates it with the
 * no-argument constructor, these initial values also fill any field missing from stored JSON.
 */
package com.LanmeRio.AppObjects;

/**
 * The reader's settings. The initial values are the defaults used until settings are stored;
 * font sizes are in sp and colours are "#rrggbb" codes of ColorDialog with their names.
 */
public class AppSetting {

	/**
	 * TransAudio makes AyahListFragment play the translation audio after the Arabic audio ends;
	 * ArabicReverse makes it show the Arabic text with its characters in reverse order.
	 */
	private boolean TransAudio = true, ArabicReverse = false;
	/**
	 * Passed straight to TextView.setTextSize(float), which reads the value as sp.
	 */
	private int TranslationFont = 18, TransliterationFont = 18, ArabicFont = 28;
	/**
	 * Each code goes through Color.parseColor when rows are drawn, so a code it cannot parse
	 * throws there. A name is stored beside its code and is not derived from it, so the code and
	 * name setters must be called together to keep them matching.
	 */
	private String TranslationFontColor = "#000000", TranslationFontColorName = "Black";
	private String TransliterationFontColor = "#6f6f6f", TransliterationFontColorName = "Gray";
	private String ArabicFontColor = "#0b7906", ArabicFontColorName = "Dark Green";

	public boolean isTransAudio() { return TransAudio; }
	public void setTransAudio(boolean transAudio) { TransAudio = transAudio; }
	public boolean isArabicReverse() { return ArabicReverse; }
	public void setArabicReverse(boolean arabicReverse) { ArabicReverse = arabicReverse; }
	public int getTranslationFont() { return TranslationFont; }
	public void setTranslationFont(int translationFont) { TranslationFont = translationFont; }
	public int getTransliterationFont() { return TransliterationFont; }
	public void setTransliterationFont(int transliterationFont) { TransliterationFont = transliterationFont; }
	public int getArabicFont() { return ArabicFont; }
	public void setArabicFont(int arabicFont) { ArabicFont = arabicFont; }
	public String getTranslationFontColor() { return TranslationFontColor; }
	public void setTranslationFontColor(String color) { TranslationFontColor = color; }
	public String getTranslationFontColorName() { return TranslationFontColorName; }
	public void setTranslationFontColorName(String name) { TranslationFontColorName = name; }
	public String getTransliterationFontColor() { return TransliterationFontColor; }
	public void setTransliterationFontColor(String color) { TransliterationFontColor = color; }
	public String getTransliterationFontColorName() { return TransliterationFontColorName; }
	public void setTransliterationFontColorName(String name) { TransliterationFontColorName = name; }
	public String getArabicFontColor() { return ArabicFontColor; }
	public void setArabicFontColor(String color) { ArabicFontColor = color; }
	public String getArabicFontColorName() { return ArabicFontColorName; }
	public void setArabicFontColorName(String name) { ArabicFontColorName = name; }
}
