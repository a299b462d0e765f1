/*
 * Shows a paged list of convenience services. loadData and the adapter's load-more callback both
 * go through load. load runs loadWithStatus on the root view inside lifeLaunch, passing the
 * adapter and a block that asks the view model for the page number and size it is given.
 */
package com.zendenor.service.ui

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.service.R
import com.zendenor.service.adapter.ConvenienceServicesAdapter
import com.zendenor.service.vm.ServiceViewModel
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 便民服务列表：点击进入详情，电话、导航按钮直接拨号或导航
 */
@Route(path = "/service/ConvenienceServicesAty")
class ConvenienceServicesAty : MultipleStatusBaseAty() {

    private val mVm by viewModels<ServiceViewModel>()

    /**
     * Built lazily on first use in initView. Its load-more listener calls load(false) so the next
     * page is appended rather than replacing the list.
     */
    private val adapter by lazy {
        ConvenienceServicesAdapter(this).apply {
            setOnLoadMoreListener { load(false) }
        }
    }

    override fun getLayoutRes(): Int = R.layout.service_activity_convenience_services

    override fun currentTitle(): String = stringOf(R.string.service_convenience_services)

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { setTitle(currentTitle()) }
        findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(this@ConvenienceServicesAty)
            // The label is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@ConvenienceServicesAty.adapter
        }
    }

    override suspend fun loadData() {
        // true asks for a refresh from the first page.
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifeLaunch {
            // The helper supplies pageNum and pageSize and receives the Resource from
            // loadServiceList, which suspends until the request finishes.
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                mVm.loadServiceList(pageNum, pageSize)
            }
        }
    }
}
