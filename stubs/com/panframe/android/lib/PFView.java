/*
 * Stand-in for PanFrame's view (a 360° renderer that cannot be had here): it shows the injected
 * image flat, once, or twice side by side in the headset mode 2.
 */
package com.panframe.android.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PFView {
	private final LinearLayout layout;
	private final ImageView leftEye;
	private final ImageView rightEye;

	PFView(Context context) {
		layout = new LinearLayout(context);
		leftEye = new ImageView(context);
		rightEye = new ImageView(context);
		for (ImageView eye : new ImageView[] {leftEye, rightEye}) {
			eye.setScaleType(ImageView.ScaleType.CENTER_CROP);
			layout.addView(eye, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
		rightEye.setVisibility(View.GONE);
	}

	/** Nothing is decoded: the view shows only what injectImage gives it. */
	public void displayAsset(PFAsset asset) {
	}

	/** Motion and touch steer a 360° projection, which this flat view does not have. */
	public void setNavigationMode(PFNavigationMode mode) {
	}

	/** Mode 2 is side by side, one half for each eye; the aspect ratio is the renderer's. */
	public void setMode(int mode, float aspectRatio) {
		rightEye.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
	}

	public View getView() {
		return layout;
	}

	public void injectImage(Bitmap image) {
		leftEye.setImageBitmap(image);
		rightEye.setImageBitmap(image);
	}

	public void handleOrientationChange() {
		layout.requestLayout();
	}

	public void release() {
		injectImage(null);
	}
}
