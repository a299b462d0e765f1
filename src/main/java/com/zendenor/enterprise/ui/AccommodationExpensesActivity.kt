/*
 * Shows a paged bill list with a total amount, fetching pages from the view model and updating the
 * refresh layout, adapter and status views from each response. The first load runs through the
 * suspend loadData override, while pull-to-refresh and the adapter's load-more trigger
 * loadData(Boolean), which launches a coroutine. All paths go through load, which shares pageNum
 * as the current page.
 */
package com.zendenor.enterprise.ui

import com.zendenor.base.utils.init

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.coroutine.launchTask
import com.zendenor.base.utils.loadList
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.enterprise.R
import com.zendenor.enterprise.adapter.BillListAdapter
import com.zendenor.enterprise.entity.BillDataList
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/enterprise/Accommodation",extras = 1000)
class AccommodationExpensesActivity : MultipleStatusBaseAty() {
    private val refreshLayout by lazy {
        rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }
    private val rvData by lazy {
        rootView.findViewById<RecyclerView>(R.id.rvData)
    }
    private val mVisitorVm by lazy { ViewModelProvider(this).get(EnterpriseViewModel::class.java) }
    /**
     * Reset to 1 on refresh and incremented before a load-more request, so it always names the
     * page just requested.
     */
    private var pageNum=1 // 页码
    private var pageSize=10 // 每页条数
    private val dataList = mutableListOf< BillDataList>()

    private val mAdapter by lazy {
        BillListAdapter(mContext)
            .apply {
                // Load-more fetches the page after pageNum, appending rather than replacing the
                // list.
                setOnLoadMoreListener {
                    loadData(true)
                }
            }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_accommodation_expenses
    }

    override suspend fun loadData() {
        load(false)
    }

    fun loadData(isLoadMore:Boolean){
        launchTask {
            load(isLoadMore)
        }
    }

    private suspend fun load(isLoadMore:Boolean) {
        if (isLoadMore) {
            pageNum++
        }else{
            pageNum = 1
        }
        val response= mVisitorVm.getBillList(pageNum,pageSize)
        // Rolls the page back after a failed load-more, so the next attempt asks for the same page
        // again.
        if (isLoadMore && (response.netError || response.failure)) pageNum--
        if (response.success){
            response.data?.let {
                rootView.showContent()
                findViewById<TextView>(R.id.totalAmountTv).text=it.totalAmount?:""
                val billData = it.billData
                var isLast = true
                billData?.let {
                    // For example, with pages = 3, requesting page 3 gives isLast true, which
                    // disables further load-more.
                    isLast = pageNum >= it.pages
                    refreshLayout?.setNoMoreData( isLast)
                    if (!isLoadMore) {
                        mAdapter.refreshData(it.list.orEmpty())
                    } else {
                        mAdapter.addData(it.list.orEmpty())
                    }
                    if (isLast) mAdapter.noMoreData()
                }
            }
        }
        //无数据也刷新布局
        if (response.success && response.data==null){
            // The empty view is used only when the call succeeded but returned no data, and it is
            // told whether the adapter already holds rows.
            rootView.showEmpty(response,mAdapter.dataList.isEmpty())
        }
        if (response.netError) {
            rootView.showNetError(response)
        }

        if (response.failure) {
            rootView.showError(response)
        }

        //结束刷新或加载更多
        if ((response.success || response.failure) && contentViewShowed) {
            refreshLayout?.let {
                if (!isLoadMore) it.finishRefresh() else it.finishLoadMore( response.success)
            }
            if (response.failure) mAdapter.loadFailed()
        }
    }
    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar908)){
            setTitle("账单费用")
        }
        // Pull-to-refresh always reloads from page 1.
        refreshLayout.init(mContext, {loadData(false)})
        rvData.adapter=mAdapter
    }

    override fun setup() {
    }
}
