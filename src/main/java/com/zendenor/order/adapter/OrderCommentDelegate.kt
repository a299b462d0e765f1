/*
 * Builds the order "go comment" button entirely in code instead of from a layout. isForViewType
 * routes OrderCommentDelegateEntity items here. The click handler added in initHolder reads the
 * holder's current bean and passes its orderNo to SubmitCommentAty. bindHolder changes nothing, so
 * every such item shows the same fixed text.
 */
package com.zendenor.order.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.R
import com.zendenor.order.base.entity.OrderCommentDelegateEntity
import com.zendenor.order.ui.SubmitCommentAty
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView

/**
 *@description: 订单 - 去评价
 */
class OrderCommentDelegate : MultiAdapterDelegateAbs<AdapterInf>() {
    /**
     * 12dp serves as both the bottom margin and the left and right padding; 8dp is declared here.
     */
    private val pad = dpToPx(12)
    private val space = dpToPx(8)
    private val height = dpToPx(32)

    /**
     * Gives a fixed 32dp-high row whose width wraps the label, with text centred.
     */
    override fun createItemView(): AlphaTextView {
        val itemView = AlphaTextView(context)
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,height)
        params.bottomMargin = pad
        itemView.layoutParams = params
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        itemView.setBackgroundResource(R.drawable.bg_c1_4dp)
        itemView.setTextColor(colorOf(R.color.c11))
        itemView.gravity = Gravity.CENTER
        itemView.setPadding(pad,0,pad,0)
        // The label is set only here, once per view.
        itemView.text = stringOf(R.string.order_comment)
        return itemView
    }
    override fun isForViewType(t: AdapterInf, position: Int): Boolean = t is OrderCommentDelegateEntity

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        val holder = this
        val itemView = holder.itemView
        itemView.setTriggerDelay(600L)
        itemView.setOnClickListener {
            // The launch runs only when clickEnable() allows it, using the 600ms delay set on this
            // view.
            if (itemView.clickEnable()){
                val bean = holder.bean
                if (bean is OrderCommentDelegateEntity) {
                    // Launched from the delegate's context rather than a looked-up activity.
                    SubmitCommentAty.launch(context,bean.orderNo)
                }
            }
        }

    }
    /**
     * Nothing is bound, since the view's content is fixed and the click reads holder.bean itself.
     */
    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        position: Int,
        payload: String?
    ) {
        val holder = this

    }
}
