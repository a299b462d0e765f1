/*
 * Shows four statistic items and fills their numbers in one call. It sets padding, then inflates
 * the layout that holds the item views. Those item views are looked up lazily after inflation.
 * bind passes each count to its item, and the return-visit value gets mixed text sizes.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.zendenor.base.work.order.R
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.app.textSizeSpans

/**
 * 描述：工单统计UI
 */
class StatisticalView(
    context: Context, attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {

    private val itemHandle by lazyNone { findViewById<StatisticalItemView>(R.id.itemHandle) }
    private val itemGoing by lazyNone { findViewById<StatisticalItemView>(R.id.itemGoing) }
    private val itemComplete by lazyNone { findViewById<StatisticalItemView>(R.id.itemComplete) }
    private val itemReturn by lazyNone { findViewById<StatisticalItemView>(R.id.itemReturn) }

    init {
        setPadding(dpToPx(16), dpToPx(20), dpToPx(16), dpToPx(20))
        inflate(context, R.layout.layout_statistical, this)
    }


    /**
     * returnNum is shown with a trailing space and a percent sign; "85" becomes "85 %", with the
     * number sized 30 and "%" sized 14.
     */
    fun bind(
        handleNum: CharSequence,
        goingNum: CharSequence,
        completeNum: CharSequence,
        returnNum: CharSequence
    ) {
        // Only the number is passed, so each item keeps the name and icon read from its own XML
        // attributes.
        itemHandle.bind(handleNum)
        itemGoing.bind(goingNum)
        itemComplete.bind(completeNum)
        // 回访率：数字与百分号使用不同字号
        itemReturn.bind(textSizeSpans("$returnNum " to 30, "%" to 14))
    }
}
