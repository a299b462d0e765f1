/*
 * A rounded image view that opens its bound AdBean through AdUtil when tapped. The trigger delay
 * and clickEnable check limit how fast repeated taps can fire.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import com.zendenor.base.bean.AdBean
import com.zendenor.base.utils.AdUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
圆角广告位图片
 */
class RoundAdImageView(context: Context, attr: AttributeSet? = null) : RoundImageView(context,attr) {

    var adBean:AdBean ? = null
    private val adUtil by lazy { AdUtil(context) }

    fun bind(bean:AdBean) {
        adBean = bean
    }

    init {
        setTriggerDelay(600L)
        setOnClickListener {
            // Nothing happens when no bean has been bound yet.
            if (clickEnable()) adBean?.apply { adUtil.nav(this) }
        }
    }

}
