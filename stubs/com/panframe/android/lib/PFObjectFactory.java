/*
 * Stand-in for the PanFrame 360° renderer's factory (com.panframe.android.lib). The renderer
 * cannot be had here: these stand-ins decode and project nothing, they let the players run.
 */
package com.panframe.android.lib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

public class PFObjectFactory {

	public static PFView view(Activity activity) {
		return new PFView(activity);
	}

	public static PFAsset assetFromUri(Context context, Uri uri, PFAssetObserver observer) {
		return new PFAsset(uri, observer);
	}
}
