/*
 * Shows an order's meeting QR code block with a MeetingQrView built in code, with no layout
 * resource and no background color set. The view spans the full width, wraps its height and keeps
 * a 12dp gap below it. Binding passes the entity's bean to the view's bindSDZH.
 */
package com.zendenor.order.adapter

import android.view.View
import android.view.ViewGroup
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.bean.OrderMeetingQrCodeDelegateEntity
import com.zendenor.order.widget.MeetingQrView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp

class MeetingQrDelegate : MultiAdapterDelegateAbs<AdapterInf>(
) {
    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is OrderMeetingQrCodeDelegateEntity
    }

    /**
     * There are no click listeners, so holder setup is empty.
     */
    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
    }

    override fun createItemView(): View {
        return MeetingQrView(context).apply {
            layoutParams =
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = dp(12)
                }
        }
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf, pos: Int, payload: String?,
    ) {
        // Binding is skipped when the item view is not a MeetingQrView.
        val view = itemView as? MeetingQrView
        view?.run {
            // The unchecked cast relies on isForViewType routing only
            // OrderMeetingQrCodeDelegateEntity items here.
            val data = (t as OrderMeetingQrCodeDelegateEntity).bean
            view?.bindSDZH(data)
        }
    }

}
