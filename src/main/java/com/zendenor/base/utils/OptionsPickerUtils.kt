/*
 * Shows a three-level options picker over the current top activity. The caller's builder lambda
 * fills an OptionsPickerBean with items, styling and a result callback. show copies those settings
 * into the picker library's builder, loads the three item lists and displays the picker. When the
 * user confirms, the selected indices are forwarded to the bean's result callback.
 */
package com.zendenor.base.utils

import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.blankj.utilcode.util.ActivityUtils
import com.zendenor.utils.app.colorOf

object OptionsPickerUtils {
    fun <T> show(builder: (OptionsPickerBean<T>.() -> Unit)? = null) {
        // Nothing is shown when there is no top activity, or when all three item lists are null or
        // empty.
        val activity = ActivityUtils.getTopActivity() ?: return
        val bean = OptionsPickerBean<T>()
        builder?.invoke(bean)
        val options1Items = bean.options1Items
        val options2Items = bean.options2Items
        val options3Items = bean.options3Items
        if (options1Items.isNullOrEmpty() && options2Items.isNullOrEmpty() && options3Items.isNullOrEmpty()) return
        //条件选择器
        val pvOptions =
            OptionsPickerBuilder(activity) { options1: Int, options2: Int, options3: Int, v: View? ->
                onOptionSelected(
                    bean,
                    options1,
                    options2,
                    options3,
                    v
                )
            }.apply {
                setTitleText(bean.title)
                setTitleSize(bean.titleSize)
                setTitleColor(activity.colorOf(bean.titleColor))
                setCancelColor(activity.colorOf(bean.cancelColor))
                setTitleBgColor(activity.colorOf(bean.titleBgColor))
                setSubCalSize(bean.subCalSize)
                setSubmitColor(activity.colorOf(bean.submitColor))
                setContentTextSize(bean.contentTextSize)
                setOutSideCancelable(bean.outSideCancelable)
            }.build<T>()
        pvOptions.setPicker(
            options1Items,
            options2Items,
            options3Items
        )
        pvOptions.show()
    }

    private fun <T> onOptionSelected(
        bean: OptionsPickerBean<T>,
        options1: Int,
        options2: Int,
        options3: Int,
        view: View?,
    ) {
        // The clicked view is ignored, so only the three indices reach the callback; nothing
        // happens if result was never set.
        bean.result?.invoke(options1, options2, options3)
    }
}
