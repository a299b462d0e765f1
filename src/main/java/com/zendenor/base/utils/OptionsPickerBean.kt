/*
 * Bundles settings for a picker with up to three levels: text sizes, color resource ids rather
 * than color values, outside-tap cancelling, item lists nested one list deeper per level, and a
 * callback taking three Int results.
 */
package com.zendenor.base.utils

import androidx.annotation.ColorRes
import com.zendenor.base.R

/**
 * Every field is a var with a default, so callers set only what differs; the generated equals and
 * copy include the result lambda too.
 */
data class OptionsPickerBean<T>(
    /**
     * @param title  标题栏
     * @param titleSize  pickerview 的标题字体大小
     * @param titleBgColor  标题栏背景
     */
    var title: String = "提示",
    var titleSize: Int = 14,
    var subCalSize: Int = 14,
    var contentTextSize: Int = 18,
    @ColorRes var titleColor: Int = R.color.c4,
    @ColorRes var cancelColor: Int = R.color.c5,
    @ColorRes var titleBgColor: Int = R.color.c8,
    @ColorRes var submitColor: Int = R.color.c1,

    var outSideCancelable: Boolean = true,

    var options1Items: List<T>? = null,
    var options2Items: List<List<T>>? = null,
    var options3Items: List<List<List<T>>>? = null,

    var result: ((result1: Int, result2: Int, result3: Int) -> Unit)? = null

)
