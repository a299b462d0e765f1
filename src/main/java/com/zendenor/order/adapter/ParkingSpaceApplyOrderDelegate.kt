/*
 * Renders order list items whose businessType is 10008 as parking-space application cards and
 * opens their detail screen on tap. initHolder wires the click handler once per holder, and the
 * handler reads the bound bean only when the tap happens. bindHolder fills the card's views, which
 * it fetches through cachedView so that findViewById runs only on a cache miss.
 */
package com.zendenor.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.ui.ParkingSpaceApplyOrderDetailAty
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class ParkingSpaceApplyOrderDelegate : MultiAdapterDelegateAbs<OrderListBean>(R.layout.order_adapter_parking_space_apply) {

    /**
     * These label strings are resolved once, when the delegate is constructed, and are reused for
     * every bind.
     */
    private val plateTitle = getStringRes(R.string.order_plate_title)
    private val untilText = getStringRes(R.string.order_until)
    private val parkingTimeTitle = getStringRes(R.string.order_parking_time_title)


    override fun isForViewType(t: OrderListBean, position: Int): Boolean {
        return t.businessType == 10008
    }

    override fun MyBaseViewHolder<OrderListBean>.initHolder() {
        val itemView = this.itemView
        // This delay is set on the same view whose clickEnable check below decides whether each
        // tap goes through.
        itemView.setTriggerDelay(600L)
        itemView.setOnClickListener {
            if (itemView.clickEnable()) {
                // The handler reads bean at tap time, so the launch uses the item currently bound.
                // A null bean, data bean or businessId skips the launch. The id reaches the detail
                // screen as a decimal string, so a businessId of 42 becomes "42".
                bean?.businessDataBean?.businessId?.toLong()?.apply {
                    ParkingSpaceApplyOrderDetailAty.launch(context, "${this}")
                }
            }
        }
    }

    override fun MyBaseViewHolder<OrderListBean>.bindHolder(
        t: OrderListBean,
        pos: Int,
        payload: String?
    ) {
        val tvTitle = cachedView<TextView>(R.id.tvTitle)
        val tvStatus = cachedView<TextView>(R.id.tvStatus)
        val ivCover: ImageView = cachedView(R.id.ivCover)
        val tvPlate: TextView = cachedView(R.id.tvPlate)
        val tvTime: TextView = cachedView(R.id.tvTime)

        val data = t.businessDataBean
        // The cover is the same fixed placeholder image for every item.
        ivCover.setImageResource(R.mipmap.order_parking_space_holder)
        tvTitle.text = data?.parkingApplyName
        tvStatus.text = t.orderStatusDesc
        // When the data bean or the plate is null, the literal text null appears after the label,
        // because string templates print null that way.
        tvPlate.text = "$plateTitle${data?.licensePlateNumber}"

        val start = DateUtils.format(data?.reservationStartTime, "yyyy-MM-dd")
        val end = DateUtils.format(data?.reservationEndTime, "yyyy-MM-dd")
        tvTime.text = "${parkingTimeTitle}${data?.time}"
    }

    // Returns the child view from the holder's cache, looking it up and caching it on a miss.
    private inline fun <reified V : View> MyBaseViewHolder<*>.cachedView(id: Int): V {
        // A cache miss, or a cached view of another type, falls back to findViewById under a lock
        // on itemView. Only a view that was found gets cached.
        val view = viewCache[id] as? V ?: synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
        // This throws a NullPointerException when the id is not in the item's layout.
        return view!!
    }

}
