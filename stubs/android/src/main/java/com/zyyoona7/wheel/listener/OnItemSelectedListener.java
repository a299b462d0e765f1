// Stand-in for the com.zyyoona7:wheelview library (not served): only the members the app calls.
package com.zyyoona7.wheel.listener;

import com.zyyoona7.wheel.WheelView;
import com.zyyoona7.wheel.adapter.ArrayWheelAdapter;

/**
 * Called when the wheel settles on an item, after a scroll or a setSelectedPosition.
 */
public interface OnItemSelectedListener {
    void onItemSelected(WheelView wheelView, ArrayWheelAdapter<?> adapter, int position);
}
