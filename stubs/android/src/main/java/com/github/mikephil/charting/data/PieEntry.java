// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served): only the members
// the app calls, written from its callers.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * One slice of a pie: its value, and an optional label and icon.
 */
public class PieEntry {

    private final float y;
    private String label;
    private Drawable icon;

    public PieEntry(float value) {
        this.y = value;
    }

    public float getY() {
        return y;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
