/*
 * Asks whether the user will view the stored image in a cardboard viewer, titling the screen with
 * the image title kept in Common. Each button saves "yep" or "nope" through Common, then opens
 * ActivityImagePutInCardBoard for yep or ActivityImageOrientation for nope. finish() takes this
 * screen off the back stack, so Back from the next screen skips it.
 */
package com.GarsaRio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.GarsaRio.utils.Common;
import com.GarsaRio.utils.Utils;

public class ActivityImageCardBoard extends Activity
{
	TextView txtCardboardTitle;
	Button nope, yep;
	Utils utils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		utils = Utils.getInstance();
		utils.setFullScreen(this);
		setContentView(R.layout.activity_card_board);

		txtCardboardTitle = (TextView) findViewById(R.id.txtCardboardTitle);
		txtCardboardTitle.setText(Common.getInstance().getImageTitle(this));
		txtCardboardTitle.setTypeface(Common.getInstance().getGothic(this));
		txtCardboardTitle.setTextSize(27);
		yep = (Button) findViewById(R.id.yep);
		nope = (Button) findViewById(R.id.nope);

		yep.setTypeface(Common.getInstance().getGothic(this));
		nope.setTypeface(Common.getInstance().getGothic(this));

		yep.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The choice is saved before the next activity starts, so it is already stored
				// when that screen opens.
				Common.getInstance().setYepNopeStatus(ActivityImageCardBoard.this, "yep");
				Intent intent = new Intent(ActivityImageCardBoard.this, ActivityImagePutInCardBoard.class);
				startActivity(intent);
				finish();
			}
		});

		nope.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Common.getInstance().setYepNopeStatus(ActivityImageCardBoard.this, "nope");
				Intent intent = new Intent(ActivityImageCardBoard.this, ActivityImageOrientation.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
