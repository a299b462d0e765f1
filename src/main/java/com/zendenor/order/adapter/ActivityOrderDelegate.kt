/*
 * Renders one row of the order list for orders whose businessType is 10002, as a delegate plugged
 * into MyBaseAdapter. convertHolder inflates the row layout and hands the shared initHolder lambda
 * to OrderViewHolder. The holder's init block runs that lambda once to wire the click listeners,
 * and bind then fills the views for each order. The listeners read the holder's bean field at
 * click time, so they act on whatever order bind stored last. View lookups go through
 * findCachedView, which fills the holder's views map the first time each id is found.
 */
package com.zendenor.order.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.RoundImageView
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.ui.ActivityOrderDetailsAty
import com.zendenor.order.widget.MeetingDeleteOrderTextView
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.loadImage
import com.zendenor.utils.image.loadRoundImage
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 先从 holder 的缓存中取 view，取不到时从 itemView 中查找并放入缓存
 */
private inline fun <reified V : View> MyBaseViewHolder<*>.findCachedView(id: Int): V? =
    views[id] as? V ?: synchronized(itemView) {
        // On a cache miss the lookup runs under a lock on itemView, and only a non-null result is
        // stored in views, so an id that is not found is searched again on the next call.
        itemView.findViewById<V>(id)?.also { views[id] = it }
    }

/**
 * @description 活动订单
 */
class ActivityOrderDelegate : MyBaseAdapter.ItemViewDelegate<OrderListBean>() {

    companion object {
        /**
         * Month-day pattern used for both ends of the activity time range and for the single-day
         * case.
         */
        private const val pattern = "MM月dd日"
    }

    /**
     * 初始化点击事件
     */
    private val initHolder: MyBaseViewHolder<OrderListBean>.() -> Unit = {
        findCachedView<TextView>(R.id.tvName)!!.setOnClickListener {
            // The tap does nothing while bean is still null, that is, before the first bind.
            bean?.run {
                //活动详情
                RouterJump.launchActivityDetails(this@ActivityOrderDelegate.context, businessDataBean?.businessId.toString())
            }
        }
        findCachedView<TextView>(R.id.tvTicket)!!.setOnClickListener {
            bean?.run {
                //查看票
                ActivityOrderDetailsAty.launch(this@ActivityOrderDelegate.context, businessDataBean?.businessId.toString())
            }
        }
        val consOrder = findCachedView<View>(R.id.consOrder)!!
        consOrder.setTriggerDelay(600L)
        consOrder.setOnClickListener {
            // 防止重复点击
            if (consOrder.clickEnable()) {
                // Unlike the two listeners above, this launch is not skipped when bean is null.
                ActivityOrderDetailsAty.launch(
                    this@ActivityOrderDelegate.context,
                    bean?.businessDataBean?.businessId.toString()
                )
            }
        }
    }

    /**
     * 创建 ViewHolder
     */
    override fun convertHolder(
        parent: ViewGroup
    ): MyBaseViewHolder<OrderListBean> = OrderViewHolder(
        initHolder,
        inflater.inflate(R.layout.item_activity_order, parent, false)
    )

    /**
     * The adapter routes an order to this delegate only when its businessType equals 10002.
     */
    override fun isForViewType(t: OrderListBean, position: Int): Boolean =
        t.businessType == 10002


    class OrderViewHolder(init: MyBaseViewHolder<OrderListBean>.() -> Unit, itemView: View) :
        MyBaseViewHolder<OrderListBean>(itemView) {

        /**
         * Runs the passed lambda with this holder as receiver, so the listeners are attached once
         * when the holder is created, not on every bind.
         */
        init {
            //初始化
            init()
        }

        override fun bind(t: OrderListBean, position: Int, payload: String?) {
            // bean is set first because the listeners from initHolder read it when a view is
            // tapped.
            this.bean = t
            this.pos = position
            t.run {
                val ivHeader = findCachedView<ImageView>(R.id.ivHeader)!!
                val tvDelete = findCachedView<MeetingDeleteOrderTextView>(R.id.tvDelete)!!
                val tvTicket = findCachedView<TextView>(R.id.tvTicket)!!
                val ivCover = findCachedView<RoundImageView>(R.id.ivCover)!!
                findCachedView<TextView>(R.id.tvStatus)!!
                tvDelete.bind(orderNo)
                ivHeader.loadImage(
                    t.businessDataBean?.sponsorAvatar,
                    defaultImageId = R.mipmap.ic_default_order_avatar,
                    errorImageId = R.mipmap.ic_default_order_avatar
                )
                ivCover.loadRoundImage(
                    t.businessDataBean?.cover.toString(),
                    defaultImageId = R.mipmap.ic_error_holder,
                    errorImageId = R.mipmap.ic_error_holder
                )
                setText2(R.id.tvStatus, orderStatusDesc)
                setText2(R.id.tvActivityName, t.businessDataBean?.name)
                setText2(R.id.tvName, t.businessDataBean?.sponsorName)
                //活动时间
                val startDate = t.businessDataBean?.startDate ?: 0L
                val endDate = t.businessDataBean?.endDate ?: 0L
                val dateStr = "${DateUtils.formatDate(startDate, pattern)}-${
                    DateUtils.formatDate(
                        endDate,
                        pattern
                    )
                }"
                // Two different days show a range such as 03月05日-03月07日, while the same day shows
                // only 03月05日.
                if (!DateUtils.isSameDay(startDate, endDate)) {
                    setText2(R.id.tvTime, dateStr)
                } else {
                    setText2(R.id.tvTime, DateUtils.formatDate(startDate, pattern))
                }
                when {
                    // isWaitUse is checked before isCancel, so if both are true the ticket button
                    // wins. When neither is true, both buttons are hidden.
                    t.isWaitUse -> {
                        tvTicket.visibility = View.VISIBLE
                        tvDelete.visibility = View.GONE
                    }
                    t.isCancel -> {
                        tvTicket.visibility = View.GONE
                        tvDelete.visibility = View.VISIBLE
                    }
                    else -> {
                        tvTicket.visibility = View.GONE
                        tvDelete.visibility = View.GONE
                    }
                }
            }

        }
    }
}
