/*
 * Full-screen screen that asks yes or no before a video, showing the video title read through
 * Common. Each button records "yep" or "nope" with Common.setYepNopeStatus, then opens
 * ActivityVideoPutInCardBoard or ActivityVideoOrientation and finishes, so back skips this screen.
 */
package com.GarsaRio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.GarsaRio.utils.Common;

public class ActivityVideoCardBoard extends Activity{
	
	Button yep,nope;
	TextView txtCardboardTitle;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Below Jelly Bean the window fullscreen flag is used; from Jelly Bean on the decor view's
		// system UI flag hides the status bar instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			View decorView = this.getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
		
		setContentView(R.layout.activity_card_board);
		yep = (Button) findViewById(R.id.yep);
		nope = (Button) findViewById(R.id.nope);
		yep.setTypeface(Common.getInstance().getGothic(this));
		nope.setTypeface(Common.getInstance().getGothic(this));
		
		txtCardboardTitle = (TextView) findViewById(R.id.txtCardboardTitle);
		txtCardboardTitle.setText(Common.getInstance().getVideoTitle(this));
		txtCardboardTitle.setTypeface(Common.getInstance().getGothic(this));
		txtCardboardTitle.setTextSize(27);
		
		yep.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The choice is stored before the next screen starts, so it is already set when
				// that screen is created.
				Common.getInstance().setYepNopeStatus(ActivityVideoCardBoard.this, "yep");
				Intent intentYep = new Intent(ActivityVideoCardBoard.this,ActivityVideoPutInCardBoard.class);
				startActivity(intentYep);
				finish();
			}
		});
		
		nope.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.getInstance().setYepNopeStatus(ActivityVideoCardBoard.this, "nope");
				Intent intentNope = new Intent(ActivityVideoCardBoard.this,ActivityVideoOrientation.class);
				startActivity(intentNope);
				finish();
			}
		});
	}
}
