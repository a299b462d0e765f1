// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served): only the members
// the app calls, written from its callers.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a pie and how they are drawn. Sizes set in dp are kept in px.
 */
public class PieDataSet implements IPieDataSet {

    /** Where a slice's value or label is drawn. */
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private final List<PieEntry> mEntries;
    private final String mLabel;

    private List<Integer> mColors = new ArrayList<>();
    private final List<Integer> mValueColors = new ArrayList<>();
    private float mSliceSpace = 0f;
    private float mShift = 18f;
    private boolean mDrawValues = true;
    private boolean mDrawIcons = true;
    private final MPPointF mIconsOffset = new MPPointF();
    private ValueFormatter mValueFormatter;
    private float mValueTextSize = 17f;
    private ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    private int mValueLineColor = Color.BLACK;
    private float mValueLineWidth = 1f;
    private float mValueLinePart1OffsetPercentage = 75f;
    private float mValueLinePart1Length = 0.3f;
    private float mValueLinePart2Length = 0.4f;
    private boolean mValueLineVariableLength = true;
    private boolean mUsingSliceColorAsValueLineColor = false;

    public PieDataSet(List<PieEntry> yVals, String label) {
        mEntries = yVals != null ? yVals : new ArrayList<>();
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
        mValueColors.add(Color.BLACK);
        mShift = Utils.convertDpToPixel(mShift);
        mValueTextSize = Utils.convertDpToPixel(mValueTextSize);
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public PieEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    /** Space between slices, in dp. */
    public void setSliceSpace(float spaceDp) {
        // Unlike MPAndroidChart, which clamps the space to 0–20 dp before converting it, this stub
        // converts any value, so negative or larger spaces pass straight through to the renderer.
        mSliceSpace = Utils.convertDpToPixel(spaceDp);
    }

    @Override
    public float getSliceSpace() {
        return mSliceSpace;
    }

    /** How far a highlighted slice moves out, in dp. */
    public void setSelectionShift(float shiftDp) {
        mShift = Utils.convertDpToPixel(shiftDp);
    }

    @Override
    public float getSelectionShift() {
        return mShift;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        // Always true in this stub, which has no setter for it; the library's setDrawValues can
        // switch values off per data set.
        return mDrawValues;
    }

    @Override
    public boolean isDrawIconsEnabled() {
        return mDrawIcons;
    }

    @Override
    public MPPointF getIconsOffset() {
        return mIconsOffset;
    }

    /** The formatter set, or one that prints the plain value. */
    @Override
    public ValueFormatter getValueFormatter() {
        // With no formatter set, the library falls back to its default formatter, which rounds to
        // one decimal digit; this stub prints String.valueOf(value) instead, so a value like 100f
        // / 3 shows every float digit rather than 33.3.
        if (mValueFormatter == null) mValueFormatter = new ValueFormatter() {
        };
        return mValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** Value text size, set in dp. */
    public void setValueTextSize(float sizeDp) {
        mValueTextSize = Utils.convertDpToPixel(sizeDp);
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    public int getValueTextColor() {
        return mValueColors.get(0);
    }

    @Override
    public int getValueTextColor(int index) {
        return mValueColors.get(index % mValueColors.size());
    }

    /** One value text color for every entry. */
    public void setValueTextColor(int color) {
        mValueColors.clear();
        mValueColors.add(color);
    }

    @Override
    public ValuePosition getXValuePosition() {
        return mXValuePosition;
    }

    public void setXValuePosition(ValuePosition position) {
        mXValuePosition = position;
    }

    @Override
    public ValuePosition getYValuePosition() {
        return mYValuePosition;
    }

    public void setYValuePosition(ValuePosition position) {
        mYValuePosition = position;
    }

    @Override
    public int getValueLineColor() {
        return mValueLineColor;
    }

    public void setValueLineColor(int color) {
        mValueLineColor = color;
    }

    @Override
    public float getValueLineWidth() {
        return mValueLineWidth;
    }

    @Override
    public float getValueLinePart1OffsetPercentage() {
        return mValueLinePart1OffsetPercentage;
    }

    /** Where the value line starts, in percent of the radius (of the ring when there is a hole). */
    public void setValueLinePart1OffsetPercentage(float percentage) {
        mValueLinePart1OffsetPercentage = percentage;
    }

    @Override
    public float getValueLinePart1Length() {
        return mValueLinePart1Length;
    }

    @Override
    public float getValueLinePart2Length() {
        return mValueLinePart2Length;
    }

    @Override
    public boolean isValueLineVariableLength() {
        return mValueLineVariableLength;
    }

    @Override
    public boolean isUsingSliceColorAsValueLineColor() {
        return mUsingSliceColorAsValueLineColor;
    }
}
