package com.GarsaRio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.GarsaRio.fragment.FragmentImagePutInCardBoard;
import com.GarsaRio.utils.Common;
import com.GarsaRio.utils.ImagePlayerActivity;
import com.GarsaRio.utils.Utils;

/**
 * Asks to put the phone in the headset, then opens the photo viewer after TIME_OUT.
 */
public class ActivityImagePutInCardBoard extends Activity
{
	/**
	 * The same wait as FragmentVideoPutInCardBoard's TIME_OUT, in milliseconds.
	 */
	private static final int TIME_OUT = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utils.getInstance().setFullScreen(this);
		getFragmentManager().beginTransaction()
				.add(android.R.id.content, FragmentImagePutInCardBoard.newInstance(Common.getInstance().getImageTitle(this)))
				.commit();
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Left with Back before the time is up: no viewer.
				if (!isFinishing())
				{
					startActivity(new Intent(ActivityImagePutInCardBoard.this, ImagePlayerActivity.class));
					finish();
				}
			}
		}, TIME_OUT);
	}
}
