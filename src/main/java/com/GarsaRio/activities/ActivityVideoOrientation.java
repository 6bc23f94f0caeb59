/*
 * Shows FragmentOrientation full screen over the activity's whole content area, passing it the
 * video title stored in shared preferences through Common.
 */
package com.GarsaRio.activities;

import android.app.Activity;
import android.os.Bundle;

import com.GarsaRio.fragment.FragmentOrientation;
import com.GarsaRio.utils.Common;
import com.GarsaRio.utils.Utils;

/**
 * Asks to turn the device; FragmentOrientation opens the video player in landscape.
 */
public class ActivityVideoOrientation extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utils.getInstance().setFullScreen(this);
		// An unset title arrives as an empty string, since Common reads with a default of "".
		getFragmentManager().beginTransaction()
				.add(android.R.id.content, FragmentOrientation.newInstance(Common.getInstance().getVideoTitle(this)))
				.commit();
	}
}
