/*
 * Binds order-list rows whose business type is 10001 to the meeting-order layout and wires their
 * click actions. The adapter calls isForViewType to pick this delegate, initHolder to attach
 * listeners, and bindHolder to fill a row. Listeners read holder.bean when clicked instead of
 * capturing a bean, so a recycled holder acts on the row it currently shows. The withdraw button
 * opens a reason dialog, sends the chosen label to the order view model, and on success posts the
 * order number to the "bus_refresh_order_status" event bus channel. The owner and view model are
 * fetched through the supplied lambdas on every access.
 */
package com.zendenor.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.dialog.EnumDialog
import com.zendenor.base.utils.PriceUtils
import com.zendenor.base.widget.RoundImageView
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.config.IOrderModuleProviderHelper
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.order.widget.OrderListOperation
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp
import com.zendenor.utils.image.loadObjectWithPlaceholderAndError
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class MeetingOrderDelegate(
    private val getOwner: () -> LifecycleOwner,
    private val getOrderVm: () -> OrderViewModel,
) : MultiAdapterDelegateAbs<OrderListBean>(R.layout.item_meeting_order) {

    /**
     * Built on first use, so context must be set by then; every row shares this one dialog.
     */
    private val enumDialog by lazy { EnumDialog(context = context) }
    /**
     * Evaluated through the lambda on each read, so coroutines start in whichever owner the lambda
     * returns at click time.
     */
    private val owner: LifecycleOwner get() = getOwner.invoke()
    private val lifecycleScope: LifecycleCoroutineScope get() = owner.lifecycleScope
    private val orderProviderHelper: IOrderModuleProviderHelper by lazy(LazyThreadSafetyMode.NONE) { IOrderModuleProviderHelper }
    private val orderVm: OrderViewModel get() = getOrderVm.invoke()

    override fun MyBaseViewHolder<OrderListBean>.bindHolder(
        t: OrderListBean,
        position: Int,
        payload: String?
    ) {
        val holder = this
        val ivCover =
            holder.getViewOfId<RoundImageView>(R.id.ivCover)
        val meetingOrderListOperation =
            holder.getViewOfId<OrderListOperation>(R.id.meetingOrderListOperation)
        // Partial refresh: only the operation bar is rebound
        if ("refresh_key" == payload) {
            meetingOrderListOperation.bind(t)
            // Returning here skips the text, image and provider binding, so those views keep the
            // values from the last full bind.
            return
        }
        val ivHeader = holder.getViewOfId<ImageView>(R.id.ivHeader)
        // Reset to the default avatar on every full bind so a recycled row does not keep an
        // earlier image.
        ivHeader.setImageResource(R.mipmap.ic_default_order_avatar)
        ivCover.setRadius(4.dp)
        holder.setText(R.id.tvName, t.businessDataBean?.roomName)
        holder.setText(R.id.tvStatus, t.orderStatusDesc)
        holder.setText(R.id.tvMoney, PriceUtils.toPrice(t.businessDataBean?.payAmount))
        ivCover.loadObjectWithPlaceholderAndError(
            t.businessDataBean?.coverImage,
            placeholderId = R.mipmap.ic_error_holder,
            errorId = R.mipmap.ic_error_holder
        )
        meetingOrderListOperation.bind(t)
        // Runs after the delegate's own binding; the payload passed here is never "refresh_key",
        // because that case returned earlier.
        orderProviderHelper.bindOrderAdapter(holder, t, position, payload)
    }

    override fun isForViewType(t: OrderListBean, position: Int): Boolean {
        // Rows with any other businessType are not claimed by this delegate.
        return t.businessType == 10001
    }

    override fun MyBaseViewHolder<OrderListBean>.initHolder() {
        val holder = this
        val tvWithdraw = holder.getViewOfId<TextView>(R.id.tvWithdraw)
        val consOrderView = holder.getViewOfId<View>(R.id.consOrder)
        // Listeners below act only when clickEnable returns true for the view that carries the 600
        // ms trigger delay.
        consOrderView.setTriggerDelay(600L)
        consOrderView.setOnClickListener {
            if (consOrderView.clickEnable()) {
                // A null bean means the holder has no row bound, and the click is ignored.
                val bean = holder.bean
                if (bean != null) {
                    orderProviderHelper.launchMeetingOrderDetails(context, bean)
                }
            }
        }
        val tvNameView = holder.getViewOfId<TextView>(R.id.tvName)
        tvNameView.setTriggerDelay(600L)
        tvNameView.setOnClickListener {
            if (tvNameView.clickEnable()) {
                val bean = holder.bean
                if (bean != null) {
                    orderProviderHelper.launchMeetingRoomDetails(context, bean)
                }
            }
        }
        tvWithdraw.setTriggerDelay(600L)
        tvWithdraw.setOnClickListener {
            if (!tvWithdraw.clickEnable()) return@setOnClickListener
            val bean = holder.bean
            bean ?: return@setOnClickListener
            val orderNo = bean.orderNo
            val status = bean.orderStatus
            // Only statuses -1 and 1 act: -1 uses the approval-withdraw reasons and
            // meetRoomWithdraw, 1 uses the cancel reasons and cancelMeetingOrder. Any other status
            // makes the click a no-op.
            when (status) {
                -1 -> {
                    lifecycleScope.launch {
                        enumDialog.showDialog(
                            owner,
                            "cancelApproveReasonMeetingEnum"
                        ) { text, page, list ->
                            val item = list[page]
                            val label = item.label
                            lifecycleScope.launch {
                                // The refresh event is posted only when meetRoomWithdraw returns
                                // true.
                                if (orderVm.meetRoomWithdraw(orderNo, label)) {
                                    LiveEventBus.get<String>("bus_refresh_order_status")
                                        .post(orderNo)
                                }
                            }
                        }
                    }
                }

                1 -> {
                    lifecycleScope.launch {
                        enumDialog.showDialog(
                            owner,
                            "cancelReasonMeetingEnum"
                        ) { text, page, list ->
                            val item = list[page]
                            val label = item.label
                            lifecycleScope.launch {
                                val res =
                                    orderVm.cancelMeetingOrder(owner, orderNo, label)
                                if (res.success) {
                                    // Both checks must pass: a successful response with null data
                                    // or a false flag posts no refresh.
                                    if (res.data?.flag == true) {
                                        LiveEventBus.get<String>("bus_refresh_order_status")
                                            .post(orderNo)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
