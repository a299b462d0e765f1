/*
 * Paged notice list with pull-to-refresh and load-more. Every path goes through load(refresh): the
 * first load, a pull-down refresh and the adapter's load-more request. load hands the adapter and
 * the flag to loadWithStatus on the status layout. That helper supplies the page number and size,
 * and the page is fetched through the repository call that activityVm.launchAwait awaits.
 */
package com.zendenor.activity.ui

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.activity.R
import com.zendenor.activity.adapter.AnnouncementAdapter
import com.zendenor.activity.vm.ActivityVm
import com.zendenor.base.repository.CommonRepository
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 公告列表：按日期分组，点击进入公告详情
 */
@Route(path = "/activity/AnnouncementListAty")
class AnnouncementListAty : MultipleStatusBaseAty() {

    private val activityVm by viewModels<ActivityVm>({ ActivityFactoryProvider(this).invoke() })
    private val commonRepo by lazy(LazyThreadSafetyMode.NONE) { CommonRepository() }

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvData) }

    private val adapter by lazy {
        // Load-more passes false, which is the only call that does not request a refresh.
        AnnouncementAdapter(this).apply { setOnLoadMoreListener { load(false) } }
    }

    override fun getLayoutRes(): Int = R.layout.activity_activity_announcement_list

    override fun currentTitle(): String = getString(R.string.activity_announcement)

    override fun initView() {
        initTitleBar(titleBar) { title(currentTitle()) }
        // Pull-down calls load(true), the same path as the first load.
        refreshLayout.init(this, { load(true) })
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.adapter = adapter
    }

    override suspend fun loadData() {
        // The first load is treated as a refresh.
        load(true)
    }

    private fun load(refresh: Boolean) {
        // Each load runs the suspending loadWithStatus in its own coroutine started by lifeLaunch.
        lifeLaunch {
            // The page number and size come from loadWithStatus, not from this class.
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                activityVm.launchAwait(commonRepo.getAnnouncementsList(pageNum, pageSize))
            }
        }
    }
}
