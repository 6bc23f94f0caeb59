/*
 * Shows one image from an album with a thumbnail and a circular download button, downloads its
 * full-size version to external storage on request, and opens a cardboard viewer once that file
 * exists. onCreate reads the ImageModel and album name from the intent, then setUpSizes builds
 * paths under <external storage>/Michigan/Images/<album>/ and labels the button "view" or
 * "download" by whether the _HD.png file exists. The button's text doubles as state: onClick and
 * downloadImage branch on whether it reads download, x (cancel) or view. DownloadImage writes the
 * file in the background while onProgressUpdate fills the ring, and onDestroy cancels the task and
 * deletes files while partiallyDownloaded is true.
 */
package com.GarsaRio.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarsaRio.model.ImageModel;
import com.GarsaRio.utils.Common;
import com.GarsaRio.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.pie.holocircularprogressbar.HoloCircularProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ActivityImageDownload extends Activity implements View.OnClickListener{
	public static String TAG = ActivityImageDownload.class.getSimpleName();
	
	private TextView header;
	private ImageView imgThumbNail;
	private TextView txtDescription,txtImgDownloadTitle;
	private RelativeLayout bottomRL;
	
	String extStorageDirectory;
	ArrayList<String> deviceVideoList = new ArrayList<String>();
	static String alertOption;
	public static PlayVideoCallBack callback;
	public int imageCount;
	public static TextView txtMb;
	
	ArrayList<ImageModel> imageModelArrayList= new ArrayList<ImageModel>();
	/**
	 * Static, so a newer instance of this screen replaces it; DownloadImage and deleteCorruptFile
	 * read it for the file titles.
	 */
	static ImageModel imageModel;
	String imageFolder;
	File imagefolder;
	/**
	 * Static like txtDownload; setUpViews rebinds both to the current screen's views on each
	 * create.
	 */
	static HoloCircularProgressBar btnDownload;
	private static TextView txtDownload;
	/**
	 * True from the moment a click asks for a download until onPostExecute clears it; onDestroy
	 * uses it to decide whether files are deleted.
	 */
	Boolean partiallyDownloaded = false;
	String albumName,completeFilePath;
	/**
	 * Thumbnail path <folder>/<title>.png, checked to decide between loading the thumbnail from
	 * disk or from the network.
	 */
	File imageFile = null;
	Bitmap bitmap;
	Utils utils;
	String downloadUrl = null;
	/**
	 * Path of the <title>_HD.png file; set in setUpSizes and set again in doInBackground before
	 * writing.
	 */
	String downloadedImage;
	/**
	 * The latest task started by startDownload; null until the first download.
	 */
	DownloadImage downloadImageTask; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		utils = Utils.getInstance();
		utils.setFullScreen(this);
		// Has to run before setUpViews, because setUpSizes reads imageModel and albumName for the
		// title and the paths.
		getExtras(savedInstanceState);
		setContentView(R.layout.activity_image_desc);
		setUpViews();
	}

	/**
	 * Extras are read on every start: a recreated screen gets the same intent back, even after the
	 * process was ended.
	 */
	private void getExtras(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			// The model supplies both the URL used for the thumbnail and the HD download and the
			// thumbnail bitmap.
			imageModel = getIntent().getParcelableExtra("IMAGE_MODEL");
			albumName = getIntent().getExtras().getString("ALBUM_NAME");
			downloadUrl = imageModel.getUrl();
			bitmap  = imageModel.getBitmapImagethumb();
			Log.d("URL", "Download Url : "+downloadUrl);
		}
		else
		{
			// Only logged; imageModel then keeps whatever value the static field already held.
			Log.e(TAG, "Extras is NULL");
		}
	}
	
	private void setUpViews() {
		btnDownload = (HoloCircularProgressBar) findViewById(R.id.holoCircularDownload);
		txtDownload = (TextView) findViewById(R.id.txtDownload);
		bottomRL = (RelativeLayout) findViewById(R.id.bottom_r1);
		header = (TextView) findViewById(R.id.headerImage);
		imgThumbNail = (ImageView) findViewById(R.id.videoThumbnail);
		txtDescription = (TextView) findViewById(R.id.desc);
		txtImgDownloadTitle = (TextView) findViewById(R.id.txtImgDownloadTitle);
		
		// The whole bottom area is the click target; onClick matches it by view identity.
		bottomRL.setOnClickListener(this);
		setUpSizes();
	}
	
	private void setUpSizes() {
		
		btnDownload.setProgressBackgroundColor(getResources().getColor(R.color.circle_btn));
		txtDownload.setTypeface(Common.getInstance().getRoboto(this));
		
		btnDownload.setMarkerEnabled(false);
		txtDownload.setTextSize(16);
		btnDownload.setVisibility(View.VISIBLE);
		
		/*set title*/
		Common.getInstance().setImageTitle(this, imageModel.getTitle());
		txtImgDownloadTitle.setText(Common.getInstance().getImageTitle(this));
		txtImgDownloadTitle.setTypeface(Common.getInstance().getGothic(this));
		txtImgDownloadTitle.setTextSize(27);
		
		/*set up folder and urls*/
		imageFolder = "/Michigan/Images/"+albumName+"/";
		extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		imageFolder = extStorageDirectory+imageFolder;
		completeFilePath = imageFolder.toString()+imageModel.getTitle()+".png";
		imageFile = new File(completeFilePath);
		
		// Folders are made only when the canonical path stays inside <ext>/Michigan/Images, so an
		// album name that resolves elsewhere, for example with "..", creates nothing.
		if(!new File(imageFolder).exists() && isInsideImageFolder(new File(imageFolder))){
			new File(imageFolder).mkdirs();
		}
		
		/*Checks for HD if downloaded*/
		downloadedImage = imageFolder.toString()+imageModel.getTitle()+"_HD.png";
		Log.d("DD", "INIT  : "+downloadedImage);
		// An existing HD file sets the view label and passes its path to
		// Common.saveImageTitleInPreference.
		if(new File(downloadedImage).exists()){
			Log.d("HD", "HD Image exits at  "+downloadedImage);
			Common.getInstance().saveImageTitleInPreference(this, downloadedImage);
			txtDownload.setText(getResources().getString(R.string.view));
		}else{
			txtDownload.setText(getResources().getString(R.string.download));	
		}
		
		/*Checks for thumb if downloaded*/
		if(imageFile.exists()){
			Log.d("File", "THUMB Image exits....to show  = "+completeFilePath);
			Picasso.with(this).load(new File(completeFilePath)).into(imgThumbNail);
			// Only the disk branch stretches the image with FIT_XY; the network branch keeps the
			// layout's scale type.
			imgThumbNail.setScaleType(ImageView.ScaleType.FIT_XY);
		}else{
			/*download picasso*/
			Target target = new Target(){
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					// The loaded bitmap is only shown, not written to imageFile, so the next visit
					// loads it from the network again.
					imgThumbNail.setImageBitmap(bitmap);
				}
				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
					Log.e("Album", "Image Download failed");
				}
				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
					Log.d("Album", "Album onPrepareLoad");
				}	
			};
			// Picasso holds a Target only weakly: the image view keeps this one until it loads.
			imgThumbNail.setTag(target);
			Picasso.with(this).load(imageModel.getUrl()).into(target);
		}
		
		/*set header*/
		header.setTypeface(Common.getInstance().getGothic(this));
		header.setText(imageModel.getTitle()+" ");
	}
	
	/**
	 * Compares canonical paths, so ".." and links are resolved first; the separator check keeps
	 * <ext>/Michigan/Images2/x from matching the base. An IOException counts as outside.
	 */
	private boolean isInsideImageFolder(File file) {
		try {
			String base = new File(Environment.getExternalStorageDirectory(), "Michigan/Images").getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.equals(base) || path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	private void setTheImageInUI(String completeFilePath) {
		Bitmap bitmap = utils.getBitmapFromDisk(completeFilePath);
		imgThumbNail.setImageBitmap(bitmap);
	}
	
	/**
	 * Asks before downloading without wifi: OK calls startDownload directly, Cancel only closes
	 * the dialog and leaves the download label. Back or an outside touch does not close it.
	 */
	public void customAlert(final Activity activity, final String alertOption, String title, String description) {

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		
		// set title
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(description).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						startDownload();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}
	
	/**
	 * Stores the title through Common before starting ActivityImageCardBoard.
	 */
	public void playImage() {
		Common.getInstance().saveTitleInPreference(this, imageModel.getTitle());
		Intent cardboardIntent = new Intent(ActivityImageDownload.this, ActivityImageCardBoard.class);
		startActivity(cardboardIntent);
	}
	
	public static interface PlayVideoCallBack
	{
		public void onPlayButtonClicked(String videoPath);
	}
	
	/**
	 * The label is compared after trimming and ignoring case; any label other than view, including
	 * x, sets partiallyDownloaded and goes to downloadImage, which decides between cancel and
	 * start.
	 */
	public void onClick(View v) {
		if(v == bottomRL){
			if(txtDownload.getText().toString().trim().equalsIgnoreCase(getString(R.string.view))){
				partiallyDownloaded = false;
				playImage();
			}else{
				partiallyDownloaded = true;
				downloadImage();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only unfinished downloads are cleaned up: cancel(true) interrupts the task, then both
		// the thumbnail and the HD file are deleted.
		if(partiallyDownloaded){
			if(downloadImageTask!=null)
				downloadImageTask.cancel(true);
			deleteCorruptFile();
		}
	}
	
	/**
	 * Deletes <title>.png and <title>_HD.png in the album folder, each only when it exists and
	 * passes isInsideImageFolder, then resets the button. It is also called from doInBackground,
	 * which is why setDownloadCancelledUI posts to the UI thread.
	 */
	private void deleteCorruptFile() {
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		File albumFolder = new File(extStorageDirectory+"/Michigan/Images/"+albumName);
		if(albumFolder.exists()){
			
			File thumbFile =new File(albumFolder+File.separator+imageModel.title+".png");
			if(thumbFile.exists() && isInsideImageFolder(thumbFile)){
				Log.d("Del", "Deleting thumb");
				thumbFile.delete();
			}
			
			File hdFile = new File(albumFolder+File.separator+imageModel.title+"_HD.png");
			if(hdFile.exists() && isInsideImageFolder(hdFile)){
				Log.d("Del", "Deleting HD");
				
				hdFile.delete();
			}
			
			Log.d("File", "Deleting file success");
		}
		setDownloadCancelledUI();
	}
	
	public void downloadImage() {
		alertOption = "downloadImage";
		String title = getResources().getString(R.string.wifi_alert_title);
		String description = getResources().getString(R.string.wifi_alert_desc);
		String imagepath="/Michigan/Images";
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		// Only the base folder is made here; the album subfolder comes from setUpSizes.
		imagefolder =new File(extStorageDirectory+imagepath); 
		if(!imagefolder.exists()){
			imagefolder.mkdirs();
		}
		btnDownload.setVisibility(View.VISIBLE);
		btnDownload.setMarkerEnabled(false);
		
		// The x label means a download was started: a running task is cancelled, the button is
		// reset and any partial files are removed.
		if(txtDownload.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.x))){
			
			if(downloadImageTask!=null && downloadImageTask.getStatus() == AsyncTask.Status.RUNNING){
				Log.e("Download","Cancelling Download");
				downloadImageTask.cancel(true);
			}
			setDownloadCancelledUI();
			deleteCorruptFile();
			
		} else if (txtDownload.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.download))) {
			
			// Check for wifi connection only
			if (Common.getInstance().checkWifiConnected(
					ActivityImageDownload.this)) {
				startDownload();
			} else {
				customAlert(ActivityImageDownload.this,alertOption, title, description);
			}
		} else if (txtDownload.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.view))) {
			// With the view label nothing is downloaded; only the ring colour is reset.
			btnDownload.setProgressBackgroundColor(getResources().getColor(R.color.circle_btn));
		}
	}

	private void setDownloadCancelledUI() {
		// Posted to the UI thread because this can be reached from doInBackground's catch through
		// deleteCorruptFile; the ring goes back to 0 and the label to download.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				btnDownload.setProgressBackgroundColor(getResources().getColor(R.color.circle_btn));
				btnDownload.setProgress(0);
				btnDownload.setMarkerProgress(0);
				btnDownload.setMarkerEnabled(false);
				txtDownload.setText(getResources().getString(R.string.download));
				txtDownload.setTextSize(16);
			}
		});
	}

	private void startDownload() {
		/*Start the download*/
		downloadImageTask = new DownloadImage();
		downloadImageTask.execute(imageModel.getUrl());
		
		btnDownload.setProgressBackgroundColor(getResources().getColor(R.color.circle_btn));
		// Switching the label to x right after execute is what routes the next click to the cancel
		// branch; size 30 suits the single symbol.
		txtDownload.setText(getResources().getString(R.string.x));
		txtDownload.setTypeface(Common.getInstance().getRoboto(this));
		txtDownload.setTextSize(30);
	}

	/**
	 * Takes the URL, publishes whole percentages as strings and returns null.
	 */
	class DownloadImage extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				// Two requests are made: the opened connection only supplies the content length,
				// and url.openStream opens a second one for the body.
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file
				InputStream input = new BufferedInputStream(url.openStream(),1024000);

				//Output stream to write file
				String targetPath = imagefolder.getAbsolutePath()+File.separator+albumName +File.separator +imageModel.getTitle()+"_HD.png";
				// The target is checked before anything is written; a path outside the image
				// folder closes the input and throws into the catch, which cancels and cleans up.
				if(!isInsideImageFolder(new File(targetPath))){
					input.close();
					throw new IOException("Image path is outside the image folder");
				}
				// The path goes to Common before writing starts, so the stored value points at the
				// file while it is still partial.
				downloadedImage = targetPath;
				Common.getInstance().saveImageTitleInPreference(ActivityImageDownload.this,downloadedImage);
				
				Log.d("FIle", "Writing to : "+imagefolder.getAbsolutePath()+File.separator+albumName +File.separator +imageModel.getTitle()+"_HD.png");
				OutputStream output = new FileOutputStream(downloadedImage);

				byte data[] = new byte[1024];
				long total = 0;
				// Percent is total*100/length in long arithmetic, cut to int: 512000 of 2048000
				// bytes gives 25. onProgressUpdate parses the string back.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					// writing data to file
					output.write(data, 0, count);
					// Cancellation is checked after each chunk is written; after a break the
					// streams are still flushed and closed, leaving a partial file for the cancel
					// path or onDestroy to delete.
					if (this.isCancelled()) {
						break;
					}
				}
				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();
			} catch (Exception e) {
				// Marking the task cancelled makes AsyncTask skip onPostExecute, so the label is
				// not switched to view; the files are deleted from this background thread.
				this.cancel(true);
				Log.e("Error asyc: ", "" + e.getMessage());
				deleteCorruptFile();
			}
			return null;
		}

		protected void onProgressUpdate(String... progress) {
			btnDownload.setMarkerEnabled(false);
			// Dividing by 100 maps the percentage to 0..1 for the ring; at exactly 100 the label
			// turns to view before onPostExecute runs.
			Float progressValue = Float.parseFloat(progress[0]) / 100;
			btnDownload.setProgress(progressValue);
			btnDownload.setProgressColor(getResources().getColor(R.color.yellow));
			if(progressValue==1)
				txtDownload.setText(getResources().getString(R.string.view));
		}

		@Override
		protected void onPostExecute(String file_url) {
			// download finished, keep the file when the activity closes
			partiallyDownloaded = false;
			// Only reached when the task was not cancelled; the view label sends the next click to
			// playImage.
			txtDownload.setText(getResources().getString(R.string.view));
			txtDownload.setTextSize(16);
			btnDownload.setProgressBackgroundColor(getResources().getColor(R.color.circle_btn));
			btnDownload.setProgressColor(getResources().getColor(R.color.circle_btn));
		}
	}
}
