/*
 * Shows one row per MealTimeBean with a day label and three meal toggles (breakfast, lunch,
 * dinner). initHolder attaches the click listeners once per holder. Each click flips the matching
 * flag on the bound bean, calls refreshItem with that bean, then invokes itemChangeListener.
 * bindHolder sets the day text and the look of each toggle from the bean's flags.
 */
package com.zendenor.base.room.adapter

import android.content.Context
import android.widget.TextView
import com.zendenor.base.room.R
import com.zendenor.base.room.bean.MealTimeBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.contextColor

/**
 * @ClassName:      MealSelectionAdapter
 */
class MealSelectionAdapter(
    context: Context,
    val itemChangeListener: () -> Unit,
) : SingleAdapterAbs<MealTimeBean>(context, R.layout.base_room_item_launch) {

    /**
     * Both branches set the text color and the left drawable, so a view never keeps a previous
     * row's look. Checked uses c1 and the checked icon; unchecked uses c4 and the normal icon.
     */
    private fun TextView.setChecked(isChecked: Boolean) {
        if (isChecked) {
            setTextColor(contextColor(R.color.c1))
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_select_checked2, 0, 0, 0)
        } else {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_select_normal, 0, 0, 0)
            setTextColor(contextColor(R.color.c4))
        }
    }

    override fun MyBaseViewHolder<MealTimeBean>.initHolder() {
        //-------------------------------早餐
        getView<TextView>(R.id.tvBreakfast)!!.setOnClickListener {
            // If no bean is bound to the holder, the click does nothing and the listener is not
            // called.
            val item = bean ?: return@setOnClickListener
            // The flag is flipped on the bean in place, before refreshItem and the listener run.
            item.selectBreakfast = !item.selectBreakfast
            refreshItem(item)
            itemChangeListener.invoke()
        }
        //-------------------------------午餐
        getView<TextView>(R.id.tvLunch)!!.setOnClickListener {
            val item = bean ?: return@setOnClickListener
            item.selectLunch = !item.selectLunch
            refreshItem(item)
            itemChangeListener.invoke()
        }
        //-------------------------------晚餐
        getView<TextView>(R.id.tvDinner)!!.setOnClickListener {
            val item = bean ?: return@setOnClickListener
            item.selectDinner = !item.selectDinner
            refreshItem(item)
            itemChangeListener.invoke()
        }
    }

    override fun MyBaseViewHolder<MealTimeBean>.bindHolder(
        t: MealTimeBean,
        pos: Int,
        payload: String?,
    ) {
        setText2(R.id.tvTime, t.day)

        // The toggles read only the bean's flags here, so a recycled view shows the state of its
        // current item.
        getView<TextView>(R.id.tvBreakfast)!!.setChecked(t.selectBreakfast)
        getView<TextView>(R.id.tvLunch)!!.setChecked(t.selectLunch)
        getView<TextView>(R.id.tvDinner)!!.setChecked(t.selectDinner)
    }
}
