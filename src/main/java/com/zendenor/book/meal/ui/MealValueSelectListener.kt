package com.zendenor.book.meal.ui

import android.widget.TextView
import com.zendenor.book.meal.R
import com.zendenor.base.bean.EnumBean

/**
 * 选择选项之后的回调处理
 */
class MealValueSelectListener(
    private val aty: BoxBookAty,
    private val list:List<EnumBean>
) : (String, Int) -> Unit {
    override fun invoke(text: String, position: Int) {
        aty.findViewById<TextView>(R.id.tvTypeMealValue).apply {
            // position indexes list; an out-of-range position or a null value stores 0 as the tag.
            tag = list.getOrNull(position)?.value?:0//记录选项对应的值
        }.text = text//更新UI文本
    }
}
