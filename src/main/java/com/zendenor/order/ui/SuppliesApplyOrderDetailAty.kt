/*
 * Shows the detail of a supplies-apply order as a list. The order id from the launching intent
 * goes to the view model, and each observed response switches the root view between loading,
 * failure, network-error, empty and content states. The adapter gets new data only when a response
 * succeeds with a non-empty list.
 */
package com.zendenor.order.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.config
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.ui.getDefaultAtyBackgroundColorRes
import com.zendenor.order.R
import com.zendenor.order.adapter.OrderDetailAdapter
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.TitleBarBuilder
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/order/SuppliesApplyOrderDetailAty")
class SuppliesApplyOrderDetailAty : MultipleStatusBaseAty() {
    /**
     * Falls back to an empty string when the intent or the extra is missing, and that empty id is
     * still sent to the request.
     */
    private val orderId by lazy {
        intent?.getStringExtra("key_order_id") ?: ""
    }
    private val orderVm: OrderViewModel by viewModels()
    private val adapter: OrderDetailAdapter by lazy { OrderDetailAdapter(this, getDefaultAtyBackgroundColorRes()) }

    companion object {
        fun launch(context: Context, id: String) {
            RouterJump.instance.launchMaterialOrderDetails(context, id)
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.order_activity_supplies_apply_order_detail
    }

    private fun TitleBarBuilder.configure() {
        setBackgroundColor(R.color.transparent)
    }

    override fun initView() {
        val statusConfig = this.initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { configure() }
        findViewById<RecyclerView>(R.id.rvData).config(
            statusConfig,
            100.dp,
            getString(R.string.order_details)
        )
        findViewById<RecyclerView>(R.id.rvData).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvData).adapter = adapter
    }

    override suspend fun loadData() {
        orderVm.loadSuppliesApplyOrderDetail(orderId).observe { responseBean ->
            rootView.run {
                if (responseBean.loading) showLoading()
                // Network errors are excluded here, so a response flagged both failure and
                // netError shows only the net-error state below.
                if (responseBean.failure && !responseBean.netError) showFailure(responseBean)
                // These checks are separate ifs, not else-ifs. A success with null data shows
                // empty here, and the block below then does nothing because data?.run skips null.
                if (responseBean.success && responseBean.data == null) showEmpty(responseBean, true)
                if (responseBean.netError) showNetError(responseBean)
                if (responseBean.success) {
                    responseBean.data?.run {
                        // An empty list shows the empty state instead of content and leaves the
                        // adapter's earlier data unchanged.
                        if (this.isNotEmpty()) {
                            showContent()
                            adapter.refreshData(this)
                        } else {
                            showEmpty(responseBean, true)
                        }
                    }
                }
            }
        }
    }
}
