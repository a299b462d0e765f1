/*
 * Shows a workstation apply order's details in a RecyclerView, using the order id from the
 * launching intent. initView sets up a transparent title bar, the list and a listener for withdraw
 * events. loadData asks OrderViewModel for the detail and maps each result state onto the
 * multiple-status layout. A successful withdraw replaces the list with an empty state.
 */
package com.zendenor.order.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.bindTitleScroll
import com.zendenor.base.utils.showEmptyStatus
import com.zendenor.base.utils.showErrorStatus
import com.zendenor.base.utils.showNetErrorStatus
import com.zendenor.base.ui.getDefaultAtyBackgroundColorRes
import com.zendenor.order.R
import com.zendenor.order.adapter.OrderDetailAdapter
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.ui.initTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.order_activity_work_station_order_details.*

@Route(path = "/order/WorkStationOrderDetailsAty")
class WorkStationOrderDetailsAty : MultipleStatusBaseAty() {
    companion object {
        fun launch(context: Context, orderId: String) {
            RouterJump.launchWorkStationOrderDetails(context, orderId)
        }
    }

    // Read lazily from the "key_order_id" extra, falling back to an empty string when the intent
    // or extra is absent.
    private val orderId by lazy { intent?.getStringExtra("key_order_id") ?: "" }

    private val orderVm: OrderViewModel by viewModels()
    private val adapter by lazy { OrderDetailAdapter(this, getDefaultAtyBackgroundColorRes()) }

    override fun getLayoutRes(): Int {
        return R.layout.order_activity_work_station_order_details
    }

    override suspend fun loadData() {
        orderVm.loadWorkStationApplyOrderDetail(orderId).onResult {
            val layout = multipleStatusLayout
            if (it.loading) {
                layout.showLoading()
            }
            // Network errors are excluded here so that only the net-error status is shown for
            // them, not both error states.
            if (it.failure && !it.netError) {
                layout.showErrorStatus(it)
            }
            // A success with null data and a success with an empty list both end in the empty
            // status.
            if (it.success && it.data == null) {
                layout.showEmptyStatus(it, true)
            }
            if (it.netError) {
                layout.showNetErrorStatus(it)
            }
            if (it.success) {
                val data = it.data
                if (data != null) {
                    // Only a non-empty list shows the content and refreshes the adapter.
                    if (data.isNotEmpty()) {
                        layout.showContent()
                        adapter.refreshData(data)
                    } else {
                        layout.showEmptyStatus(it, true)
                    }
                }
            }
        }
    }

    override fun initView() {
        val titleBarConfig = initTitleBar(titleBar) {
            backgroundColor(R.color.transparent)
        }
        // Show the page title in the title bar once the list is scrolled
        rvData.bindTitleScroll(titleBarConfig, dp2px(100), getString(R.string.order_reserve_details))
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.adapter = adapter
        // The observer is tied to the lifecycle owner. If CommoveMachineApplyStationWithdraw
        // returns true for the received string, the page switches to the empty state.
        LiveEventBus.get<String>("EVENT_BUS_WITHDRAW_ORDER").observe(getLifecycleOwner()) {
            lifeLaunch {
                if (orderVm.CommoveMachineApplyStationWithdraw(it)) multipleStatusLayout.showEmpty(true)
            }
        }
    }
}
