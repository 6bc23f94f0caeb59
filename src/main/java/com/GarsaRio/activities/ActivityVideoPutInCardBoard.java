package com.GarsaRio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.GarsaRio.fragment.FragmentVideoPutInCardBoard;
import com.GarsaRio.utils.Common;
import com.GarsaRio.utils.SimplePlayerActivity;
import com.GarsaRio.utils.Utils;

/**
 * Asks to put the phone in the headset, then opens the video player after the fragment's TIME_OUT.
 */
public class ActivityVideoPutInCardBoard extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utils.getInstance().setFullScreen(this);
		FragmentVideoPutInCardBoard fragment = FragmentVideoPutInCardBoard.newInstance(Common.getInstance().getVideoTitle(this));
		getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Left with Back before the time is up: no player.
				if (!isFinishing())
				{
					startActivity(new Intent(ActivityVideoPutInCardBoard.this, SimplePlayerActivity.class));
					finish();
				}
			}
		}, fragment.TIME_OUT);
	}
}
