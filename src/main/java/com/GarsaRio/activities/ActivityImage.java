/*
 * Shows the photos of one album. It reads the album id and name from the launching intent,
 * requests that album's photo list, parses the JSON into ImageModel items and binds them to a
 * ListView through ImageAdapter. The network callback posts to the UI thread before it touches
 * views. Tapping a row stores its position in preferences and opens ActivityImageDownload with the
 * album name and the tapped model.
 */
package com.GarsaRio.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.GarsaRio.adapter.ImageAdapter;
import com.GarsaRio.model.ImageModel;
import com.GarsaRio.services.RequestService;
import com.GarsaRio.services.ServiceCallBack;
import com.GarsaRio.services.ServiceURL;
import com.GarsaRio.utils.Common;
import com.GarsaRio.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityImage extends Activity
{
	private ListView listImage;
	ArrayList<ImageModel> imageModelArrayList = new ArrayList<ImageModel>();
	/**
	 * Static, so the values outlive this screen and are overwritten by the next album opened;
	 * getImageDownloadURLS reads albumId from here.
	 */
	public static String albumId, albumname;
	ImageAdapter imgAdapter;
	ImageModel imageModel;
	private ProgressBar pb;
	/**
	 * Holds the number of photos in the last parsed response.
	 */
	public int imgCount;
	Context context;
	TextView pageTitle;
	Utils utils;

	TextView txtImgAlbumTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		utils = Utils.getInstance();
		utils.setFullScreen(context);
		setContentView(R.layout.activity_image);

		listImage = (ListView) findViewById(R.id.image_list);
		pb = (ProgressBar) findViewById(R.id.pb);
		txtImgAlbumTitle = (TextView) findViewById(R.id.txtImgAlbumTitle);

		// The extras are read on every start: a re-created screen gets the same intent back, even
		// after the process was ended.
		Bundle extras = getIntent().getExtras();
		if(extras == null)
		{
			// Without extras no request is made and the click listener is never attached, so the
			// list stays empty.
			return;
		}
		else
		{
			albumId = getIntent().getStringExtra("ALBUM_ID");
			albumname = getIntent().getStringExtra("ALBUM_NAME");
			txtImgAlbumTitle.setText(albumname);
			txtImgAlbumTitle.setTypeface(Common.getInstance().getGothic(this));
			txtImgAlbumTitle.setTextSize(27);
		}

		getImageDownloadURLS();
		listImage.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// position indexes the same list that was handed to the adapter, so each row
				// matches its model.
				ImageModel imageModel = imageModelArrayList.get(position);
				Common.getInstance().saveImagePositionInPreference(context, position);
				Intent intent = new Intent(context, ActivityImageDownload.class);
				intent.putExtra("ALBUM_NAME", albumname);
				intent.putExtra("IMAGE_MODEL", imageModel);
				context.startActivity(intent);
			}
		});
	}

	// get the list of image from the server
	public void getImageDownloadURLS()
	{
		RequestService rs = new RequestService();
		// For example, an albumId of "7" gives ServiceURL.IMAGE_DETAILS followed by "7/photoList".
		String url = ServiceURL.IMAGE_DETAILS + albumId + "/photoList";

		// Clearing first keeps a repeated call from appending a second copy of the photos.
		imageModelArrayList.clear();
		rs.CallGetWebServices(context, url, new ServiceCallBack()
		{
			@Override
			public void SuccessCallbak(final String resp)
			{
				// context was set to this activity in onCreate, so the cast holds.
				final Activity act = (Activity) context;
				act.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{

						// A null response leaves the progress bar running and shows no message.
						if(resp != null)
						{
							try
							{
								JSONObject jsonObject = new JSONObject(resp);
								JSONArray imageArray = jsonObject.getJSONArray("photos");

								imgCount = imageArray.length();

								for(int i = 0 ; i < imgCount ; i++)
								{

									imageModel = new ImageModel();
									JSONObject imageObject = imageArray.getJSONObject(i);

									// A photo with a missing key throws, so the list is never
									// shown and the user is told. Photos read before it stay in
									// imageModelArrayList.
									imageModel.id = imageObject.getString("id");
									imageModel.title = imageObject.getString("title");
									imageModel.url = imageObject.getString("url");
									imageModel.setThumbNail(imageObject.getString("thumb"));

									imageModelArrayList.add(imageModel);

								}
								// A new adapter is built on every success over the shared list,
								// with the album name for its rows.
								imgAdapter = new ImageAdapter(context, imageModelArrayList, albumname);
								listImage.setAdapter(imgAdapter);
								listImage.setVisibility(View.VISIBLE);
								pb.setVisibility(View.GONE);

							}

							catch(JSONException e)
							{
								e.printStackTrace();
								// Parse failures go to the same handler as request errors: the
								// spinner hides and a toast appears.
								ErrorCallbak(e.toString());
							}
						}

					}
				});
			}

			@Override
			public void ErrorCallbak(String resp)
			{
				pb.setVisibility(View.GONE);
				Toast.makeText(context, R.string.service_error, Toast.LENGTH_LONG).show();
			}
		});
	}

}
