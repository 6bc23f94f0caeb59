package com.GarsaRio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

/**
 * Keeps the values that the screens hand on to each other in the app's shared preferences.
 */
public class Common {

	private static Common singleton = new Common();

	private Common() { }

	public static Common getInstance() {
		return singleton;
	}

	private SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	private void save(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).apply();
	}

	/* An unset value reads as "", never null. */
	private String read(Context context, String key) {
		return preferences(context).getString(key, "");
	}

	/* "yep" when the user has a Cardboard headset, "nope" when not. */
	public void setYepNopeStatus(Context context, String status) {
		save(context, "yepNopeStatus", status);
	}

	public String getYepNopeStatus(Context context) {
		return read(context, "yepNopeStatus");
	}

	public void setVideoTitle(Context context, String title) {
		save(context, "videoTitle", title);
	}

	public String getVideoTitle(Context context) {
		return read(context, "videoTitle");
	}

	public void setImageTitle(Context context, String title) {
		save(context, "imageTitle", title);
	}

	public String getImageTitle(Context context) {
		return read(context, "imageTitle");
	}

	/* The title whose file the video player opens. */
	public void saveTitleInPreference(Context context, String title) {
		save(context, "title", title);
	}

	public String getTitleFromPreference(Context context) {
		return read(context, "title");
	}

	/* The path of the downloaded HD photo that the photo viewer shows. */
	public void saveImageTitleInPreference(Context context, String path) {
		save(context, "imagePath", path);
	}

	public String getImageTitleFromPreference(Context context) {
		return read(context, "imagePath");
	}

	public void saveImagePositionInPreference(Context context, int position) {
		preferences(context).edit().putInt("imagePosition", position).apply();
	}

	public boolean checkWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}

	public Typeface getRoboto(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
	}

	public Typeface getGothic(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/CenturyGothic.ttf");
	}
}
