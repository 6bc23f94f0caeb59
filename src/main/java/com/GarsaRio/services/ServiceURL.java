package com.GarsaRio.services;

/**
 * The web service's addresses. BASE_URL comes from the system property "service.url", and is the
 * content server on this machine when that is not set.
 */
public class ServiceURL
{
	public static final String BASE_URL = System.getProperty("service.url", "http://localhost:8642/");
	public static final String CHANNEL_DETAILS = BASE_URL + "channels";
	public static final String VIDEO_DETAILS = BASE_URL + "videos";
	public static final String ALBUM_DETAILS = BASE_URL + "albums";
	/**
	 * An album's photo list is IMAGE_DETAILS + album id + "/photoList".
	 */
	public static final String IMAGE_DETAILS = BASE_URL + "albums/";
	/**
	 * The id of the channel in use, set by the splash screen.
	 */
	public static String CHANNEL_KEY;
}
