package com.zendenor.scaffold.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 首页顶部的广告轮播
 */
class HomeNewBannerContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HomeBannerContentView(context, attrs)
