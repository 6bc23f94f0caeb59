/*
 * Builds the panorama view in onCreate from preferences and the photo file on disk, and releases
 * it in onDestroy.
 */
package com.GarsaRio.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.panframe.android.lib.PFObjectFactory;
import com.panframe.android.lib.PFView;

/**
 * Shows the downloaded HD photo in the 360° view, side by side for the headset in "yep" mode.
 */
public class ImagePlayerActivity extends Activity {

	PFView _pfview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must come before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Utils.getInstance().setFullScreen(this);

		_pfview = PFObjectFactory.view(this);
		// Any status other than "yep", including an unset one that reads as "", keeps the single
		// view.
		if (Common.getInstance().getYepNopeStatus(this).contentEquals("yep"))
			_pfview.setMode(2, 1.77777778f);
		String path = Common.getInstance().getImageTitleFromPreference(this);
		_pfview.injectImage(Utils.getInstance().getBitmapFromDisk(path));
		setContentView(_pfview.getView());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		_pfview.release();
	}
}
