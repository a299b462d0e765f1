/*
 * Binds a meal-count row made of a date cell and a meal cell, both rounded text views. bindHolder
 * redraws each cell's line so that the bottom line shows only when the entity's isEnd is true,
 * then sets both texts. isForViewType routes MealOrderDetailMealEntity items here.
 */
package com.zendenor.order.adapter

import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.R
import com.zendenor.order.bean.MealOrderDetailMealEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

internal class MealCountOrderDetailDelegate :
    MultiAdapterDelegateAbs<AdapterInf>(R.layout.order_adapter_meal_count_order_detail) {

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?
    ) {
        val tvDate: ClaRoundTextView = getView(R.id.tvDate)
        val tvMeal: ClaRoundTextView = getView(R.id.tvMeal)
        val bean = this.bean as? MealOrderDetailMealEntity ?: return
        // The line is set on every bind, to true or false, so a reused holder does not keep the
        // previous item's bottom line.
        tvDate.resetClaLine {
            setShowBottom(bean.isEnd)
        }
        tvMeal.resetClaLine {
            setShowBottom(bean.isEnd)
        }
        tvDate.text = bean.date
        tvMeal.text = bean.mealInfo
    }

    override fun isForViewType(t: AdapterInf, position: Int): Boolean =
        t is MealOrderDetailMealEntity

}
