/*
 * Shows a vehicle application order's details as a list, loading them by the order id taken from
 * the launching intent and switching the root status layout between loading, error, network-error,
 * empty and content states. Three event-bus channels drive follow-up actions: an evaluation
 * success reloads the page, an order-withdraw event calls the withdraw request and reloads on
 * success, and an approval-withdraw event opens a reason dialog whose submission calls the V2
 * withdraw request. Every reload goes through getRootView().refresh(forceLoad = true).
 */
package com.zendenor.order.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LaunchUtils.Companion.launchRequest
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.bindScrollTitleBar
import com.zendenor.base.utils.showEmptyPage
import com.zendenor.base.utils.showErrorPage
import com.zendenor.base.utils.showNetErrorPage
import com.zendenor.base.ui.getDefaultAtyBackgroundColorRes
import com.zendenor.order.R
import com.zendenor.order.adapter.OrderDetailAdapter
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.order.widget.MyCustomDialog3
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.findFragmentManager
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

@Route(path = "/order/VehicleOrderDetailsAty")
class VehicleOrderDetailsAty : MultipleStatusBaseAty() {

    /**
     * A missing extra becomes an empty string, and the details request is still made with it.
     */
    private val orderId by lazy { intent.getStringExtra("key_order_id") ?: "" }
    private val mVm by viewModels<OrderViewModel>()
    /**
     * Lazy, so the adapter is built on first use in initView, when the activity context and
     * default background colour can be resolved.
     */
    private val adapter by lazy { OrderDetailAdapter(this, getDefaultAtyBackgroundColorRes()) }

    companion object {

        fun launch(context: Context, orderId: String) {
            RouterJump.launchVehicleOrderDetails(context, orderId)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.order_activity_vehicle_order_details
    }

    override fun initView() {
        val titleBarHelper = initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            backgroundResource = R.color.transparent
        }
        // The title bar is set transparent above and then tied to this list's scrolling, with a
        // 100dp distance and the order details title.
        findViewById<RecyclerView>(R.id.rvData).bindScrollTitleBar(titleBarHelper, dp2px(100), getString(R.string.order_details))

        findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(this@VehicleOrderDetailsAty)
            adapter = this@VehicleOrderDetailsAty.adapter
        }
    }

    override fun setup() {
        // Observers are bound to this activity's lifecycle, so they stop when it is destroyed; the
        // evaluation payload is ignored.
        LiveEventBus.get<String>("BUS_EVALUATE_SUCCESS_TO_ORDER_LIST").observe(this) { onEvaluateSuccess(it) }
        // 撤回订单
        LiveEventBus.get<String>("EVENT_BUS_WITHDRAW_ORDER").observe(this) { onWithdrawOrder(it) }
        // 撤回审批
        LiveEventBus.get<String>("EVENT_BUS_WITHDRAW_ORDER_ISVECHE2").observe(this) { showWithdrawDialog(it) }
    }

    override suspend fun loadData() {
        // The checks are not exclusive. A failure with netError shows only the network page, and
        // success with null data shows the empty page. An empty list also shows the empty page,
        // and only a non-empty list shows content and goes to the adapter.
        mVm.loadVehicleApplyOrderDetails(orderId).observeResource {
            val layout = getRootView()
            if (it.loading) layout.showLoading()
            if (it.failure && !it.netError) layout.showErrorPage(it)
            if (it.success && it.data == null) layout.showEmptyPage(it, true)
            if (it.netError) layout.showNetErrorPage(it)
            if (it.success) {
                val list = it.data
                if (list != null) {
                    if (list.isNotEmpty()) {
                        layout.showContent()
                        adapter.refreshData(list)
                    } else {
                        layout.showEmptyPage(it, true)
                    }
                }
            }
        }
    }

    private fun onEvaluateSuccess(it: String) {
        getRootView().refresh(forceLoad = true)
    }

    /**
     * 撤回订单
     */
    private fun onWithdrawOrder(orderNo: String) {
        // The page reloads only when the request reports success; on failure it stays as it is.
        launchRequest {
            val isSuccess = mVm.vehicleApplyWithdraw(orderNo)
            if (isSuccess) {
                getRootView().refresh(forceLoad = true)
            }
        }
    }

    // 弹出撤回理由
    private fun showWithdrawDialog(orderId: String) {
        val dialog = MyCustomDialog3()

        dialog.setDialogListener(object : MyCustomDialog3.DialogListener {
            override fun onDialogButtonClick(inputText: String) {
                // 处理提交按钮点击事件
                lifecycleScope.launch {
                    lifecycleScope.launch {
                        // Dismiss, the status broadcast and the reload all happen only on success,
                        // so the dialog stays open after a failed withdrawal.
                        val isSuccess = mVm.vehicleApplyWithdrawV2(orderId, inputText)
                        if (isSuccess) {
                            // 通知刷新列表
                            LiveEventBus.get<String>("bus_refresh_order_status").post(orderId)
                            dialog.dismiss()
                            getRootView().refresh(forceLoad = true)
                        }
                    }
                }
            }

            override fun onDialogCloseButtonClick() {
            }
        })

        // 显示 DialogFragment
        val manager = this.findFragmentManager()
        // With no fragment manager found, the dialog is silently not shown.
        if (manager != null) {
            dialog.show(manager, "customDialog")
        }
    }
}
