/*
 * Caches one Typeface per font file path for the whole process, so a file is read from disk only
 * the first time its path is asked for.
 */
package com.LanmeRio.AppManager;

import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces made from font files, each file read once.
 */
public class MTextFont {

	private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

	/**
	 * Synchronized so that two callers cannot both miss the cache and load the same file twice.
	 */
	public static synchronized Typeface get(String fontFilePath) {
		Typeface typeface = cache.get(fontFilePath);
		if (typeface == null) {
			typeface = Typeface.createFromFile(fontFilePath);
			cache.put(fontFilePath, typeface);
		}
		return typeface;
	}
}
