/*
 * Renders month header rows in the calendar list as centered TextViews that span a full flex row.
 * isForViewType claims only CalendarMonthShowEntity items. bindHolder sets the header text and
 * padding, and it ignores selection-refresh payloads because a header shows no selected state.
 */
package com.zendenor.base.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.base.adapter.CalendarAdapter.Companion.REFRESH_SELECT_STATUS_KEY
import com.zendenor.base.entity.CalendarMonthShowEntity
import com.zendenor.base.entity.CalendarShowEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getColor
import com.zendenor.utils.ui.setTextSizeSp
import com.google.android.flexbox.FlexboxLayoutManager

class CalendarMonthDelegate : MultiAdapterDelegateAbs<CalendarShowEntity>() {

    /**
     * Resolved once per delegate instance and reused for every header.
     */
    private val colorC5 = getColor(R.color.c5)
    private val dp8 = dp(8)
    private val dp12 = dp(12)

    override fun createItemView(): TextView {
        val textView = TextView(context)
        // The width lets the header fill a whole flex row, and the height wraps the content.
        val params = FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.layoutParams = params
        textView.setTextSizeSp(16f)
        textView.setTextColor(colorC5)
        textView.gravity = Gravity.CENTER
        return textView
    }

    override fun MyBaseViewHolder<CalendarShowEntity>.initHolder() {
    }

    override fun isForViewType(t: CalendarShowEntity, position: Int): Boolean {
        return t is CalendarMonthShowEntity
    }

    override fun MyBaseViewHolder<CalendarShowEntity>.bindHolder(t: CalendarShowEntity, pos: Int, payload: String?) {
        // Selection payloads sent by CalendarAdapter leave the header as it was bound.
        if (REFRESH_SELECT_STATUS_KEY == payload) {
            return
        }
        val tv = itemView as TextView
        (bean as? CalendarMonthShowEntity?)?.also {
            tv.text = it.showText
            // Only the header at position 0 gets 12dp of top padding. Every header gets 8dp below
            // it.
            tv.setPadding(0, if (pos == 0) dp12 else 0, 0, dp8)
        }
    }
}
