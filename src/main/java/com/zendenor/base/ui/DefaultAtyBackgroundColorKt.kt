package com.zendenor.base.ui

import androidx.annotation.ColorRes

/**
 * 页面默认的背景色
 */
@ColorRes
fun getDefaultAtyBackgroundColorRes(): Int = defaultAtyBackgroundColorRes
