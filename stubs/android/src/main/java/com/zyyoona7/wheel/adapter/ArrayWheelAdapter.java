// Stand-in for the com.zyyoona7:wheelview library (not served): only the members the app calls.
package com.zyyoona7.wheel.adapter;

import com.zyyoona7.wheel.formatter.TextFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a wheel and their texts.
 */
public class ArrayWheelAdapter<T> {
    private final List<T> data = new ArrayList<>();
    private TextFormatter textFormatter;

    public void setData(List<T> list) {
        data.clear();
        if (list != null) data.addAll(list);
    }

    public List<T> getData() {
        return data;
    }

    public int getItemCount() {
        return data.size();
    }

    /**
     * The item at the position, or null outside the data.
     */
    public T getItem(int position) {
        if (position < 0 || position >= data.size()) return null;
        return data.get(position);
    }

    public void setTextFormatter(TextFormatter formatter) {
        this.textFormatter = formatter;
    }

    public String getItemText(int position) {
        T item = getItem(position);
        if (item == null) return "";
        if (textFormatter != null) return textFormatter.formatText(item);
        return String.valueOf(item);
    }
}
