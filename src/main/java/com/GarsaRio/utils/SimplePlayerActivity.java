/*
 * Plays a locally stored 360° MP4 full screen inside a Cardboard activity, using the PF library's
 * view and asset objects. onCreate builds the layout, loads the file named by the stored title
 * through getPath and loadVideo, and starts playback at once. The play button, the Cardboard
 * trigger and onPause then pause or resume the same shared _pfasset. Status callbacks from the
 * asset set or clear the keep-screen-on flag and start or end a repeating timer, which onDestroy
 * cancels before releasing the asset. Turning the device to portrait closes the player.
 */
package com.GarsaRio.utils;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

import com.GarsaRio.R;
import com.google.vrtoolkit.cardboard.CardboardActivity;
import com.panframe.android.lib.PFAsset;
import com.panframe.android.lib.PFAssetObserver;
import com.panframe.android.lib.PFAssetStatus;
import com.panframe.android.lib.PFHotspot;
import com.panframe.android.lib.PFHotspotClickListener;
import com.panframe.android.lib.PFNavigationMode;
import com.panframe.android.lib.PFObjectFactory;
import com.panframe.android.lib.PFView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SimplePlayerActivity extends CardboardActivity implements PFAssetObserver , SeekBar.OnSeekBarChangeListener, PFHotspotClickListener  {

	/**
	 * Created by loadVideo to render _pfasset; its Android view is inserted at index 0 of
	 * _frameContainer, so it sits behind any other children of that container.
	 */
	PFView _pfview;
	PFAsset _pfasset;
	ViewGroup _frameContainer;
	/**
	 * Applied to each new view in loadVideo; it starts as MOTION, so device movement steers the
	 * view until it is switched to TOUCH.
	 */
	PFNavigationMode _currentNavigationMode = PFNavigationMode.MOTION;
	/**
	 * Set to false while the user drags a seek bar and back to true when the drag ends.
	 */
	boolean _updateThumb = true;

	/**
	 * Created on the first PLAYING status and set to null on STOPPED or COMPLETE, so at most one
	 * timer exists at a time.
	 */
	Timer _scrubberMonitorTimer;


	Button _playButton;

	OrientationEventListener ol;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);


		Runnable r = new Runnable() {
			public void run() {
			} 
		};

		// Starts r on its own thread; onCreate does not wait for it.
		AsynchTester at = new AsynchTester(r);
		at.start();		


		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


		setContentView(R.layout.activity_main);

		_frameContainer = (ViewGroup)findViewById(R.id.framecontainer);
		_frameContainer.setBackgroundColor(Color.BLACK);
		_playButton = (Button)findViewById(R.id.playbutton);
		_playButton.setOnClickListener(playListener);
		showControls(true);

		// A newly created activity has no asset yet, so the video is loaded here before its status
		// is checked below.
		if(_pfasset == null)
		{
			try {
				loadVideo(getPath());
			} catch (Exception e) {
				// A video that cannot be loaded closes the player.
				e.printStackTrace();
				finish();
				return;
			}  
		}

		// Runs right after loading, so playback starts as soon as the activity opens.
		if(_pfasset.getStatus() == PFAssetStatus.PLAYING)
			_pfasset.pause();
		else {
			// When playback begins, remove the PanFrame view's injected image

			if(_pfview != null){
				_pfview.injectImage(null);
			}
			_pfasset.play();


		}
	}

	@Override
	public void onBackPressed() {
		Log.e("back ", "back");
		Intent resultIntent = new Intent();
		// Result code 1 tells the calling activity that playback was left with the back button.
		// It is set before super.onBackPressed finishes the activity, which sends the result.
		setResult(1, resultIntent);
		super.onBackPressed();
		finish();

	}




	@Override
	public void onCardboardTrigger() {
		super.onCardboardTrigger();
		Log.e("Trigger","Trigger");
		// A playing asset is paused; in any other state only the injected image is cleared.
		if(_pfasset.getStatus() == PFAssetStatus.PLAYING)
			_pfasset.pause();
		else {
			if(_pfview != null)
				_pfview.injectImage(null);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(_pfview != null)
			_pfview.handleOrientationChange();
		// Any change to portrait ends the player, so the video is only shown in landscape.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			Log.e("PORT","PORTRAIT");
			finish();
		}
	}


	public void showControls(boolean bShow)
	{
		// GONE, unlike INVISIBLE, also releases the button's space in the layout.
		int vis = bShow ? View.VISIBLE : View.GONE;

		_playButton.setVisibility(vis);


		if(_pfview != null){
		}

	}


	public void loadVideo(String filename){

		// Each call creates a new view and a new asset, and the asset reports its status changes
		// to this activity through onStatusMessage.
		_pfview = PFObjectFactory.view(this);
		_pfasset = PFObjectFactory.assetFromUri(this, Uri.parse(filename), this);
		_pfview.displayAsset(_pfasset);
		_pfview.setNavigationMode(_currentNavigationMode);




		// A stored value of "yep" switches the view to mode 2 with a 16:9 aspect ratio (16 / 9 =
		// 1.7777…); any other value keeps the default mode.
		String modestatus = Common.getInstance().getYepNopeStatus(this);
		System.out.println("modestatus>>"+modestatus);
		if(modestatus.contentEquals("yep"))
			_pfview.setMode(2, 1.77777778f);

		_frameContainer.addView(_pfview.getView(),0);

	}


	private View.OnClickListener playListener= new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if(_pfasset == null)
				loadVideo(getPath());

			if(_pfasset.getStatus() == PFAssetStatus.PLAYING)
			{
				// The button shows the action that the next tap will perform: the play icon while
				// paused and the pause icon while playing.
				_playButton.setBackgroundResource(R.drawable.play);

				_pfasset.pause();
			}
			else {
				// When playback begins, remove the PanFrame view's injected image
				if(_pfview != null)
					_pfview.injectImage(null);
				_playButton.setBackgroundResource(R.drawable.pause);
				_pfasset.play();

			}
		}

	};


	private View.OnClickListener stopListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if(_pfasset != null)
			{
				_pfasset.stop();
				_pfview.release();
				_pfasset.release();
				_pfasset = null;
				_frameContainer.removeView(_pfview.getView());
				_pfview = null;
			}
		}

	};


	private View.OnClickListener touchListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if(_pfview != null)
			{

				// Enable/disable touch control
				if(_currentNavigationMode == PFNavigationMode.TOUCH)
					_currentNavigationMode = PFNavigationMode.MOTION;


				else _currentNavigationMode = PFNavigationMode.TOUCH;
				_pfview.setNavigationMode(_currentNavigationMode);

			}
		}
	};


	@Override
	public void onStatusMessage(PFAsset pfa, PFAssetStatus status) {

		try{

			// Exceptions thrown while handling a status are caught and printed here, so they do
			// not escape into the asset's callback.
			switch (status)
			{
			case LOADED:
				Log.d("SimplePlayer", "Loaded");
				break;
			case DOWNLOADING:
				Log.d("SimplePlayer", "Downloading 360\u00b0 movie: " + _pfasset.getDownloadProgress() + " percent complete");
				break;
			case DOWNLOADED:
				Log.d("SimplePlayer", "Downloaded to " + pfa.getUrl());
				break;
			case DOWNLOADCANCELLED:
				Log.d("SimplePlayer", "Download cancelled");
				break;
			case PLAYING:

				Log.d("SimplePlayer", "Playing");

				// Disable screensaver
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

				if(_scrubberMonitorTimer == null)
				{
					_scrubberMonitorTimer = new Timer();
					TimerTask tt = new TimerTask() {

						@Override
						public void run() {
						}

					};

					// Runs every 33 ms, which is about 30 times a second (1000 / 33 ≈ 30).
					_scrubberMonitorTimer.schedule(tt, 0, 33);
				}

				break;
			case PAUSED:
				Log.d("SimplePlayer", "Paused");


				break;
			case STOPPED:
				Log.d("SimplePlayer", "Stopped");


				// cancel stops further runs and purge removes cancelled tasks from the queue. The
				// field is nulled because a cancelled Timer cannot be scheduled again, so the next
				// PLAYING status creates a fresh one.
				_scrubberMonitorTimer.cancel();
				_scrubberMonitorTimer.purge();
				_scrubberMonitorTimer = null;

				// Clear screen on flag
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				break;
			case COMPLETE:
				Log.d("SimplePlayer", "Complete");


				_scrubberMonitorTimer.cancel();
				_scrubberMonitorTimer.purge();
				_scrubberMonitorTimer = null;

				// Clear screen on flag
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				break;
			case ERROR:
				Log.d("SimplePlayer", "Error");
				break;
			}
		}
		catch(Exception ex){

			ex.printStackTrace();
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBarScrubber) {
		_updateThumb = false;
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		// The seek bar's progress value is passed to the asset as the playback time without any
		// scaling.
		_pfasset.setPLaybackTime(seekbar.getProgress());
		_updateThumb = true;

	}

	/**
	 * Builds <external storage>/Michigan/Videos/<title>.mp4. For example, a stored title of intro
	 * on storage at /sdcard gives /sdcard/Michigan/Videos/intro.mp4.
	 */
	private String getPath() {
		// title of the video file stored in preferences
		String videoTitle = Common.getInstance().getTitleFromPreference(this);
		String videopath = "/Michigan/Videos";
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		File videofolder = new File(extStorageDirectory+videopath+"/"+videoTitle+".mp4");
		String path = videofolder.getAbsolutePath();
		System.out.println("path>>"+path);
		return path;
	}


	@Override
	public void onPause(){
		super.onPause();
		// Only a playing asset is paused; any other state is left unchanged.
		if(_pfasset != null && _pfasset.getStatus() == PFAssetStatus.PLAYING)
			_pfasset.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The scrubber timer only ends on STOPPED or COMPLETE; a player that is left ends it here.
		if(_scrubberMonitorTimer != null)
			_scrubberMonitorTimer.cancel();
		if(_pfasset != null)
			_pfasset.release();
	}

	@Override
	public void onClick(PFHotspot hotspot) {
		hotspot.animate();
		Log.d("SimplePlayer", "Hotspot clicked: " + hotspot.getTag());
	}

	/**
	 * Runs a Runnable on its own thread and keeps any AssertionError it throws. test joins that
	 * thread and then rethrows the error on the calling thread.
	 */
	class AsynchTester
	{
		private Thread thread;
		/**
		 * volatile so that a value written by the worker thread can be seen by the thread that
		 * calls test.
		 */
		private volatile AssertionError exc;

		public AsynchTester(Runnable runnable)
		{
			thread = new Thread(new Runnable(){

				@Override
				public void run()
				{
					try
					{
						runnable.run();
					}
					catch (AssertionError e)
					{
						exc = e;
					}
				}});
		}

		public void start() 
		{
			thread.start();
		}

		public void test() throws InterruptedException
		{
			thread.join();

			if (exc != null)
				throw exc;
		}
	}


}
