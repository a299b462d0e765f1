/*
 * Shows the detail of a parking-space application order as a list, fetched by the order id from
 * the launching intent. refreshData asks OrderViewModel for the detail and maps loading, error,
 * network-error, empty and content states onto the root status view. On success it feeds the
 * adapter. On the first onResume it subscribes to the withdraw event, which cancels the given
 * order through the view model and reloads on success.
 */
package com.zendenor.order.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.scrollWithTitle
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.base.ui.getDefaultAtyBackgroundColorRes
import com.zendenor.order.R
import com.zendenor.order.adapter.OrderDetailAdapter
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.initTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.order_activity_parking_space_apply_order_detail.*

@Route(path = "/order/ParkingSpaceApplyOrderDetailAty")
class ParkingSpaceApplyOrderDetailAty : MultipleStatusBaseAty() {

    // A missing extra becomes an empty string, which is still sent to the detail request.
    private val orderId: String by lazy {
        intent?.getStringExtra("key_order_id") ?: ""
    }

    private val orderVm by viewModels<OrderViewModel>()

    // Makes onResume register the bus observer only once, so one event does not start several
    // cancel calls.
    private var withdrawObserved = false

    private val adapter: OrderDetailAdapter by lazy {
        OrderDetailAdapter(this, getDefaultAtyBackgroundColorRes())
    }

    override fun getLayoutRes(): Int {
        return R.layout.order_activity_parking_space_apply_order_detail
    }

    // Both the first load and the reload after a cancellation go through refreshData.
    override suspend fun loadData() {
        refreshData()
    }

    override fun initView() {
        // The title bar starts transparent; scrollWithTitle gets it, a 100dp distance and the
        // order-details title.
        rvData.scrollWithTitle(
            initTitleBar(titleBar) { backgroundColor(R.color.transparent) },
            100.dp,
            getString(R.string.order_details)
        )

        rvData.layoutManager = LinearLayoutManager(this)
        rvData.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        if (withdrawObserved) return
        withdrawObserved = true
        // The event carries the id of the order to cancel; the status row's 取消申请 posts it
        LiveEventBus.get<String>("EVENT_BUS_WITHDRAW_ORDER")
            .observe(this) {
                lifeLaunch {
                    val result = orderVm.vehicleCancleCar(it)
                    // A cancellation counts as done only when the call succeeds and its data's flag
                    // is true. Null data is treated as not cancelled.
                    if (result.success && result.data?.flag == true) {
                        ToastUtils.showShort("取消成功")
                        refreshData()
                    }
                }
            }
    }

    private fun refreshData() {
        orderVm.loadParkingSpaceApplyOrderDetail(orderId)
            .observe {
                rootView.run {
                    // These are separate ifs, not else-if. For example, success with null data
                    // shows empty here, and the success branch below then skips rendering.
                    if (it.loading) showLoading()
                    if (it.failure && !it.netError) showError(it)
                    if (it.success && it.data == null) showEmpty(it, true)
                    if (it.netError) showNetError(it)
                    if (it.success) {
                        val data = it.data
                        if (data != null) {
                            // A non-null but empty list also shows the empty state.
                            if (data.isNotEmpty()) {
                                showContent()
                                adapter.refreshData(data)
                            } else {
                                showEmpty(it, true)
                            }
                        }
                    }
                }
            }
    }

    companion object {
        /**
         * The id goes straight to RouterJump's parking order details jump.
         */
        fun launch(context: Context, id: String) {
            RouterJump.instance.launchParkingOrderDetails(context, id)
        }
    }
    
}
