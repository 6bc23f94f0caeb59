/* Stand-in for PanFrame's asset observer (the renderer cannot be had here). */
package com.panframe.android.lib;

public interface PFAssetObserver {
	void onStatusMessage(PFAsset asset, PFAssetStatus status);
}
