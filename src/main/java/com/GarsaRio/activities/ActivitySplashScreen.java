/*
 * Shows a full-screen splash image with a spinner, checks connectivity, and either offers only an
 * exit or fetches the channel list. getChannelInfo calls RequestService with
 * ServiceURL.CHANNEL_DETAILS; SuccessCallbak parses a JSON array of objects with an "id", stores
 * an id in the static ServiceURL.CHANNEL_KEY and opens ActivityHome, finishing this screen. Any
 * service or parse error dismisses the spinner and shows a dialog whose only button exits.
 */
package com.GarsaRio.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.GarsaRio.model.ChannelModel;
import com.GarsaRio.services.RequestService;
import com.GarsaRio.services.ServiceCallBack;
import com.GarsaRio.services.ServiceURL;
import com.GarsaRio.utils.ConnectionDetector;
import com.GarsaRio.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplashScreen extends Activity
{
	private static int SPLASH_TIME_OUT = 10000;
	ArrayList <ChannelModel> channelModelArrayList = new ArrayList<ChannelModel>();
	ChannelModel channelModel;
	Boolean isConnected = false;
	private ProgressDialog progressBar;
	AlertDialog dialog;
	Utils utils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		utils = Utils.getInstance();
		utils.setFullScreen(this);
		
		ImageView splashImage = new ImageView (this);
		splashImage.setImageResource(R.drawable.michigansplash);
		splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(splashImage);
		
		progressBar = new ProgressDialog(ActivitySplashScreen.this,
				R.style.ProgressDialogTheme);
		
		progressBar.show();
		// The custom layout is set after show(), so it replaces the content ProgressDialog sets up
		// when first shown.
		progressBar.setContentView(R.layout.progresslayout);
		progressBar.setIndeterminate(true);
		progressBar.setCancelable(false);
		
		
		ConnectionDetector connection = new ConnectionDetector(ActivitySplashScreen.this);
		// Without a connection no request is made; the dialog offers only Exit, which finishes
		// this screen.
		isConnected = connection.isConnectingToInternet();
		
		/*If connection is not available*/
		if (!isConnected)
		{
			AlertDialog.Builder builder1 = new AlertDialog.Builder(ActivitySplashScreen.this);
			builder1.setTitle(getResources().getString(R.string.connectionerror));
			builder1.setCancelable(false);
			builder1.setPositiveButton("Exit", new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
					
				}
			});
			
			dialog = builder1.create();
			dialog.show();
			progressBar.dismiss();
			
		}else{
			getChannelInfo();
		}
	}
	
	private void goToHome()
	{
		Intent i = new Intent(ActivitySplashScreen.this,ActivityHome.class);
		startActivity(i);
		// Finishing removes the splash from the back stack, so back from the home screen does not
		// return here.
		finish();
	}

	private void getChannelInfo()
	{
		RequestService rs = new RequestService();
		String url = ServiceURL.CHANNEL_DETAILS;
		// Cleared before each request so a repeated call does not append to earlier results.
		channelModelArrayList.clear();
		rs.CallGetWebServices(ActivitySplashScreen.this, url, new ServiceCallBack()
		{

			@Override
			public void SuccessCallbak(String resp) {
				if(resp!=null){
					try {
						JSONArray channelArray = new JSONArray(resp);
						// Every element must be an object with an "id" string; a missing key
						// throws a JSONException, handled like any other parse error.
						for (int i = 0; i < channelArray.length(); i++) {
							channelModel = new ChannelModel();
							JSONObject channelObject = channelArray.getJSONObject(i);
							channelModel.id = channelObject.getString("id");
							channelModelArrayList.add(channelModel);
						}
						
						// CHANNEL_KEY takes the id of the last channel in the array. An empty
						// array leaves channelModel null: the exception is caught below.
						ServiceURL.CHANNEL_KEY = channelModel.id;
						progressBar.dismiss();
						goToHome();
					}catch (Exception ex) {
						// On a parse error or no channel, as on ErrorCallbak, the user is told
						// and can only leave.
						ex.printStackTrace();
						showServiceError();
					}
				}
			}
			
			@Override
			public void ErrorCallbak(String resp)
			{
				showServiceError();
			}
		});
	}

	/**
	 * Shared by both failure paths: the spinner is dismissed and the dialog cannot be cancelled,
	 * so Exit is the only way on.
	 */
	private void showServiceError()
	{
		progressBar.dismiss();
		new AlertDialog.Builder(this).setTitle(R.string.service_error).setCancelable(false)
				.setPositiveButton("Exit", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						finish();
					}
				}).show();
	}
}
