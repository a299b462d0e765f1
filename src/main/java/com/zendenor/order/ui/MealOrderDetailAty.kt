/*
 * Shows one meal order's details. loadData asks OrderViewModel for the order whose id comes from
 * the intent, maps each result state onto the multi-status root view, and hands a non-empty list
 * to OrderDetailAdapter. initView wires the list to the title bar and the adapter. setup listens
 * on the event bus and calls rootView.autoRefresh when an evaluation succeeds.
 */
package com.zendenor.order.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.bindScrollTitle
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.base.ui.getDefaultAtyBackgroundColorRes
import com.zendenor.order.R
import com.zendenor.order.adapter.OrderDetailAdapter
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 点餐详情页
 */
@Route(path = "/order/MealOrderDetailAty")
final class MealOrderDetailAty : MultipleStatusBaseAty() {

    companion object {
        /**
         * 跳转到点餐详情页
         *
         * @param context Context
         * @param orderId 订单id
         * @param flowSn 流水号
         */
        fun launch(context: Context, orderId: String, flowSn: String) {
            RouterJump.launchMealOrderDetails(context, orderId, flowSn)
        }
    }

    override fun getLayoutRes(): Int = R.layout.order_activity_meal_order_detail

    /** 点餐订单id */
    private val orderId: String by lazy { intent?.getStringExtra("key_order_id") ?: "" }

    /** 点餐viewModel */
    private val orderVm by viewModels<OrderViewModel>()

    /**
     * The result flags are checked one by one rather than as exclusive branches, so one result can
     * trigger more than one view change. A success with a null list and a success with an empty
     * list both end in the empty view.
     */
    override suspend fun loadData() {
        orderVm.loadMealOrderDetail(orderId).onResult {
            val state = rootView
            if (it.loading) {
                state.showLoading()
            }
            // Network failures are left out here so that they reach only showNetError below, not
            // the generic error view as well.
            if (it.failure && !it.netError) {
                state.showError(it)
            }
            if (it.success && it.data == null) {
                state.showEmpty(it, true)
            }
            if (it.netError) {
                state.showNetError(it)
            }
            if (it.success) {
                it.data?.let { list ->
                    if (list.isEmpty()) {
                        state.showEmpty(it, true)
                    } else {
                        state.showContent()
                        // The list goes to the adapter only after the content view is shown, and
                        // only when it holds at least one item.
                        adapter.refreshData(list)
                    }
                }
            }
        }
    }

    /** 数据以及ui展示adapter */
    private val adapter by lazy { OrderDetailAdapter(this, getDefaultAtyBackgroundColorRes()) }

    override fun initView() {
        val titleHelper = initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setBackgroundColorRes(R.color.transparent)
        }
        // The title bar was made transparent above, and the title helper is bound to this list's
        // scrolling.
        findViewById<RecyclerView>(R.id.rvData).bindScrollTitle(titleHelper, dp2px(100), getString(R.string.order_details), null)
        findViewById<RecyclerView>(R.id.rvData)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvData)!!.adapter = adapter
    }

    override fun setup() {
        // The string payload is ignored, and every post on this key while the observer is active
        // triggers a refresh.
        LiveEventBus.get<String>("BUS_EVALUATE_SUCCESS_TO_ORDER_LIST").observe(this) {
            rootView.autoRefresh()
        }
    }
}
