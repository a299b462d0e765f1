// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves:
// the listener that gets the selected index of each level when the picker is confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
