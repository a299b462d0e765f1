/*
 * Shows a meeting order's details in a list. The order id comes from the launching intent, and
 * loadData observes the view model's detail request, mapping each response onto the multi-status
 * rootView and handing non-empty data to the adapter. setup listens on two string event channels,
 * and either event calls rootView.autoRefresh(). initView attaches the list to the adapter and the
 * transparent title bar.
 */
package com.zendenor.order.ui

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.bindTitleBarScroll
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.base.ui.getDefaultAtyBackgroundColorRes
import com.zendenor.order.R
import com.zendenor.order.adapter.OrderDetailAdapter
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.ui.TitleBarBuilder
import com.zendenor.utils.ui.initTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.order_activity_meeting_sdzh_details.*

/** 会议订单详情 */
@Route(path = "/order/MeetingOrderDetailsSDZHAty")
class MeetingOrderDetailsSDZHAty : MultipleStatusBaseAty() {

    override fun getLayoutRes(): Int = R.layout.order_activity_meeting_sdzh_details

    private val viewModel by lazy { ViewModelProvider(this).get(OrderViewModel::class.java) }
    private val adapter by lazy { OrderDetailAdapter(this, getDefaultAtyBackgroundColorRes()) }
    // A missing extra becomes an empty string, which is still sent to the request.
    private val currentOrderId by lazy { intent.getStringExtra("key_order_id").orEmpty() }

    // The payload is ignored, so any post on the channel refreshes.
    private fun onEvaluateSuccess(it: String?) {
        rootView.autoRefresh()
    }

    private fun onOrderStatusRefresh(it: String?) {
        rootView.autoRefresh()
    }

    override suspend fun loadData() {
        viewModel.getMeetingOrderDetail(currentOrderId).observe { response ->
            with(rootView) {
                if (response.loading) showLoading()
                // Network errors are excluded here so that they reach only showNetError below.
                if (response.failure && !response.netError) showError(response)
                // The checks are separate ifs rather than else-if, so each state is tested on
                // every emission.
                if (response.success && response.data == null) showEmpty(response, true)
                if (response.netError) showNetError(response)
                // A successful response with an empty list also shows the empty state, as does one
                // with null data.
                if (response.success) response.data?.let { list ->
                    if (list.isNotEmpty()) {
                        showContent()
                        adapter.refreshData(list)
                    } else {
                        showEmpty(response, true)
                    }
                }
            }
        }
    }

    override fun initView() {
        initTitleBar(titleBar, TransparentTitleBar).apply {
            // Scrolling the list is bound to the title bar with a 100dp distance and the details
            // title.
            rvData.bindTitleBarScroll(this, dp2px(100), getString(R.string.order_details_title))
        }
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.adapter = adapter
    }

    override fun setup() {
        // These observers use this activity as lifecycle owner, so they stop when it is destroyed.
        LiveEventBus.get<String>("BUS_EVALUATE_SUCCESS_TO_ORDER_LIST").observe(this, ::onEvaluateSuccess)
        LiveEventBus.get<String>("bus_refresh_order_status").observe(this, ::onOrderStatusRefresh)
    }

    override fun currentTitle(): String = getString(R.string.order_details_title)

    companion object {

        /**
         * 启动当前界面
         * @param context 上下文
         * @param orderId 订单ID
         * @param isRefreshPage 是否刷新页面
         */
        fun launch(context: Context, orderId: String, isRefreshPage: Boolean = false) {
            // isRefreshPage is only forwarded to the router.
            RouterJump.instance.launchSDZHMeetingOrderDetails(context, orderId, isRefreshPage)
        }
    }

    /** 透明标题栏背景 */
    private object TransparentTitleBar : (TitleBarBuilder) -> Unit {
        /**
         * This is passed to initTitleBar in initView.
         */
        override fun invoke(titleBar: TitleBarBuilder) {
            titleBar.setBackgroundColorRes(R.color.transparent)
        }
    }
}
