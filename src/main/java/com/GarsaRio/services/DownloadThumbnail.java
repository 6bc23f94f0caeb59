package com.GarsaRio.services;

/**
 * FragmentImage only declares a field of this type.
 */
public class DownloadThumbnail
{
}
