package com.LanmeRio.AppObjects;

/**
 * A font size in sp with the sample text shown at it.
 */
public class FontSize {

	private String Fontsample;
	private int Fontsize;

	public String getFontsample() { return Fontsample; }
	public void setFontsample(String fontsample) { Fontsample = fontsample; }
	public int getFontsize() { return Fontsize; }
	public void setFontsize(int fontsize) { Fontsize = fontsize; }
}
