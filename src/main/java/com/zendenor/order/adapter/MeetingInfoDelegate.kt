/*
 * Shows an order's meeting information with a MeetingBaseInfoView built in code, since no layout
 * resource is passed to the base class. The view spans the full width, wraps its height, has a
 * 12dp bottom margin and uses the c11 background color. Binding hands the entity's bean to that
 * view.
 */
package com.zendenor.order.adapter

import android.view.View
import android.view.ViewGroup
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.R
import com.zendenor.order.bean.OrderMeetingInfoDelegateEntity
import com.zendenor.order.widget.MeetingBaseInfoView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getColorRes

class MeetingInfoDelegate : MultiAdapterDelegateAbs<AdapterInf>() {
    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is OrderMeetingInfoDelegateEntity
    }

    override fun createItemView(): View {
        return MeetingBaseInfoView(context).apply {
            layoutParams =
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = dp(12)
                }
            setBackgroundColor(getColorRes(R.color.c11))
        }
    }

    /**
     * No listeners are needed, so holder setup is empty.
     */
    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf, pos: Int, payload: String?,
    ) {
        // If the item view is not a MeetingBaseInfoView, binding is skipped.
        val view = itemView as? MeetingBaseInfoView
        view?.run {
            // The unchecked cast depends on isForViewType having sent only
            // OrderMeetingInfoDelegateEntity items to this delegate.
            val data = (t as OrderMeetingInfoDelegateEntity).bean
            view?.bind(data)
        }
    }

}
