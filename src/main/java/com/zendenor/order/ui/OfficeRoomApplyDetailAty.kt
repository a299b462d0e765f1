/*
 * Shows an office-room application as detail rows loaded by order id, and lets the user withdraw
 * it. When the withdraw bus event arrives with an order number, the activity calls the view
 * model's withdraw in a coroutine and refreshes the root view only if that call returns true. The
 * detail result drives the status layout through its loading, failure, network-error and success
 * states, and an empty list is shown as the empty state.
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
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * 办公室申请详情
 */
@Route(path = "/order/OfficeRoomApplyDetailAty")
class OfficeRoomApplyDetailAty : MultipleStatusBaseAty() {

    /**
     * Falls back to an empty string when the extra is missing, so the detail request always gets a
     * non-null id.
     */
    private val orderId by lazy { intent?.getStringExtra("key_order_id") ?: "" }
    private val orderVm: OrderViewModel by viewModels()
    private val adapter: OrderDetailAdapter by lazy { OrderDetailAdapter(this, getDefaultAtyBackgroundColorRes()) }

    companion object {
        fun start(context: Context, id: String) {
            RouterJump.instance.launchOfficeRoomApplyDetails(context, id)
        }
    }

    override fun getLayoutRes(): Int = R.layout.order_activity_office_room_apply_detail

    override fun initView() {
        val statusConfig = initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setBackgroundColor(R.color.transparent)
        }
        val rvData = findViewById<RecyclerView>(R.id.rvData)
        rvData.config(statusConfig, 100.dp, getString(R.string.order_details))
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.adapter = adapter
        // 撤回 in the status row posts the order number; the page reloads once it is withdrawn
        LiveEventBus.get<String>("EVENT_BUS_WITHDRAW_ORDER").observe(this) {
            // Runs on the activity's lifecycle scope. A false result leaves the page unchanged,
            // with no reload and no message from this code.
            lifecycleScope.launch { if (orderVm.vehicleApplyWorkRoomWithdraw(it)) rootView.refresh(true, true) }
        }
    }

    override suspend fun loadData() {
        orderVm.loadOfficeRoomApplyDetail(orderId).observe { res ->
            rootView.run {
                if (res.loading) showLoading()
                // A network failure goes only to showNetError because of the !netError guard.
                if (res.failure && !res.netError) showFailure(res)
                if (res.netError) showNetError(res)
                if (res.success) {
                    val list = res.data
                    // A null or empty list counts as empty even though the request succeeded.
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
