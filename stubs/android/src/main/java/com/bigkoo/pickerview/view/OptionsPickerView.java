// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves:
// a dialog with one NumberPicker per level (a level's choices follow the level above it), a title
// bar with cancel and confirm; confirm hands the selected indices to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private Dialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    /**
     * The lists only take effect at the next show(), which builds a new dialog each time;
     * Android-PickerView instead fills its wheels as soon as setPicker is called.
     */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1 == null ? Collections.emptyList() : options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public void show() {
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(builder.context);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = button("取消", builder.cancelColor);
        TextView title = new TextView(builder.context);
        title.setText(builder.titleText);
        title.setTextSize(builder.titleSize);
        title.setTextColor(builder.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = button("确定", builder.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(builder.context);
        for (int level = 0; level < 3; level++) {
            NumberPicker wheel = new NumberPicker(builder.context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[level] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row);
        wheels[0].setOnValueChangedListener((p, o, n) -> refresh(1));
        wheels[1].setOnValueChangedListener((p, o, n) -> refresh(2));
        fill(wheels[0], options1);
        select(wheels[0], builder.option1);
        refresh(1);
        select(wheels[1], builder.option2);
        refresh(2);
        select(wheels[2], builder.option3);

        // A plain Dialog with the default window placement, unlike Android-PickerView, which by
        // default slides the picker in at the bottom of the activity's window.
        dialog = new Dialog(builder.context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (builder.listener != null) {
                builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
            }
        });
        dialog.show();
    }

    /** Fills the wheels from level on with the choices under the selection above them. */
    private void refresh(int level) {
        if (level == 1) {
            List<T> items = options2 == null ? null : at(options2, wheels[0].getValue());
            fill(wheels[1], items);
            refresh(2);
        } else {
            List<List<T>> byFirst = options3 == null ? null : at(options3, wheels[0].getValue());
            fill(wheels[2], byFirst == null ? null : at(byFirst, wheels[1].getValue()));
        }
    }

    private static void select(NumberPicker wheel, int index) {
        if (index >= wheel.getMinValue() && index <= wheel.getMaxValue()) wheel.setValue(index);
    }

    private static <E> E at(List<E> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private void fill(NumberPicker wheel, List<T> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) for (T item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, texts.size() - 1));
        wheel.setValue(0);
        if (!texts.isEmpty()) wheel.setDisplayedValues(texts.toArray(new String[0]));
        wheel.setVisibility(texts.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(builder.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(builder.subCalSize);
        int pad = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
