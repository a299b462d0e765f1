/*
 * Pages through the user's monthly card applications with pull-to-refresh and load-more. The first
 * load, a pull-down and a return to the screen all call load(true); scrolling to the end calls
 * load(false). load delegates paging, list updates and status display to loadMultipleStatus. It
 * passes a lambda that fetches one page through getCardApplyList with the page number and size
 * chosen there.
 */
package com.zendenor.parking.ui

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadMultipleStatus
import com.zendenor.parking.R
import com.zendenor.parking.adapter.MonthCardApplyAdapter
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch

/**
 * 我的月卡申请记录
 */
@Route(path = "/parking/MonthCardApplyRecordAty")
class MonthCardApplyRecordAty : MultipleStatusBaseAty() {

    companion object {
        fun launch(): Any? = ARouterUtil.navigate("/parking/MonthCardApplyRecordAty")
    }

    /**
     * The ViewModel store comes from MonthCardApplyRecordAtyViewModelStoreProvider, while the
     * factory is the activity's default one.
     */
    private val parkingVm: ParkingViewModel by ViewModelLazy(
        ParkingViewModel::class,
        MonthCardApplyRecordAtyViewModelStoreProvider(this),
        { defaultViewModelProviderFactory }
    )

    private val mAdapter by lazy {
        // Load-more asks for the next page without clearing the rows already shown.
        MonthCardApplyAdapter(this).apply { setOnLoadMoreListener { load(false) } }
    }

    override fun getLayoutRes(): Int = R.layout.activity_month_card_apply_record

    override fun currentTitle(): String = getString(R.string.month_card_apply_record)

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { title(currentTitle()) }
        // Pull-down starts again from the first page.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).init(this, { load(true) })
        findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(this@MonthCardApplyRecordAty)
            adapter = mAdapter
        }
    }

    override suspend fun loadData() {
        load(true)
    }

    /**
     * 从详情或重新申请返回时刷新
     */
    override fun onRestart() {
        super.onRestart()
        // Reloads from the first page on return, so an application's changed audit status or a new
        // reapplication appears.
        load(true)
    }

    private fun load(isRefresh: Boolean) {
        // Each call starts its own coroutine in lifecycleScope, which is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            rootView.loadMultipleStatus(isRefresh, mAdapter) { pageNum, pageSize ->
                parkingVm.getCardApplyList(this@MonthCardApplyRecordAty, pageNum, pageSize)
            }
        }
    }
}
