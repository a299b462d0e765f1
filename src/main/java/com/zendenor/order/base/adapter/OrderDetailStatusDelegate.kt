/*
 * Renders one status row of an order detail list for MealOrderDetailStatusEntity items inside a
 * multi-type adapter. initHolder runs once per holder and attaches the click listener to the
 * action view. bindHolder fills the status, message and action texts and decides whether the
 * action and message are visible. The listener reads the holder's current item at click time, and
 * depending on the entity's vehicle flags it posts the order number on an event bus channel, opens
 * the vehicle apply screen, or both.
 */
package com.zendenor.order.base.adapter

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.base.R
import com.zendenor.order.base.entity.MealOrderDetailStatusEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisible
import com.jeremyliao.liveeventbus.LiveEventBus

class OrderDetailStatusDelegate :
    MultiAdapterDelegateAbs<AdapterInf>(R.layout.base_order_adapter_order_detail_status) {

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        // Views are taken from the holder's cache, or looked up and cached on first use
        val tvWithdrawId = R.id.tvWithdraw
        // The !! means a layout without a tvWithdraw view fails here with a NullPointerException.
        val tvWithdraw = ((views[tvWithdrawId] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(tvWithdrawId)?.also { views[tvWithdrawId] = it }
        })!!
        tvWithdraw.setTriggerDelay(600L)
        // The listener keeps the holder and this delegate, so one listener serves every item later
        // bound to this holder.
        tvWithdraw.setOnClickListener(WithdrawClickListener(tvWithdraw, this, this@OrderDetailStatusDelegate))
    }

    override fun isForViewType(
        t: AdapterInf, position: Int
    ): Boolean {
        return t is MealOrderDetailStatusEntity
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?
    ) {
        val tvStatusId = R.id.tvStatus
        val tvStatus = ((views[tvStatusId] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(tvStatusId)?.also { views[tvStatusId] = it }
        })!!
        val tvMessageId = R.id.tvMessage
        val tvMessage = ((views[tvMessageId] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(tvMessageId)?.also { views[tvMessageId] = it }
        })!!
        val tvWithdrawId = R.id.tvWithdraw
        val tvWithdraw = ((views[tvWithdrawId] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(tvWithdrawId)?.also { views[tvWithdrawId] = it }
        })!!
        // Reads the holder's item rather than the t argument; if it is not a
        // MealOrderDetailStatusEntity nothing is set and the views keep whatever a previous bind
        // left.
        val entity = item as? MealOrderDetailStatusEntity
        entity?.let {
            tvStatus.text = it.statusName
            tvMessage.text = it.message
            tvWithdraw.text = it.operation
            // Visible when isVehicleApply is true, whatever operation holds; otherwise operation
            // must be non-empty and isVehicleReapply not false, so null passes: isVehicleApply
            // null, isVehicleReapply null, operation "Withdraw" shows it, while isVehicleReapply
            // false hides it.
            val showWithdraw =
                (it.isVehicleApply == true || (it.isVehicleReapply != false && it.operation
                    .isNullOrEmpty().not()))
            tvWithdraw.setVisible(showWithdraw)
            tvMessage.setVisible(it.message.isNullOrEmpty().not())
        }
    }


    /**
     *  点击事件监听
     */
    class WithdrawClickListener(
        private val targetView: View,
        private val holder: MyBaseViewHolder<AdapterInf>, private val delegate: OrderDetailStatusDelegate
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            if (targetView.clickEnable()) {
                v as TextView
                if (holder.item is MealOrderDetailStatusEntity) {
                    val entity = holder.item as MealOrderDetailStatusEntity
                    if (entity.isVehicleApply == true) {
                        (holder.item as? MealOrderDetailStatusEntity)?.let {
                            // isVehicleReapply2 picks which of the two withdraw channels receives
                            // the order number.
                            if (it.isVehicleReapply2 == true) {
                                LiveEventBus.get<String>("EVENT_BUS_WITHDRAW_ORDER_ISVECHE2")
                                    .post(it.orderNo)
                            } else {
                                LiveEventBus.get<String>("EVENT_BUS_WITHDRAW_ORDER")
                                    .post(it.orderNo)
                            }

                        }
                    }


                    // A separate if, not else: with both isVehicleApply and isVehicleReapply true,
                    // one click posts the event and also navigates.
                    if (entity.isVehicleReapply == true) {
                        val context = delegate.getContext()
                        /**注册一个回调*/
                        val callback: NavigationCallback? = ARouterUtil.navigationCallback()
                        // Navigation is skipped when the delegate has no context; a null router
                        // also ends the chain without navigating.
                        if (context != null) {
                            ARouterUtil.router()?.build("/vehicle_apply/VehicleApplyAty")
                                ?.withBoolean("is_login", false)
                                ?.withBoolean("login_back_to_current_page", false)
                                ?.navigation(context, callback)
                        }
                    }
                }
            }
        }
    }


}
