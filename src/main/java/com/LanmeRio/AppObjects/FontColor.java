package com.LanmeRio.AppObjects;

/**
 * A named font colour; the code is "#rrggbb".
 */
public class FontColor {

	private String ColorName, ColorCode;

	public FontColor(String colorName, String colorCode) {
		ColorName = colorName;
		ColorCode = colorCode;
	}

	public String getColorName() { return ColorName; }
	public String getColorCode() { return ColorCode; }
}
