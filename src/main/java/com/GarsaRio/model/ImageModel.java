/*
 * Carries one photo's id, title, url and thumbnail between screens as a Parcelable, writing and
 * reading its four strings in the same order.
 */
package com.GarsaRio.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageModel implements Parcelable
{
	public String id, title, url;
	private String thumbNail;
	/**
	 * Not parcelled: a bitmap is not sent between screens, so on the receiving side this is null.
	 */
	private Bitmap bitmapImagethumb;

	/**
	 * Leaves every field null for the caller to fill.
	 */
	public ImageModel()
	{
	}

	/**
	 * Reads fields in the order writeToParcel wrote them: id, title, url, thumbNail. Changing the
	 * order on one side alone shifts every later field.
	 */
	protected ImageModel(Parcel in)
	{
		id = in.readString();
		title = in.readString();
		url = in.readString();
		thumbNail = in.readString();
	}

	public String getTitle()
	{
		return title;
	}

	public String getUrl()
	{
		return url;
	}

	public String getThumbNail()
	{
		return thumbNail;
	}

	public void setThumbNail(String thumbNail)
	{
		this.thumbNail = thumbNail;
	}

	public Bitmap getBitmapImagethumb()
	{
		return bitmapImagethumb;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(thumbNail);
	}

	/**
	 * Android finds this field by its name when it rebuilds the model from a parcel.
	 */
	public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>()
	{
		@Override
		public ImageModel createFromParcel(Parcel in)
		{
			return new ImageModel(in);
		}

		@Override
		public ImageModel[] newArray(int size)
		{
			return new ImageModel[size];
		}
	};
}
