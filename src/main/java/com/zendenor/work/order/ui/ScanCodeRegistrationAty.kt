/*
 * Shows a paged, pull-to-refresh list of scan-code registration records fetched through OrderVm
 * and filtered by a time choice from a radio group. The first load, pull-to-refresh, radio changes
 * and the adapter's load-more callback all go through load. It resets or advances pageNum, calls
 * the view model, then updates the adapter, status views and refresh layout from the result flags.
 * pageNum and timeSelect are shared state read on every request.
 */
package com.zendenor.work.order.ui

import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.net.entity.Resource
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.init
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.work.order.R
import com.zendenor.work.order.adapter.holder.ScanCodeRegistrationAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/work_order/ScanCodeRegistrationAty")
class ScanCodeRegistrationAty:MultipleStatusBaseAty() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_scan_code_registration_aty
    }

    private val orderVm by viewModels<OrderVm>()
    private val refreshLayout by lazy { rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy { rootView.findViewById<RecyclerView>(R.id.rvData) }
    private var pageNum = 1
    private var pageSize = 10
    override suspend fun loadData() {
        load(false)
    }

    // -1 means no time filter is applied
    private var  timeSelect = -1
    private suspend fun load(isLoadMore:Boolean){
        // A fresh load restarts at page 1, while load-more advances first so the request asks for
        // the next page.
        if (isLoadMore){
            pageNum++
        }else{
            pageNum = 1
        }
        // timeSelect of -1 is sent as null, so no time filter goes to the view model.
        val result = orderVm.loadCollectivePage(pageNum, pageSize, if (timeSelect == -1) null else timeSelect)
        // A failed load-more rolls pageNum back, so a retry asks for the same page: if page 3
        // fails, pageNum returns to 2 and the next scroll requests 3 again.
        if (isLoadMore && !result.success){
            pageNum--
        }
        if (result.success){
            result.data?.let {
                val bean = it
                rootView.showContent()
                // With server pageNum 3 and pages 3, the list reports no more data.
                refreshLayout?.setNoMoreData(bean.pageNum >= bean.pages)
                if (!isLoadMore){
                    mAdapter.refreshData(bean.list)
                }else{
                    mAdapter.addData(bean.list)
                }
                if (bean.pageNum >= bean.pages){
                    mAdapter.noMoreData()
                }
            }
        }
        if (result.success && result.data==null){
            // Success without data shows the empty state, and also passes whether the adapter
            // currently holds no items.
            rootView.showEmpty(result,mAdapter.dataList.isEmpty() )
        }
        if (result.netError){
            rootView.showNetError(result)
        }
        if (result.failure){
            rootView.showFailure(result)
        }
        // A pure network error skips this block, so its refresh or load-more spinner is not
        // finished here.
        if ((result.success || result.failure) && contentViewShowed){
            refreshLayout?.let {
                if (!isLoadMore){
                    it.finishRefresh()
                }else{
                    it.finishLoadMore(result.success)
                }
            }
            if (result.failure){
                mAdapter.loadFailed()
            }
        }
    }

    fun loadData(isLoadMore:Boolean){
        // Public entry that runs load in a coroutine through lifeLaunch.
        lifeLaunch { load(isLoadMore) }
    }

    private val mAdapter by lazy {
        ScanCodeRegistrationAdapter(this@ScanCodeRegistrationAty).apply {
            // Scrolling to the end requests the next page.
            setOnLoadMoreListener {
                loadData(isLoadMore = true)
            }
        }
    }
    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.to_do_the_repair_order2)
        }
        rvData.adapter = mAdapter
        refreshLayout.init(this,{
            loadData(false)
        })
        findViewById<RadioGroup>(R.id.radioGroupCode).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            // Button 1 maps to 0, button 2 to 1, and anything else to 2. Each change reloads from
            // page 1, so -1 holds only until the first change.
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (findViewById<RadioButton>(R.id.radioButton1).isChecked){
                    timeSelect = 0
                    loadData(false)
                }else if (findViewById<RadioButton>(R.id.radioButton2).isChecked){
                    timeSelect = 1
                    loadData(false)
                }else{
                    timeSelect = 2
                    loadData(false)
                }
            }
        });
    }
}
