// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served): only the members
// the app calls, written from its callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of a pie chart: one data set.
 */
public class PieData {

    private final List<IPieDataSet> mDataSets = new ArrayList<>();

    public PieData(IPieDataSet dataSet) {
        mDataSets.add(dataSet);
    }

    public List<IPieDataSet> getDataSets() {
        return mDataSets;
    }

    /** The sum of every entry's value. */
    public float getYValueSum() {
        float sum = 0f;
        for (IPieDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                sum += set.getEntryForIndex(i).getY();
            }
        }
        return sum;
    }

    /** The number of entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (IPieDataSet set : mDataSets) count += set.getEntryCount();
        return count;
    }
}
