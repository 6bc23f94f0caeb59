/* Stand-in for PanFrame's asset states (the renderer cannot be had here). */
package com.panframe.android.lib;

public enum PFAssetStatus {
	LOADED, DOWNLOADING, DOWNLOADED, DOWNLOADCANCELLED, PLAYING, PAUSED, STOPPED, COMPLETE, ERROR
}
