/*
 * Stand-in for PanFrame's media asset (the renderer cannot be had here): it decodes nothing, and
 * reports each status change to its observer as play, pause and stop are called.
 */
package com.panframe.android.lib;

import android.net.Uri;

public class PFAsset {
	private final Uri uri;
	private PFAssetObserver observer;
	private PFAssetStatus status = PFAssetStatus.LOADED;

	PFAsset(Uri uri, PFAssetObserver observer) {
		this.uri = uri;
		this.observer = observer;
	}

	public PFAssetStatus getStatus() {
		return status;
	}

	public void play() {
		report(PFAssetStatus.PLAYING);
	}

	public void pause() {
		report(PFAssetStatus.PAUSED);
	}

	public void stop() {
		report(PFAssetStatus.STOPPED);
	}

	public void release() {
		observer = null;
	}

	public String getUrl() {
		return uri.toString();
	}

	/** A local file is whole from the start. */
	public float getDownloadProgress() {
		return 100;
	}

	/** Nothing plays, so there is no position to move. */
	public void setPLaybackTime(float seconds) {
	}

	private void report(PFAssetStatus newStatus) {
		status = newStatus;
		if (observer != null) {
			observer.onStatusMessage(this, newStatus);
		}
	}
}
