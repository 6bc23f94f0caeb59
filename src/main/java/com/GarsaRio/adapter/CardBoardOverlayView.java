/*
 * Splits its area into two side-by-side eye views, each holding its own VideoView, and forwards
 * each playback call to both so the two videos are driven together. Each eye lays its video out at
 * its full size but shifted up by 7% of its height.
 */
package com.GarsaRio.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.VideoView;

public class CardBoardOverlayView extends LinearLayout {
    private final CardboardOverlayEyeView leftView;
    private final CardboardOverlayEyeView rightView;
    private AlphaAnimation textFadeAnimation;

    public CardBoardOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        // Both children use MATCH_PARENT with equal weight 1, which in a horizontal LinearLayout
        // gives each half the width: a 1080-pixel-wide overlay yields two 540-pixel eyes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        params.setMargins(0, 0, 0, 0);

        leftView = new CardboardOverlayEyeView(context, attrs);
        leftView.setLayoutParams(params);
        addView(leftView);

        rightView = new CardboardOverlayEyeView(context, attrs);
        rightView.setLayoutParams(params);
        addView(rightView);

        // Set some reasonable defaults.
        setVisibility(VISIBLE);

        textFadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        textFadeAnimation.setDuration(5000);
    }

    public void resume() {
        leftView.resume();
        rightView.resume();
    }

    public void pause() {
        leftView.pause();
        rightView.pause();
    }

    public void start() {
        leftView.start();
        rightView.start();
    }

    public void stop() {
        leftView.stop();
        rightView.stop();
    }

    /**
     * Reports the left eye only; both eyes receive the same calls.
     */
    public boolean isPlaying() {
        return leftView.isPlaying();
    }

    private class CardboardOverlayEyeView extends ViewGroup {
        private final VideoView videoView;
        private float offset;

        public CardboardOverlayEyeView(Context context, AttributeSet attrs) {
            super(context, attrs);
            Log.e("Start","Start");
            videoView = new VideoView(context, attrs);
            // A VideoView draws on a SurfaceView surface; this places that surface above the
            // window's own content.
            videoView.setZOrderOnTop(true);
            addView(videoView);
        }


        public void resume() {

            videoView.resume();
        }

        public void pause() {
            videoView.pause();
        }

        public void start() {
            videoView.start();
        }

        public void stop() {
            videoView.stopPlayback();
        }

        public boolean isPlaying() {
            return videoView.isPlaying();
        }

        /**
         * Example for a 540 by 1000 eye: offset is 0 unless set, so left is 0 and top is
         * (int)(1000 * -0.07) = -70, and the video is placed at 0, -70, 540, 930, so its top 70
         * pixels lie above the eye's bounds.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;

            float left = (int) (width * (offset + 0.0f));
            float top = (int) (height * (-0.07f + 0.0f));
            videoView.layout((int) left, (int) top, (int) (left + width * 1.0f), (int) (top + height * 1.0f));
        }
    }
}
