// Stand-in for Android-PickerView's wheel item interface (com.contrarywind.interfaces), which no
// registry serves: an item that gives the wheel its own text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
