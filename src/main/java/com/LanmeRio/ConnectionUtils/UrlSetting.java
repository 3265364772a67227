package com.LanmeRio.ConnectionUtils;

import android.content.Context;

import com.LanmeRio.AlQuranMal.R;

/**
 * The server's addresses: the base address is the string resource server_url, each index adds
 * its path.
 */
public class UrlSetting {

	public static String getUrl(Context context, int index) {
		String path;
		switch (index) {
		case 0: path = "surahlist"; break;
		case 1: path = "ayahlist"; break;
		case 3: path = "audio/"; break;
		case 4: path = "translation/"; break;
		case 5: path = "qarilist"; break;
		case 6: path = "fonts/"; break;
		default: throw new IllegalArgumentException("No url " + index);
		}
		return context.getString(R.string.server_url) + path;
	}
}
