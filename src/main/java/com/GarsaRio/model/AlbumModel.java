/*
 * Holds one album's id, name, thumbnail and photo count, all as strings, each with a getter.
 */
package com.GarsaRio.model;

public class AlbumModel
{
	public String id, album_name, album_thumbnail, photos_count;

	public String getId()
	{
		return id;
	}

	public String getAlbum_name()
	{
		return album_name;
	}

	public String getAlbum_thumbnail()
	{
		return album_thumbnail;
	}

	public String getPhotos_count()
	{
		return photos_count;
	}
}
