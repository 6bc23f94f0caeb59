/*
 * Shows FragmentImageOrientation full screen over the activity's whole content area, handing it
 * the image title that an earlier screen stored through Common.
 */
package com.GarsaRio.activities;

import android.app.Activity;
import android.os.Bundle;

import com.GarsaRio.fragment.FragmentImageOrientation;
import com.GarsaRio.utils.Common;
import com.GarsaRio.utils.Utils;

/**
 * Asks to turn the device; FragmentImageOrientation opens the photo viewer in landscape.
 */
public class ActivityImageOrientation extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utils.getInstance().setFullScreen(this);
		// A title that was never stored reaches the fragment as an empty string, not null, because
		// Common reads with a default of "".
		getFragmentManager().beginTransaction()
				.add(android.R.id.content, FragmentImageOrientation.newInstance(Common.getInstance().getImageTitle(this)))
				.commit();
	}
}
