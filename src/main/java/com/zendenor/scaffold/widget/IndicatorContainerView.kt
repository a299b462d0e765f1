/*
 * Draws a row of small bars that mark the pages of a banner and keeps the highlighted bar in step
 * with the current page. bind reuses the row's existing children, adding or hiding bars so that
 * total of them show, and marks the one at current as selected. It remembers the bars it used, so
 * onPageSelected, called as the banner's page listener, can move the selection without rebuilding.
 * Page events before the first bind change nothing.
 */
package com.zendenor.scaffold.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundView
import com.zendenor.scaffold.R
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.dpf
import com.zendenor.utils.app.getAppColor
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.getViewList
import com.youth.banner.listener.OnPageChangeListener
import kotlin.math.abs

class IndicatorContainerView(
    context: Context,
    attr: AttributeSet? = null
) : LinearLayout(context, attr), OnPageChangeListener {

    private var indicatorViews: List<IndicatorView>? = null
    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun bind(current: Int, total: Int) {
        val dataList = (1..total).toList()
        val views = getViewList<View>()
        val resultList = mutableListOf<IndicatorView>()
        // With total 0, nothing is hidden or selected and an empty list is remembered.
        if (dataList.isNotEmpty()) {
            // A positive diff appends new bars to the working list. A negative diff hides the
            // surplus trailing children; for example, 3 children and total 2 give diff -1 and hide
            // the child at index 2.
            val diff = dataList.size - views.size
            if (diff > 0) {
                repeat(diff) {
                    views.add(IndicatorView(context))
                }
            }
            if (diff < 0) {
                repeat(abs(diff)) {
                    val index = views.size - 1 - it
                    if (index >= 0) {
                        views[index].visibility = GONE
                    }
                }
            }
            dataList.onEachIndexed { index, item ->
                val v = views[index] as IndicatorView
                // A current outside 0 until total leaves every indicator unselected.
                v.isSelected = (index == current)
                v.visibility = VISIBLE
                resultList.add(v)
            }
        }
        // Only the bars from the latest bind respond to page changes.
        indicatorViews = resultList
        addItemView(resultList)
    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The position is matched against each bar's index, so page 2 selects the third bar.
     */
    override fun onPageSelected(position: Int) {
        indicatorViews?.forEachIndexed { index, view ->
            view.isSelected = index == position
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Shows an 8 by 2 dp bar with a 2 dp left gap and 1 dp corners. When selected it shows the
     * same color fully opaque instead of at 0.6 alpha.
     */
    private class IndicatorView(
        context: Context,
        attr: AttributeSet? = null
    ) : ClaRoundView(context, attr) {

        init {
            val layoutParams = ViewGroup.MarginLayoutParams(dp2px(8), dp2px(2))
            layoutParams.leftMargin = dp2px(2)
            this.layoutParams = layoutParams

            //闲置状态
            setClaBackground {
                setRadius(1.dpf)
                setBgColor(R.color.c1.getAppColor())
                setBgColorAlpha(0.6f)
            }

            //选中状态
            setClaBackground(ClaRoundStateType.SELECTED) {
                setRadius(1.dpf)
                setBgColor(R.color.c1.getAppColor())
                setBgColorAlpha(1.0f)
            }
        }
    }

}
