// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served): only the members
// the app calls, written from its callers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * What the pie renderer reads from a data set. Sizes are in px unless named in dp.
 */
public interface IPieDataSet {

    String getLabel();

    int getEntryCount();

    PieEntry getEntryForIndex(int index);

    /** The slice color for the entry at {@code index}; colors repeat when there are fewer. */
    int getColor(int index);

    float getSliceSpace();

    float getSelectionShift();

    boolean isDrawValuesEnabled();

    boolean isDrawIconsEnabled();

    MPPointF getIconsOffset();

    ValueFormatter getValueFormatter();

    float getValueTextSize();

    int getValueTextColor(int index);

    PieDataSet.ValuePosition getXValuePosition();

    PieDataSet.ValuePosition getYValuePosition();

    int getValueLineColor();

    /** Value line width in dp. */
    float getValueLineWidth();

    float getValueLinePart1OffsetPercentage();

    float getValueLinePart1Length();

    float getValueLinePart2Length();

    boolean isValueLineVariableLength();

    boolean isUsingSliceColorAsValueLineColor();
}
