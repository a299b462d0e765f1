// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served): only the members
// the app calls, written from its callers.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The chart's size and the content area inside its offsets.
 */
public class ViewPortHandler {

    protected final RectF mContentRect = new RectF();

    protected float mChartWidth;
    protected float mChartHeight;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
        restrainViewPort(0f, 0f, 0f, 0f);
    }

    /** Sets the content area to the chart less the given offsets in px. */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }
}
