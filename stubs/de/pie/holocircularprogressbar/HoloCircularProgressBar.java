/*
 * Stand-in for the HoloCircularProgressBar library view, which Maven Central does not serve: a
 * ring that draws its background circle, the progress arc from the top clockwise, and a marker.
 */
package de.pie.holocircularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HoloCircularProgressBar extends View {
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private float progress;
	private float markerProgress;
	private boolean markerEnabled;

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float strokeWidth = 8 * getResources().getDisplayMetrics().density;
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(strokeWidth);
		backgroundPaint.setColor(Color.LTGRAY);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setColor(Color.DKGRAY);
	}

	/** progress runs from 0 (empty) to 1 (a full ring). */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setProgressColor(int color) {
		progressPaint.setColor(color);
		invalidate();
	}

	public void setProgressBackgroundColor(int color) {
		backgroundPaint.setColor(color);
		invalidate();
	}

	public void setMarkerProgress(float markerProgress) {
		this.markerProgress = markerProgress;
		invalidate();
	}

	public void setMarkerEnabled(boolean enabled) {
		markerEnabled = enabled;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = progressPaint.getStrokeWidth() / 2;
		ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(ring, 0, 360, false, backgroundPaint);
		canvas.drawArc(ring, -90, 360 * progress, false, progressPaint);
		if (markerEnabled) {
			canvas.drawArc(ring, -91 + 360 * markerProgress, 2, false, progressPaint);
		}
	}
}
