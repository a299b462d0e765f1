// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves:
// keeps the picker's title, colours, sizes and listener, and builds an OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * contentTextSize, textColorCenter and outSideColor are kept here but never read by this stub's
 * OptionsPickerView, unlike Android-PickerView, where they size the wheel text, colour the
 * selected item and colour the area outside the picker.
 */
public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String titleText = "";
    public int titleSize = 18;
    public int titleColor = 0xFF000000;
    public int cancelColor = 0xFF666666;
    public int titleBgColor = 0xFFF5F5F5;
    public int subCalSize = 16;
    public int submitColor = 0xFF1E6FFF;
    public int contentTextSize = 18;
    public boolean outSideCancelable = true;
    public int outSideColor = 0x00000000;
    public int textColorCenter = 0xFF2A2A2A;
    public int option1;
    public int option2;
    public int option3;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) { titleText = text; return this; }
    public OptionsPickerBuilder setTitleSize(int size) { titleSize = size; return this; }
    public OptionsPickerBuilder setTitleColor(int color) { titleColor = color; return this; }
    public OptionsPickerBuilder setCancelColor(int color) { cancelColor = color; return this; }
    public OptionsPickerBuilder setTitleBgColor(int color) { titleBgColor = color; return this; }
    public OptionsPickerBuilder setSubCalSize(int size) { subCalSize = size; return this; }
    public OptionsPickerBuilder setSubmitColor(int color) { submitColor = color; return this; }
    public OptionsPickerBuilder setContentTextSize(int size) { contentTextSize = size; return this; }
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }
    public OptionsPickerBuilder setOutSideColor(int color) { outSideColor = color; return this; }
    public OptionsPickerBuilder setTextColorCenter(int color) { textColorCenter = color; return this; }
    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1; this.option2 = option2; this.option3 = option3; return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
