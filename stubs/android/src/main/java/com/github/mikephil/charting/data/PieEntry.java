// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served): only the members
// the app calls, written from its callers.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * One slice of a pie: its value, and an optional label, icon and data object.
 */
public class PieEntry {

    private final float y;
    private String label;
    private Drawable icon;
    private Object data;

    public PieEntry(float value) {
        this.y = value;
    }

    public PieEntry(float value, Object data) {
        this.y = value;
        this.data = data;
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

    public Object getData() {
        return data;
    }
}
