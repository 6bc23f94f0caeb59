package com.GarsaRio.services;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a thumbnail as <external storage>/Michigan/Images/<album>/<title>.png, so the image list
 * reads it from disk next time. startSave does file work: call it off the main thread.
 */
public class ImageSave
{
	String albumName, title;
	Bitmap bitmap;

	public ImageSave(Activity activity, String albumName, String title, Bitmap bitmap)
	{
		this.albumName = albumName;
		this.title = title;
		this.bitmap = bitmap;
	}

	public void startSave()
	{
		File imageFolder = new File(Environment.getExternalStorageDirectory() + "/Michigan/Images/" + albumName);
		imageFolder.mkdirs();
		try
		{
			FileOutputStream out = new FileOutputStream(new File(imageFolder, title + ".png"));
			try
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			Log.e("ImageSave", "Saving " + title + " failed", e);
		}
	}
}
