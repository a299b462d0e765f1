/*
 * Builds a wrapping row of buttons for order detail list items whose bean is an
 * OrderDetailFlexButtonsEntity. createItemView makes a FlexboxLayout that lays its children out
 * left to right and wraps them onto new lines. initHolder passes that layout to the entity's
 * optional flexInit callback. bindHolder then refills the layout with the views returned by the
 * entity's buttonList function.
 */
package com.zendenor.order.base.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.base.R
import com.zendenor.order.base.entity.OrderDetailFlexButtonsEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.drawableValue
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent

class FlexButtonsDelegate : MultiAdapterDelegateAbs<AdapterInf>() {

    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is OrderDetailFlexButtonsEntity
    }

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        val holder = this
        // The cast relies on itemView being the FlexboxLayout made by createItemView; the entity
        // is read from holder.bean, and a bean of another type skips the callback.
        val flexboxLayout = holder.itemView as FlexboxLayout
        val flexButtonsEntity = holder.bean as? OrderDetailFlexButtonsEntity
        flexButtonsEntity?.apply {
            flexInit?.invoke(flexboxLayout)
        }
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        position: Int,
        payload: String?
    ) {
        val holder = this
        val flexboxLayout = holder.itemView as FlexboxLayout
        val flexButtonsEntity = holder.bean as? OrderDetailFlexButtonsEntity
        flexButtonsEntity?.apply {
            // Clears the buttons from the previous binding, since a recycled layout would
            // otherwise show old and new buttons together.
            flexboxLayout.removeAllViews()
            flexboxLayout.addItemView(buttonList.invoke(context))
        }
    }

    override fun createItemView(): FlexboxLayout = FlexboxLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.FLEX_START
        // The divider is drawn only between children, so it spaces the buttons without padding the
        // outer edges.
        setShowDivider(LinearLayout.SHOW_DIVIDER_MIDDLE)
        setDividerDrawable(context.drawableValue(R.drawable.flex_divider_w12_h12))
        isFocusable = false
        isClickable = false
    }

}
