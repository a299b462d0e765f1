/*
 * Draws the calendar cells for the start day and the return day in a Flexbox-laid-out list.
 * isForViewType claims a cell only when it equals one of those two days. createItemView builds a
 * vertical cell with a day label over a status label, sized to one seventh of the list's inner
 * width. bindHolder fills both labels and rounds the selected background on the left, the right or
 * both sides. The start and return days are read again from startOrBack on every access, while the
 * status texts and the column fraction are computed once and then cached.
 */
package com.zendenor.base.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.R
import com.zendenor.base.entity.CalendarDayShowEntity
import com.zendenor.base.entity.CalendarShowEntity
import com.zendenor.base.widget.CalendarDayType
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.dpf
import com.zendenor.utils.app.getColor
import com.zendenor.utils.ui.setTextSizeSp
import com.google.android.flexbox.FlexboxLayoutManager

class CalendarStartOrBackDayDelegate(
    private val startOrBack: () -> CalendarShowStartOrBackEntity,
    private val selectName: (type: CalendarDayType) -> String
) : MultiAdapterDelegateAbs<CalendarShowEntity>() {

    private val colorC4 = getColor(R.color.c4)

    private val colorC11 = getColor(R.color.c11)

    private val dp3 = dp(3)

    private val dp20 = dp(20)

    private val dpf18 = dpf(18)

    //开始日日期
    private val startDay
        get() = startOrBack.invoke().startDay?.second

    //结束日日期
    private val backDay
        get() = startOrBack.invoke().backDay?.second

    //开始日对应的显示文字
    private val startText: String by lazy(LazyThreadSafetyMode.NONE) {
        // Computed on first use only, so later changes in what selectName returns are not picked
        // up by this delegate.
        selectName.invoke(CalendarDayType.START)
    }

    //结束日对应的显示文字
    private val backText: String by lazy(LazyThreadSafetyMode.NONE) {
        selectName.invoke(CalendarDayType.BACK)
    }

    //选中的背景色
    private val colorSelect = getColor(R.color.base_color_75acff)

    /** 列表所在的RecyclerView，未关联时为null */
    private val getRecyclerView: () -> RecyclerView? = { dataSource().curRv() }

    /** 整个日期格子可点击，点击交给adapter的子view点击监听 */
    private fun setupHolder(holder: MyBaseViewHolder<CalendarShowEntity>, view: View) {
        // Lets clicks anywhere in the cell reach the adapter's child click handling.
        holder.addChildClickListener(view)
    }

    //每列宽度
    private val contentWidth: Int by lazy(LazyThreadSafetyMode.NONE) {
        (rvWidth - rvPadStart - rvPadEnd) / 7
    }

    //占总宽度百分比
    private val percent: Float by lazy {
        // Cached from the first read, so the list must already be measured when the first cell is
        // created. Example: width 720 with 20px padding on each side gives contentWidth (720-40)/7
        // = 97 and percent 97/720 ≈ 0.135.
        contentWidth.toFloat() / rvWidth
    }

    /**
     * Like rvPadEnd and rvWidth, this reads 0 while no RecyclerView is attached.
     */
    private val rvPadStart: Int
        get() = getRecyclerView.invoke()?.paddingStart ?: 0

    private val rvPadEnd: Int
        get() = getRecyclerView.invoke()?.paddingEnd ?: 0

    private val rvWidth: Int
        get() = getRecyclerView.invoke()?.width ?: 0

    override fun isForViewType(
        t: CalendarShowEntity,
        position: Int
    ): Boolean {
        // Compares against the live start and return days, so a cell changes delegate as soon as
        // the selection moves.
        return t is CalendarDayShowEntity && (t == startDay || t == backDay)
    }

    override fun createItemView(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams =
                FlexboxLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // This fraction of the container width gives seven cells per flex row.
                    flexBasisPercent = percent
                }
            addView(ClaRoundTextView(context).apply {
                id = R.id.base_tv_day
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setPadding(0, dp3, 0, dp3)
                setTextSizeSp(18f)
                gravity = Gravity.CENTER
            })
            addView(TextView(context).apply {
                id = R.id.base_tv_status
                // Fixed 20dp height keeps every row the same height, even when the status text is
                // empty.
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp20)
                gravity = Gravity.CENTER_HORIZONTAL
                setTextSizeSp(10f)
                setTextColor(colorC4)
            })
        }
    }

    override fun MyBaseViewHolder<CalendarShowEntity>.initHolder() {
        setupHolder(this, itemView)
    }

    override fun MyBaseViewHolder<CalendarShowEntity>.bindHolder(
        t: CalendarShowEntity,
        pos: Int,
        payload: String?
    ) {
        //先从缓存中取控件，没有则查找并放入缓存
        val dayView = (viewMap[R.id.base_tv_day] as? ClaRoundTextView)
            ?: synchronized(itemView) {
                // On a cache miss, finds the label once and stores it in viewMap so later binds
                // skip findViewById; the !! throws if the cell has no such id.
                itemView.findViewById<ClaRoundTextView>(R.id.base_tv_day)
                    ?.also { viewMap[R.id.base_tv_day] = it }
            }!!
        val statusView = (viewMap[R.id.base_tv_status] as? TextView)
            ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.base_tv_status)
                    ?.also { viewMap[R.id.base_tv_status] = it }
            }!!
        (bean as? CalendarDayShowEntity)?.apply {
            // Binds from the holder's bean. If the bean is not a CalendarDayShowEntity, the labels
            // keep their earlier values.
            dayView.text = showText
            val isStart = this == startDay
            val isBack = this == backDay
            // Example: if the start and return days are the same day, the status reads
            // "startText/backText". A cell that matches neither day gets null.
            statusView.text = if (isStart && !isBack) {
                startText
            } else if (!isStart && isBack) {
                backText
            } else if (isStart && isBack) {
                startText + "/" + backText
            } else {
                null
            }
            dayView.setClaBackground(ClaRoundStateType.NORMAL) {
                setBgColor(colorSelect)
                setTextColor(colorC11)
                // All corners are reset first because holders are reused; otherwise a recycled
                // cell could keep the corners of an earlier day.
                topLeftRadius = 0f
                bottomLeftRadius = 0f
                topRightRadius = 0f
                bottomRightRadius = 0f
                // Start rounds the left side and return rounds the right side, so a day that is
                // both becomes fully rounded.
                if (isStart) {
                    topLeftRadius = dpf18
                    bottomLeftRadius = dpf18
                }
                if (isBack) {
                    topRightRadius = dpf18
                    bottomRightRadius = dpf18
                }
            }
        }
    }
}
