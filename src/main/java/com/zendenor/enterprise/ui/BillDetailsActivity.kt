/*
 * Shows a paged list of bill detail rows with a total amount and a billing month header.
 * Pull-to-refresh, the adapter's load-more callback and the month picker all call
 * loadData(Boolean), which runs load in a lifecycle coroutine. load resets or advances pageNum,
 * asks EnterpriseViewModel for one page, then updates the header, the adapter and the refresh
 * footer, or shows empty, network-error or failure states. pageNum, billCycle and costBillId are
 * shared between these calls.
 */
package com.zendenor.enterprise.ui

import com.zendenor.enterprise.entity.BillDetailsBean

import android.graphics.Color
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.dialog.selectStartTime3
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.bindRefresh
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.enterprise.R
import com.zendenor.enterprise.adapter.BillDetailsAdapter
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.net.entity.Resource
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/enterprise/AppBillDetailAty")
class BillDetailsActivity : MultipleStatusBaseAty() {
    /**
     * Re-read from the intent on every load; 0 when the extra is absent.
     */
    private var costBillId = 0
    private val refreshLayout by lazy { rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy { rootView.findViewById<RecyclerView>(R.id.rvData) }

    private val visitorVm by lazy {
        ViewModelProvider(this)[EnterpriseViewModel::class.java]
    }

    /**
     * One-based page index. A fresh load sets it to 1 and each load-more adds 1.
     */
    private var pageNum = 1
    private var pageSize = 10

    override fun getLayoutRes(): Int {
        return R.layout.activity_bill_details
    }

    override suspend fun loadData() {
        load(false)
    }

    private suspend fun load(isLoadMore: Boolean) {
        // Re-read on every call, so refresh and load-more use the same id.
        costBillId = intent.getIntExtra("costBillId", 0)
        if (isLoadMore) {
            pageNum++
        } else {
            pageNum = 1
        }
        // Query by billing month when one is set, otherwise by the bill id.
        val resource: Resource<BillDetailsBean> = if (billCycle.isNotEmpty()) {
            // billCycle is non-empty here, so the month itself is passed and the bill id is null.
            visitorVm.fetchBillDetails(pageNum, pageSize, billCycle.ifEmpty { null }, null)
        } else {
            // billCycle is empty here, so the month argument becomes null and only costBillId
            // identifies the bill.
            visitorVm.fetchBillDetails(pageNum, pageSize, billCycle.ifEmpty { null }, costBillId)
        }
        if (resource.success) {
            resource.data?.let {
                rootView.showContent()
                findViewById<TextView>(R.id.textViewFinalMoney).text =
                    "合计金额: ${it.billAmount}"
                findViewById<TextView>(R.id.textViewTime).text = it.billCycle
                it.detailData?.let {
                    it.run {
                        val pageData = list.orEmpty()
                        // For example, pageNum 3 with pages 3 marks the last page and turns off
                        // further loading in the refresh layout.
                        val isLastPage = pageNum >= it.pages
                        refreshLayout?.setNoMoreData(isLastPage)
                        if (!isLoadMore)
                            // A first-page load replaces the rows, while load-more appends them.
                            detailAdapter.refreshData(pageData)
                        else {
                            detailAdapter.addData(pageData)
                        }
                        if (isLastPage) detailAdapter.noMoreData()
                    }
                }
            }

        }
        // A success with no body shows the empty state, which also receives whether the adapter
        // currently holds no rows.
        if (resource.success && resource.data == null) {
            rootView.showEmpty(resource, detailAdapter.dataList.isEmpty())
        }
        if (resource.netError) {
            rootView.showNetError(resource)
        }
        if (resource.failure) {
            rootView.showFailure(resource)
        }
        // Network errors skip this block. The refresh or load-more indicator is closed only once
        // the content view has been shown.
        if ((resource.success || resource.failure) && contentViewShowed) {
            refreshLayout?.run {
                if (!isLoadMore) {
                    finishRefresh()
                } else finishLoadMore(resource.success)
            }
            if (resource.failure) detailAdapter.loadFailed()
        }
    }

    fun loadData(isLoadMore: Boolean) {
        with(LifecycleLauncher) {
            lifeLaunch {
                load(isLoadMore)
            }
        }
    }

    private val detailAdapter by lazy {
        // Scrolling to the end of the list requests the next page.
        BillDetailsAdapter(getActivity()).also { it.setOnLoadMoreListener { loadData(true) } }
    }

    override fun setup() {
    }

    /**
     * Empty means no month is selected, so load queries by costBillId.
     */
    private var billCycle: String = ""

    override fun initView() {
        billCycle = intent?.getStringExtra("billCycle") ?: ""
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar918)) {
            title("账单明细")
            findViewById<CustomTitleBar>(R.id.titleBar918).setBackgroundColor(
                Color.parseColor(
                    "#F6F6F6"
                )
            )
        }
        refreshLayout.bindRefresh(getActivity(), { loadData(false) })
        rvData.adapter = detailAdapter
        // Picking a date stores it as a "yyyy-MM" month and reloads from page 1.
        findViewById<TextView>(R.id.textViewTime).selectStartTime3(
            getActivity(),
            findViewById(R.id.textViewTime),
            "请选择开始时间", 5
        ) {
            billCycle = DateUtils.formatDate(
                it, "yyyy-MM"
            )
            LogUtils.e("billCycle", billCycle)
            loadData(false)
        }
    }
}
