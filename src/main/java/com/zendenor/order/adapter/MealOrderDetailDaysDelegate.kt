/*
 * Binds a date-range row for a meal order: start day and weekday, a duration text, then end day
 * and weekday. All five values are taken as ready-made strings from MealOrderDetailDaysEntity. No
 * setup is needed when the holder is created. Items of other types stop at the cast, so only
 * entities accepted by isForViewType fill the five TextViews.
 */
package com.zendenor.order.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.R
import com.zendenor.order.bean.MealOrderDetailDaysEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

internal class MealOrderDetailDaysDelegate :
    MultiAdapterDelegateAbs<AdapterInf>(R.layout.order_adapter_meal_order_detail_days) {

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
    }

    /**
     * Lint's SetTextI18n warning is suppressed because the entity strings are assigned directly,
     * without string resources.
     */
    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?
    ) {
        val tvStartDay: TextView = getView(R.id.tvStartDay)
        val tvStartWeek: TextView = getView(R.id.tvStartWeek)
        val tvDays: TextView = getView(R.id.tvDays)
        val tvEndDay: TextView = getView(R.id.tvEndDay)
        val tvEndWeek: TextView = getView(R.id.tvEndWeek)

        val bean = this.bean as? MealOrderDetailDaysEntity ?: return
        tvStartDay.text = bean.startDay
        tvStartWeek.text = bean.startWeek
        tvDays.text = bean.duration
        tvEndDay.text = bean.endDay
        tvEndWeek.text = bean.endWeek

    }

    override fun isForViewType(t: AdapterInf, position: Int): Boolean =
        t is MealOrderDetailDaysEntity

}
