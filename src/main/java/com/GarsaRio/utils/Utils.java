/*
 * Keeps one shared Utils instance with helpers for activities. They cover a non-cancelable
 * indeterminate progress dialog, full-screen mode chosen by API level, deleting a .png or .mp4
 * file by base name from a folder, and decoding a bitmap from a file path. The methods share no
 * state, so they can be called in any order.
 */
package com.GarsaRio.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.GarsaRio.R;

import java.io.File;

public class Utils {

	
	/**
	 * Created when the class loads, so getInstance returns the same object every time without
	 * locking.
	 */
	private static Utils singleton = new Utils();

	/* A private Constructor prevents any other 
	 * class from instantiating.
	 */
	
	private Utils() { }

	/* Static 'instance' method */
	public static Utils getInstance() {
		return singleton;
	}

	/* Other methods protected by singleton-ness */
	protected static void demoMethod() {
	}

	public ProgressDialog getProgressBar(Context context) {

		// show runs before setContentView, so the dialog's own content is built first and then
		// replaced by the custom layout.
		final ProgressDialog progressBar = new ProgressDialog(context, R.style.ProgressDialogTheme);
		progressBar.show();
		progressBar.setContentView(R.layout.progresslayout); 
		progressBar.setIndeterminate(true);
		// The user cannot cancel the dialog, so the caller must dismiss the returned dialog
		// itself.
		progressBar.setCancelable(false);

		return progressBar;
	}

	public void setFullScreen(Context context) {
		// context must be an Activity, or the cast throws ClassCastException. Below Jelly Bean the
		// fullscreen window flag is used; from Jelly Bean on, the decor view's system UI
		// visibility hides the status bar.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { // ye olde method
			((Activity) context).getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else { // Jellybean and up, new hotness
			View decorView = ((Activity) context).getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}	
	}

	

	public void deleteFile(File imagefolder, String inputFile) {
		try {
			if (imagefolder.exists()) {

				// The folder /sdcard/img with the name cover gives /sdcard/img/cover.png. The
				// boolean result of delete is not checked, so a missing file changes nothing.
				new File(imagefolder + "/" + inputFile + ".png").delete();

			}
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}
	}

	public void deleteVideoFile(File videofolder, String inputFile) {
		try {
			if (videofolder.exists()) {

				new File(videofolder + "/" + inputFile + ".mp4").delete();
				Log.d("File", "Video File " + videofolder + "/" + inputFile
						+ ".mp4 deleted");

			}
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}
	}


	public Bitmap getBitmapFromDisk(String path) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// ARGB_8888 keeps full alpha at 4 bytes per pixel. decodeFile returns null when the file
		// cannot be decoded.
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;   
		Bitmap image = BitmapFactory.decodeFile(path,bitmapOptions);
		return image;
	}



}
