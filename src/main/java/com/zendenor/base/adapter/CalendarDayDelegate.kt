/*
 * Renders the ordinary day cells of a month grid as rounded text views, each sized by flexbox to
 * one seventh of the RecyclerView's content width. Binding sets the text and enabled state, then
 * marks a cell selected when it lies strictly between the current start and back days. Those days
 * are read fresh from the startOrBack callback. A "refresh_select_status_key" payload re-runs only
 * that selection check. This delegate declines days equal to the start or back day.
 */
package com.zendenor.base.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.R
import com.zendenor.base.entity.CalendarDayShowEntity
import com.zendenor.base.entity.CalendarShowEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.contextColor
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.setTextSizeSp
import com.google.android.flexbox.FlexboxLayoutManager
import kotlin.LazyThreadSafetyMode

/**
 * @Description : 某一个月中的日期
 */
class CalendarDayDelegate(private val startOrBack: () -> CalendarShowStartOrBackEntity) :
    MultiAdapterDelegateAbs<CalendarShowEntity>() {

    /** 颜色 */
    private val colorTransparent: Int = contextColor(R.color.transparent)
    private val colorC4: Int = contextColor(R.color.c4)
    private val colorC6: Int = contextColor(R.color.c6)
    private val colorSelect: Int = contextColor(R.color.base_color_75acff)

    /** dimen */
    private val dp3 = 3.dp
    private val dp20 = 20.dp

    /** 每一个日期view的宽度 */
    private val contentWidth by lazy(LazyThreadSafetyMode.NONE) {
        (rvWidth - rvPadStart - rvPadEnd) / 7
    }

    //每个子内容占列表宽度的比例
    private val percent by lazy {
        // Both lazies cache their first result. With a 1080px list and 30px padding on each side,
        // (1080-60)/7 = 145 by integer division, so the percent is 145/1080 ≈ 0.134.
        contentWidth.toFloat() / rvWidth
    }

    override fun MyBaseViewHolder<CalendarShowEntity>.initHolder() {
        itemView.apply {
            setupClick(this@initHolder, this)
        }
    }

    override fun MyBaseViewHolder<CalendarShowEntity>.bindHolder(
        t: CalendarShowEntity,
        pos: Int,
        payload: String?
    ) {

        val roundTextView = itemView as ClaRoundTextView

        // The partial refresh keeps the text and enabled state from the last full bind and only
        // recomputes selection.
        if ("refresh_select_status_key" == payload) {
            select(roundTextView)
            return
        }

        val entity = bean as? CalendarDayShowEntity
        if (entity != null) {
            roundTextView.apply {
                text = entity.showText
                isEnabled = entity.enable
                select(this)
            }
        }
    }

    private fun MyBaseViewHolder<CalendarShowEntity>.select(
        roundTextView: ClaRoundTextView
    ) {
        val entity = bean as? CalendarDayShowEntity ?: return
        val start = startDay
        val back = backDay
        // Both bounds are exclusive, and nothing is selected until both days exist. With start =
        // 3rd and back = 7th, only the 4th to the 6th are selected.
        roundTextView.isSelected = start != null
                && back != null
                && entity.compareTo(start) > 0
                && entity.compareTo(back) < 0
    }

    override fun createItemView(): ClaRoundTextView {
        return ClaRoundTextView(context).apply {
            layoutParams =
                FlexboxLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                    .apply {
                        // With this basis, seven cells fill each flexbox row.
                        flexBasisPercent = this@CalendarDayDelegate.percent
                        bottomMargin = this@CalendarDayDelegate.dp20
                    }
            setPadding(0, this@CalendarDayDelegate.dp3, 0, this@CalendarDayDelegate.dp3)
            setTextSizeSp(this, 18f)
            gravity = Gravity.CENTER

            setClaBackground(ClaRoundStateType.NORMAL) {
                setBgColor(colorTransparent)
                setTextColor(colorC4)
            }

            setClaBackground(ClaRoundStateType.DISABLE) {
                setBgColor(colorTransparent)
                setTextColor(colorC6)
            }

            // The selected state only tints the background at 20% alpha and keeps the text color
            // of the other states.
            setClaBackground(ClaRoundStateType.SELECTED) {
                setBgColor(colorSelect)
                setBgColorAlpha(0.20f)
            }
        }
    }

    /**
     * These getters call the callback on every access, so selection and view-type checks follow
     * the latest start and back days.
     */
    private val startDay get() = startOrBack().startDay?.second
    private val backDay get() = startOrBack().backDay?.second
    private val rvWidth get() = recyclerProvider()?.width ?: 0
    private val rvPadStart get() = recyclerProvider()?.paddingStart ?: 0
    private val rvPadEnd get() = recyclerProvider()?.paddingEnd ?: 0

    /** 列表所在的RecyclerView，未关联时为null */
    private fun recyclerProvider(): RecyclerView? = dataSource().curRv()

    /** 整个日期格子可点击，点击交给adapter的子view点击监听 */
    private fun setupClick(holder: MyBaseViewHolder<CalendarShowEntity>, view: View) {
        // The whole cell counts as a child view, so taps reach the adapter's child-click listener.
        holder.addChildClickListener(view)
    }

    /**
     * This check runs at view-type resolution, so moving the start or back day changes which
     * delegate handles that position.
     */
    override fun isForViewType(t: CalendarShowEntity, position: Int): Boolean {
        return t is CalendarDayShowEntity
                && t != startDay
                && t != backDay
    }
}
