/*
 * Shows a list of service order records, where each row gives the ticket type, brief, status,
 * creation time and an optional photo, and tapping a row opens that record's order details. The
 * adapter inflates the row layout and hands each row to RecordHolder. RecordHolder binds the
 * fields and keeps the last bound bean and position, so the click listener it sets once in init
 * can act on the row's current record.
 */
package com.zendenor.work.order.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.work.order.entity.OrderRecordBean
import com.zendenor.base.work.order.utils.OrderUtils
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.image.loadImage
import com.zendenor.work.order.R

class ServiceRecorderAdapter(context: Context) : MyBaseAdapter<OrderRecordBean>(context) {

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<OrderRecordBean> {
        return RecordHolder(
            inflater.inflate(
                R.layout.work_order_item_service_record, parent, false
            ), this
        )
    }

    class RecordHolder(itemView: View, adapter: ServiceRecorderAdapter) : MyBaseViewHolder<OrderRecordBean>(itemView) {
        override fun bind(t: OrderRecordBean, position: Int, payload: String?) {
            // Holders are reused across rows, so the bean and position are stored on every bind
            // and the click listener reads the current record, not the first one bound.
            bean = t
            pos = position
            // Look the view up in the holder's cache first, then in the item view
            val ivPhoto = (views[R.id.ivPhoto] as? ImageView ?: synchronized(itemView) {
                itemView.findViewById<ImageView>(R.id.ivPhoto)?.also { views[R.id.ivPhoto] = it }
            })!!
            setText2(R.id.tvName, t.ticketTypeName)
            setText2(R.id.tvOrderInfo, t.brief)
            setText2(R.id.tvState, t.statusName)
            setText2(R.id.tvTime, DateUtils.formatTime(t.createdAt))
            val tvState = (views[R.id.tvState] as? TextView ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvState)?.also { views[R.id.tvState] = it }
            })!!
            // The activated flag follows OrderUtils.orderActive for the status code, so the state
            // text's look can depend on whether the order is active.
            tvState.isActivated = OrderUtils.orderActive(t.status)

            val isEmptyPic = t.picture.isNullOrBlank()
            // A null or blank picture hides the photo with GONE, so the row collapses. A reused
            // holder is made visible again when its next item has a picture.
            ivPhoto.visibility = if (isEmptyPic) View.GONE else View.VISIBLE
            if (!t.picture.isNullOrBlank()) {
                ivPhoto.loadImage(t.picture, dpToPx(4), errorImg = R.mipmap.banner_error, failImg = R.mipmap.banner_error)
            }
        }

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A click before the first bind finds bean or pos null and does nothing.
                    val item = bean ?: return
                    val position = pos ?: return
                    WorkOrderDetailsAty.start(adapter.context, item.ticketSn, position, true)
                }
            })
        }
    }
}
