/*
 * Shows the details of one mobile move order, identified by the id passed in the launching intent.
 * loadData turns each result state from OrderViewModel into a loading, failure, empty,
 * network-error or content view, and fills the list adapter with the data. initView sets up the
 * title bar and the RecyclerView, and subscribes to the withdraw event. setup subscribes to the
 * evaluation-success event. Both events end by forcing a refresh of the root view.
 */
package com.zendenor.order.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.setupScrollView
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.ui.getDefaultAtyBackgroundColorRes
import com.zendenor.order.R
import com.zendenor.order.adapter.OrderDetailAdapter
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 移机订单详情
 */
@Route(path = "/order/MobileMoveOrderDetailsAty")
class MobileMoveOrderDetailsAty : MultipleStatusBaseAty() {

    companion object {
        fun launch(context: Context, orderId: String) {
            RouterJump.launchMoveMobileOrderDetails(context, orderId)
        }
    }

    /**
     * A missing intent or extra gives an empty string, and that empty string is still passed to
     * the view model.
     */
    private val orderId by lazy { intent?.getStringExtra("key_order_id") ?: "" }
    private val orderVm: OrderViewModel by viewModels()
    /**
     * Lazy, so getDefaultAtyBackgroundColorRes is only called on first use, after the activity
     * exists.
     */
    private val adapter: OrderDetailAdapter by lazy { OrderDetailAdapter(this, getDefaultAtyBackgroundColorRes()) }

    override fun getLayoutRes(): Int {
        return R.layout.order_activity_mobile_move_order_details
    }

    override suspend fun loadData() {
        // The checks do not exclude each other. A success with null data shows empty and then
        // leaves the success branch early. A failure that is also a net error shows only the
        // net-error view.
        orderVm.getMoveMobileOrderDetail(orderId).observe {
            val loadService = getRootView()
            if (it.loading) {
                loadService.showLoading()
            }
            if (it.failure && !it.netError) {
                loadService.showFailure(it)
            }
            if (it.success && it.data == null) {
                loadService.showEmpty(it, true)
            }
            if (it.netError) {
                loadService.showNetError(it)
            }
            if (it.success) {
                // Returns from the observe lambda only, not from loadData.
                val data = it.data ?: return@observe
                // An empty list is handled the same as null data: the empty view is shown.
                if (data.isEmpty()) {
                    loadService.showEmpty(it, true)
                } else {
                    loadService.showContent()
                    adapter.refreshData(data)
                }
            }
        }
    }

    override fun initView() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        val statusBarView = initTitleBar(this,titleBar){
            setBackgroundRes(R.color.transparent)
        }
        val recyclerView = findViewById<RecyclerView>(R.id.rvData)
        recyclerView.setupScrollView(statusBarView, 100.dp, getString(R.string.order_reserve_details))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        //撤回申请
        LiveEventBus.get<String>("EVENT_BUS_WITHDRAW_ORDER").observe(this){
            handleWithdrawOrder(it)
        }
    }
    
    override fun setup() {
        //订单评价成功消息来自事件总线
        LiveEventBus.get<String>("BUS_EVALUATE_SUCCESS_TO_ORDER_LIST").observe(this){
            onEvaluateSuccess(it)
        }
    }

    private fun handleWithdrawOrder(orderNo: String) {
        with(LifecycleLauncher) {
            lifeLaunch {
                // Only a true result triggers the forced refresh; a false result leaves the screen
                // as it is.
                val result = orderVm.CommoveMachineApplyWithdraw(orderNo)
                if(result) {
                    //撤回成功，刷新界面
                    getRootView().refresh(forceLoad = true)
                }
            }
        }
    }

    /**
     * The payload s is unused, so any evaluation-success message refreshes this screen.
     */
    private fun onEvaluateSuccess(s: String) {
        //订单评价成功，刷新界面
        getRootView().refresh(forceLoad = true)
    }
}
