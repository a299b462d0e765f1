// Stand-in for the com.jaygoo.widget RangeSeekBar library (not served): only the members the app calls.
package com.jaygoo.widget;

/**
 * Told when the range of a {@link RangeSeekBar} changes and when a thumb is touched and let go.
 */
public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
