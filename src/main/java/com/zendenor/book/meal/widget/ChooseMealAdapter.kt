/*
 * Shows one row per MealTimeBean with a day label and three meal toggles (breakfast, lunch,
 * dinner), and lets the user flip each meal's selection in place. initHolder wires the click
 * listeners once per holder, while bindHolder repaints each meal view from the bean's select and
 * canBook flags through setChecked. A click changes the bean itself, redraws that item, then calls
 * itemClickListener with no arguments, so the caller must read the selections back from the beans.
 */
package com.zendenor.book.meal.widget

import android.content.Context
import android.widget.TextView
import com.zendenor.base.room.R
import com.zendenor.base.room.bean.MealTimeBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getColor

class ChooseMealAdapter(
    context: Context,
    val itemClickListener: () -> Unit,
) : SingleAdapterAbs<MealTimeBean>
    (context, R.layout.base_room_item_launch) {

    /**
     * Bookability outranks selection: a meal with its select flag true but its canBook flag false
     * still shows the disabled icon and c5 colour. The icon goes in the left compound slot, and
     * the zeros leave the other slots empty.
     */
    private fun setChecked(view: TextView, isSel: Boolean, isCanBook: Boolean) {
        if (isCanBook) {
            if (isSel) {
                view.setTextColor(getColor(R.color.c1))
                view.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.svg_select_checked2,
                    0, 0, 0
                )
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_select_normal,
                    0, 0, 0
                )
                view.setTextColor(getColor(R.color.c4))
            }
        } else {
            view.setTextColor(getColor(R.color.c5))
            view.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.svg_select_disable,
                0, 0, 0
            )
        }
    }

    override fun MyBaseViewHolder<MealTimeBean>.initHolder() {
        findViewById2<TextView>(R.id.tvBreakfast).setOnClickListener {
            // The bean is read at click time, not captured at setup, because the holder may have
            // been rebound to another row since; a holder with no bean ignores the click.
            val item = this.bean ?: return@setOnClickListener
            // Unbookable meals ignore clicks, so their flag never changes here. refreshItem
            // redraws the row so the icon matches the toggled flag before the listener runs.
            if (item.canBookBreakfast) {
                item.selectBreakfast = !item.selectBreakfast
                refreshItem(item)
                itemClickListener.invoke()
            }
        }
        findViewById2<TextView>(R.id.tvLunch).setOnClickListener {
            val item = this.bean ?: return@setOnClickListener
            if (item.canBookLunch) {
                item.selectLunch = !item.selectLunch
                refreshItem(item)
                itemClickListener.invoke()
            }
        }
        findViewById2<TextView>(R.id.tvDinner).setOnClickListener {
            val item = this.bean ?: return@setOnClickListener
            if (item.canBookDinner) {
                item.selectDinner = !item.selectDinner
                refreshItem(item)
                itemClickListener.invoke()
            }
        }
    }

    override fun MyBaseViewHolder<MealTimeBean>.bindHolder(
        t: MealTimeBean,
        pos: Int,
        payload: String?
    ) {
        setText2(com.zendenor.book.meal.R.id.tvTime, t.dayFriendly)

        // 早餐
        val tvBreakfast = findViewById2<TextView>(com.zendenor.book.meal.R.id.tvBreakfast)
        setChecked(tvBreakfast, t.selectBreakfast, t.canBookBreakfast)

        // 午餐
        val tvLunch = findViewById2<TextView>(com.zendenor.book.meal.R.id.tvLunch)
        setChecked(tvLunch, t.selectLunch, t.canBookLunch)

        // 晚餐
        val tvDinner = findViewById2<TextView>(com.zendenor.book.meal.R.id.tvDinner)
        setChecked(tvDinner, t.selectDinner, t.canBookDinner)
    }
}
