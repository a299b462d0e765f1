/*
 * Renders order list rows whose businessType is 10012 and wires up their clicks. The adapter asks
 * isForViewType whether this delegate handles an item. initHolder sets the row click once per
 * holder, and bindHolder fills the texts and images and attaches the withdraw handler on each
 * bind. The lifecycle owner and view model arrive as lambdas that are called on every property
 * read, so they are resolved when used rather than at construction. A successful withdraw posts
 * the order number on the "bus_refresh_order_status" LiveEventBus channel.
 */
package com.zendenor.order.adapter

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.ui.MobileMoveOrderDetailsAty
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.order.widget.OrderCommentTextView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.contextString
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisible
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class MobileMoveOrderDelegate(
    private val getOwner: () -> LifecycleOwner,
    private val getOrderVm: () -> OrderViewModel
) : MultiAdapterDelegateAbs<OrderListBean>(R.layout.order_adapter_item_mobile) {
    private val owner: LifecycleOwner
        get() = getOwner()
    private val lifecycleScope: LifecycleCoroutineScope
        get() = owner.lifecycleScope
    private val orderVm: OrderViewModel
        get() = getOrderVm()

    /**
     * Only an exact businessType of 10012 selects this delegate.
     */
    override fun isForViewType(t: OrderListBean, position: Int): Boolean =
        t.businessType == 10012

    override fun MyBaseViewHolder<OrderListBean>.initHolder() {
        val itemView = this.itemView
        itemView.setTriggerDelay(600L)
        itemView.setOnClickListener {
            // The click acts only when clickEnable() on the same view returns true, using the 600
            // ms delay set just above.
            if (itemView.clickEnable()) {
                // The bean is read at click time, so the holder's current item is used; a null
                // bean or null businessId sends an empty string to the details screen.
                val bean = this.bean
                MobileMoveOrderDetailsAty.launch(
                    context,
                    bean?.businessDataBean?.businessId?.toString().orEmpty()
                )
            }
        }
    }

    override fun MyBaseViewHolder<OrderListBean>.bindHolder(
        t: OrderListBean,
        pos: Int,
        payload: String?
    ) {
        val ivCover: ImageView = cachedView(R.id.ivCover)
        val ivLogo: ImageView = cachedView(R.id.ivLogo)
        val tvComment: OrderCommentTextView = cachedView(R.id.tvComment)
        val tvWithdraw: ClaRoundTextView = cachedView(R.id.tvWithdraw)
        // Visibility and the listener are set again on every bind because holders are reused, and
        // the handler reads bean at click time.
        tvWithdraw.setVisible(t.isWithdraw)
        tvWithdraw.setTriggerDelay(600L)
        tvWithdraw.setOnClickListener {
            if (tvWithdraw.clickEnable()) {
                val binding = bean
                binding?.let {
                    // The order number is captured once, so the withdraw request and the posted
                    // event carry the same value.
                    val orderId = it.orderNo
                    owner.lifecycleScope.launch {
                        lifecycleScope.launch {
                            // The refresh event is posted only when CommoveMachineApplyWithdraw
                            // returns true.
                            if (orderVm.CommoveMachineApplyWithdraw(orderId)) {
                                LiveEventBus.get<String>("bus_refresh_order_status").post(orderId)
                            }
                        }
                    }
                }
            }
        }
        // businessDataBean may be null, and the safe calls then pass null values into the format
        // strings.
        val item = t.businessDataBean
        setText2(R.id.tvWorkStation, contextString(R.string.order_work_station_address, item?.stationAddress))
        setText2(R.id.tvType, contextString(R.string.order_work_station_apply_type, item?.applyTypeDesc))
        setText2(R.id.tvTitle, context.getString(R.string.order_move_mobile_title))
        setText2(R.id.tvStatus, t.orderStatusDesc)
        tvComment.bind(t)
        ivLogo.setImageResource(R.mipmap.base_order_ic_logo_move_device_apply)
        // Placeholder and error share one image, so a missing cover and a failed cover look the
        // same; corners are rounded by 4 dp converted to pixels.
        ivCover.load(item?.coverImage.orEmpty()) {
            placeholder(R.mipmap.base_order_holder_mobile_move)
            error(R.mipmap.base_order_holder_mobile_move)
            circleCrop(false)
            radius(dpToPx(4))
        }
    }

    /** Returns the child view with [id], looked up once and then kept in the holder's view cache. */
    private inline fun <reified V : View> MyBaseViewHolder<OrderListBean>.cachedView(id: Int): V =
        (viewCache[id] as? V) ?: synchronized(itemView) {
            // A null result from findViewById leaves the cache unchanged and the !! then throws,
            // so every id passed in must exist in the item layout.
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }!!
}
