/*
 * Renders a name/value row for a MealOrderDetailPersonEntity, whose value may carry an end icon
 * and a tap action. initHolder saves the value view's layout gravity and routes its click to the
 * entity's valueClick. bindHolder applies styling and switches gravity and clickability per item.
 * isForViewType sends only that entity type here.
 */
package com.zendenor.order.base.adapter

import android.view.Gravity
import android.widget.TextView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.bean.setBg
import com.zendenor.base.bean.setViewLine
import com.zendenor.order.base.R
import com.zendenor.order.base.entity.MealOrderDetailPersonEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.click
import com.zendenor.utils.widget.AlphaTextView

class OrderDetailDescriptionDelegate : MultiAdapterDelegateAbs<AdapterInf>(R.layout.base_order_adapter_meal_order_detail_description) {

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        val tvValue = getView<AlphaTextView>(R.id.tvValue)
        // Stores the layout's original gravity under the view's own id, so bindHolder can restore
        // it after an icon row has forced END alignment.
        tvValue.setTag(R.id.tvValue, tvValue.gravity)
        // The bean is looked up at tap time, so the action matches the latest bind; a null
        // valueClick makes the tap do nothing.
        tvValue.click {
            (bean as? MealOrderDetailPersonEntity)?.also { bean ->
                bean.valueClick?.invoke(context)
            }
        }

    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(t: AdapterInf, pos: Int, payload: String?) {
        val llContent = getView<ClaRoundConstraintLayout>(R.id.llContent)
        val tvName = getView<TextView>(R.id.tvName)
        val tvValue = getView<AlphaTextView>(R.id.tvValue)
        (bean as? MealOrderDetailPersonEntity?)?.also { item ->
            with(item) {
                tvName.visibility = nameVisible
                tvName.setTextColor(delegateEntity.textColor)
                with(delegateEntity) {
                    llContent.setPadding(left, top, right, bottom)
                    llContent.setBg(ClaRoundStateType.NORMAL, delegateEntity)
                    llContent.setViewLine(delegateEntity)
                }
                with(delegateEntity) {
                    tvName.text = name
                    tvValue.text = value
                    tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, valueEndIcon, null)
                    tvValue.compoundDrawablePadding = valueIconPad
                    // Rows with an icon align to the end. Other rows get the saved gravity back,
                    // since a recycled view may still hold END from an earlier item.
                    if (valueEndIcon != null)
                        tvValue.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    else
                        (tvValue.getTag(R.id.tvValue) as? Int)?.let { tvValue.gravity = it }
                    // Only rows with an action are clickable and focusable, so plain rows give no
                    // touch feedback and take no focus.
                    tvValue.isClickable = valueClick != null
                    tvValue.isFocusable = valueClick != null
                }
            }
        }

    }

    override fun isForViewType(t: AdapterInf, position: Int): Boolean = t is MealOrderDetailPersonEntity

}
