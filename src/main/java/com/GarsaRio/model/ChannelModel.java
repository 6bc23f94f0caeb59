/*
 * Holds one channel, known only by its id string.
 */
package com.GarsaRio.model;

public class ChannelModel
{
	public String id;
}
