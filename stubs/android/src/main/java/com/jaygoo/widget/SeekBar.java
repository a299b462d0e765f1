// Stand-in for the com.jaygoo.widget RangeSeekBar library (not served): only the members the app calls.
package com.jaygoo.widget;

/**
 * One thumb of a {@link RangeSeekBar}: its value and the text shown above it.
 */
public class SeekBar {
    private final RangeSeekBar rangeSeekBar;
    private final boolean isLeft;
    float progress;
    private String indicatorText;

    SeekBar(RangeSeekBar rangeSeekBar, boolean isLeft) {
        this.rangeSeekBar = rangeSeekBar;
        this.isLeft = isLeft;
    }

    /**
     * The value of this thumb, between the bar's min and max.
     */
    public float getProgress() {
        return progress;
    }

    /**
     * The text drawn above the thumb; null draws the value itself.
     */
    public void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText;
        rangeSeekBar.invalidate();
    }

    String getIndicatorText() {
        return indicatorText;
    }

    boolean isLeft() {
        return isLeft;
    }
}
