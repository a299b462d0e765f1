/*
 * Shows the details of one integral order, whose id comes from the launching intent, and lets the
 * user confirm receipt. loadData observes the order view model's load state and maps loading,
 * failure, empty, network error and success onto the multi-state root view. On success, the second
 * part of the result fills the list adapter and the first part is kept in bean. Tapping the
 * receipt button asks for confirmation in a dialog, then calls confirmReceipt with bean's order
 * number.
 */
package com.zendenor.order.ui

import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.setupScrollView
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.showTipDialog
import com.zendenor.base.ui.getDefaultAtyBackgroundColorRes
import com.zendenor.order.R
import com.zendenor.order.adapter.OrderDetailAdapter
import com.zendenor.order.bean.IntegralOrderDetailsEntity
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.toVisible
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/order/IntegralOrderDetailsAty")
class IntegralOrderDetailsAty : MultipleStatusBaseAty() {

    /**
     * A missing extra gives an empty string, which is still passed to the load.
     */
    private val orderId: String by lazy { intent?.getStringExtra("key_order_id") ?: "" }

    private val orderVm: OrderViewModel by viewModels()

    private val adapter: OrderDetailAdapter by lazy { OrderDetailAdapter(this, getDefaultAtyBackgroundColorRes()) }

    private var bean : IntegralOrderDetailsEntity? = null

    override fun getLayoutRes(): Int = R.layout.order_activity_integral_order_details

    override suspend fun loadData() {
        orderVm.loadIntegralOrderDetail(orderId).observe {
            val layout = rootView
            if (it.loading) {
                layout.showLoading()
            }
            // Network errors are left out here so they get only the net-error state below, not the
            // generic failure as well.
            if (it.failure && !it.netError) {
                layout.showFailure(it)
            }
            // A success with null data shows the empty state; only a success with data reaches
            // showContent.
            if (it.success && it.data == null) {
                layout.showEmpty(it)
            }
            if (it.netError) {
                layout.showNetError(it)
            }
            if (it.success) {
                it.data?.let { entity ->
                    layout.showContent()
                    // The entity is a pair: second holds the list items, first holds the order
                    // detail.
                    adapter.refreshData(entity.second)
                }
            }
            // The receipt bar is set only once content has been shown, and is visible when the
            // detail is both online and waitUse.
            if ((it.success || it.failure) && rootView.contentViewShowed) {
                findViewById<FrameLayout>(R.id.flGetReceipt).visibility = it.data?.first?.let { detail -> detail.online && detail.waitUse }.toVisible()
            }
            if(it.success){
                // Kept so the receipt click can read orderNo.
                it.data?.let { data -> bean = data.first }
            }
        }
    }

    override fun initView() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        val statusBar = initTitleBar(this, titleBar) {
            setBgColor(R.color.transparent)
        }
        
        findViewById<ClaRoundTextView>(R.id.tvReceipt).setOnClickListener {
            onReceiptClick(it)
        }
        
        findViewById<RecyclerView>(R.id.rvData).setupScrollView(statusBar, dp(100), getString(R.string.order_details))

        findViewById<RecyclerView>(R.id.rvData).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvData).adapter = adapter
    }
    
    
    
    private fun onReceiptClick(view: View) {
        with(LifecycleLauncher) {
            this@IntegralOrderDetailsAty.launch {
                // 先弹窗
                val shouldGoNext = this@IntegralOrderDetailsAty.showTipDialog("确认收货?", "为了保障您的权益，请检查后再确认收货", "确认收货")
                if(!shouldGoNext) return@launch
                // If no detail has loaded yet, the click ends here after the dialog is confirmed.
                val orderNo = bean?.orderNo ?: return@launch
                // Only a true result switches the root view to success; false leaves the screen
                // unchanged.
                if(orderVm.confirmReceipt(orderNo)){
                    rootView.showSuccess(true)
                }
            }
        }
    }
}
