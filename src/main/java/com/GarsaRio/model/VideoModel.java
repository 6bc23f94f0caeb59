/*
 * Carries one video's seven text fields between screens as a Parcelable. VideoListAdapter sends it
 * to ActivityVideoDesc under the key "VIDEO_MODEL".
 */
package com.GarsaRio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoModel implements Parcelable
{
	/**
	 * size is the file's size in Mb, as text.
	 */
	public String id, url, title, thumbnail, duration, description, size;

	public VideoModel()
	{
	}

	/**
	 * Reads in the same order as writeToParcel: id, url, title, thumbnail, duration, description,
	 * size. A field added on one side must be added on the other at the same place.
	 */
	protected VideoModel(Parcel in)
	{
		id = in.readString();
		url = in.readString();
		title = in.readString();
		thumbnail = in.readString();
		duration = in.readString();
		description = in.readString();
		size = in.readString();
	}

	public String getUrl()
	{
		return url;
	}

	public String getTitle()
	{
		return title;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}

	public String getDescription()
	{
		return description;
	}

	public String getSize()
	{
		return size;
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
		dest.writeString(url);
		dest.writeString(title);
		dest.writeString(thumbnail);
		dest.writeString(duration);
		dest.writeString(description);
		dest.writeString(size);
	}

	/**
	 * Android looks up this field by name when the model is read back out of an Intent.
	 */
	public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>()
	{
		@Override
		public VideoModel createFromParcel(Parcel in)
		{
			return new VideoModel(in);
		}

		@Override
		public VideoModel[] newArray(int size)
		{
			return new VideoModel[size];
		}
	};
}
