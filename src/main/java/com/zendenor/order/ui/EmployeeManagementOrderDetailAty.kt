/*
 * Shows an employee-management application as a list of detail rows. loadData asks OrderViewModel
 * for the rows using the order number and order id from the intent, then maps each resource state
 * onto the status layout. A bus event on the order-status channel refreshes the root view, so the
 * same request can run again after the order changes.
 */
package com.zendenor.order.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.ui.getDefaultAtyBackgroundColorRes
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.config
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.order.R
import com.zendenor.order.adapter.OrderDetailAdapter
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 员工办公详情
 */
@Route(path = "/order/EmployeeManagementOrderDetailAty")
class EmployeeManagementOrderDetailAty : MultipleStatusBaseAty() {

    /**
     * Read once from the launching intent. It is null when the extra is missing and is passed on
     * as null, not defaulted.
     */
    private val orderNo by lazy { intent?.getStringExtra("key_order_no") }
    private val orderId by lazy { intent?.getStringExtra("key_order_id") }
    private val orderVm: OrderViewModel by viewModels()
    /**
     * Lazy, so the adapter is built on first use with this activity and its default background
     * colour resource.
     */
    private val adapter: OrderDetailAdapter by lazy { OrderDetailAdapter(this, getDefaultAtyBackgroundColorRes()) }

    companion object {
        fun start(context: Context, orderNo: String?, orderId: String? = null) {
            // Delegates to RouterJump with both identifiers; orderId defaults to null.
            RouterJump.instance.launchEmployeeManagementOrderDetailAty(context, orderNo, orderId)
        }
    }

    override fun getLayoutRes(): Int = R.layout.order_activity_employee_management_order_detail

    override fun initView() {
        val statusConfig = initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setBackgroundColor(R.color.transparent)
        }
        val rvData = findViewById<RecyclerView>(R.id.rvData)
        rvData.config(statusConfig, 100.dp, getString(R.string.order_details))
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.adapter = adapter
        // 撤回申请 posts the order number once withdrawn: the page reloads
        LiveEventBus.get<String>("bus_refresh_order_status").observe(this) { rootView.refresh(true, true) }
    }

    override suspend fun loadData() {
        // The state checks are separate ifs rather than else branches. The !netError guard sends a
        // network failure only to showNetError, not also to showFailure.
        orderVm.employeeManagementOrderDetail(orderNo, orderId).observe { res ->
            rootView.run {
                if (res.loading) showLoading()
                if (res.failure && !res.netError) showFailure(res)
                if (res.netError) showNetError(res)
                if (res.success) {
                    val list = res.data
                    // A success whose list is null or empty shows the empty state, and the adapter
                    // keeps its old rows.
                    if (list.isNullOrEmpty()) {
                        showEmpty(res, true)
                    } else {
                        showContent()
                        adapter.refreshData(list)
                    }
                }
            }
        }
    }
}
