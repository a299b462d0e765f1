/*
 * Header of the points mall, with a points summary, two tappable areas that route to other
 * screens, and a banner of activities. The init block inflates the layout and wires the click
 * handlers, and bind fills the header with data. bind also stores the activity list, which the
 * banner click handler reads later. Before the first bind, banner taps do nothing.
 */
package com.zendenor.integral.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.bean.MyScoreBean
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.RouterJump
import com.zendenor.integral.R
import com.zendenor.integral.bean.IntegralActivityBean
import com.zendenor.utils.app.getResString
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.toVisible
import kotlinx.android.synthetic.main.integral_mall_topview.view.*

class MallTopView(
    context: Context,
    attr: AttributeSet? = null,
) : ConstraintLayout(context, attr) {

    // Null until bind runs, and replaced on every later bind.
    private var lotteryList:List<IntegralActivityBean>? = null

    init {
        inflate(context, R.layout.integral_mall_topview, this)
        // Set after inflating, so the header is full width and as tall as its content.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // The 600 delay set here works with the clickEnable check in the listener to limit
        // repeated taps.
        cons1.setTriggerDelay(600)
        cons1.setOnClickListener{
            if (it.clickEnable())
                RouterJump.launchIntegralDetails(context, true)
        }

        cons2.setTriggerDelay(600)
        cons2.setOnClickListener{
            if (it.clickEnable())
                RouterJump.launchMeetRoomListAty(context, false)
        }

        banner.setOnBannerListener {
            // getOrNull ignores a position outside the current list. A missing path is passed on
            // as an empty string.
            lotteryList?.getOrNull(it)?.let { bean ->
                RouterJump.jumpWeb(context, bean.lotteryActivityPath.orEmpty(),true)
            }
        }
    }

    fun bind(lotteryList: List<IntegralActivityBean>?,scoreBean: MyScoreBean?){
        this.lotteryList = lotteryList

        iv.visibility = if (BaseConfig.isLogin()) VISIBLE else INVISIBLE
        // When logged in with no score, this shows "0". When logged out, it shows a text label
        // instead of a number.
        tvIntegralCount.text = if (BaseConfig.isLogin()) scoreBean?.pointTotal?.toString() ?: "0"
                               else getResString(R.string.integral_points_details)
        tvIntegralStatus.visibility = scoreBean?.isFreeze.toVisible()

        // Covers keep the list order, so banner position i opens the page of lotteryList[i].
        val list = lotteryList?.map { it.activityCover.toString() }
        banner.bind(list, R.color.c8, true)
        // Hidden when the list is null or empty, and shown otherwise.
        banner.visibility = if (list.isNullOrEmpty()) GONE else VISIBLE
    }
}
