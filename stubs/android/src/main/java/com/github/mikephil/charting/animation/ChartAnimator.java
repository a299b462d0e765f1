// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served): only the members
// the app calls, written from its callers.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/**
 * The chart's animation phases: X and Y each run from 0 to 1 while animating and stay at 1
 * otherwise. Every frame is reported to the listener given by the chart, which redraws.
 */
public class ChartAnimator {

    private final ValueAnimator.AnimatorUpdateListener mListener;

    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    /** Animates both phases from 0 to 1, X over {@code durationMillisX} and Y over {@code durationMillisY}. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        mPhaseX = 0f;
        mPhaseY = 0f;
        ValueAnimator animatorX = ValueAnimator.ofFloat(0f, 1f);
        animatorX.setDuration(durationMillisX);
        animatorX.addUpdateListener(animation -> mPhaseX = (float) animation.getAnimatedValue());
        ValueAnimator animatorY = ValueAnimator.ofFloat(0f, 1f);
        animatorY.setDuration(durationMillisY);
        animatorY.addUpdateListener(animation -> mPhaseY = (float) animation.getAnimatedValue());
        // The longer animation reports the frames, so the last frame drawn has both phases at 1.
        if (durationMillisX > durationMillisY) animatorX.addUpdateListener(mListener);
        else animatorY.addUpdateListener(mListener);
        animatorX.start();
        animatorY.start();
    }
}
