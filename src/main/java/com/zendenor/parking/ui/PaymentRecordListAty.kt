/*
 * Lists payment records, temporary parking fees and monthly card recharges, with pull-to-refresh
 * and load-more. The first load and a pull-down call load(true), and reaching the end calls
 * load(false). load delegates paging and status handling to loadMultipleStatus. It supplies a
 * lambda that fetches one page through getPaymentPage. Unlike the application record screen, it
 * does not reload on return.
 */
package com.zendenor.parking.ui

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadMultipleStatus
import com.zendenor.parking.R
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch

/**
 * 缴费记录（临停缴费与月卡充值）
 */
@Route(path = "/parking/PaymentRecordListAty")
class PaymentRecordListAty : MultipleStatusBaseAty() {

    companion object {
        fun launch(): Any? = ARouterUtil.navigate("/parking/PaymentRecordListAty")
    }

    private val parkingVm by viewModels<ParkingViewModel>()

    private val mAdapter by lazy {
        // Load-more appends the next page to the rows already shown.
        PaymentRecordAdapter(this).apply { setOnLoadMoreListener { load(false) } }
    }

    override fun getLayoutRes(): Int = R.layout.activity_payment_record_list

    override fun currentTitle(): String = getString(R.string.payment_records)

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { title(currentTitle()) }
        // Pull-down restarts from the first page.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).init(this, { load(true) })
        findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(this@PaymentRecordListAty)
            adapter = mAdapter
        }
    }

    override suspend fun loadData() {
        // The first load is a refresh, so it requests page one and replaces any rows.
        load(true)
    }

    private fun load(isRefresh: Boolean) {
        lifecycleScope.launch {
            // loadMultipleStatus picks the page number and size. The lambda only forwards them to
            // the ViewModel.
            rootView.loadMultipleStatus(isRefresh, mAdapter) { pageNum, pageSize ->
                parkingVm.getPaymentPage(this@PaymentRecordListAty, pageNum, pageSize)
            }
        }
    }
}
