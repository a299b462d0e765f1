/*
 * Shows the travel and release results of the applicant's forms, page by page, from
 * MaterialPermitViewModel.travelRecordList. Pull-to-refresh and the initial loadData request page
 * one, and the adapter's load-more requests the next page. loadWithStatus handles the paging and
 * the status view.
 */
package com.zendenor.material.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.material.R
import com.zendenor.material.adapter.TravelRecordAdapter
import com.zendenor.material.permit.MaterialPermitViewModel
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 出行记录：本企业放行单的出行与放行结果
 */
@Route(path = "/materialPermit/TravelRecordListAty")
class TravelRecordListAty : MultipleStatusBaseAty() {

    companion object {
        fun start(context: Context) {
            // The route path matches the @Route on this class; a null router means no navigation.
            ARouterUtil.getRouter()?.build("/materialPermit/TravelRecordListAty")?.navigation(context, ARouterUtil.getCallback())
        }
    }

    /**
     * The factory comes from a TravelRecordListAtyFactoryProvider created for this activity. It is
     * invoked when the ViewModel is first needed.
     */
    private val viewModel by viewModels<MaterialPermitViewModel>(
        { TravelRecordListAtyFactoryProvider(this).invoke() }
    )

    /**
     * Each lookup runs once, on first access, and casts the found view. A different view type at
     * that id fails with ClassCastException.
     */
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { TravelRecordListAtyFindView(this, R.id.titleBar)() as CustomTitleBar }
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) { TravelRecordListAtyFindView(this, R.id.refreshLayout)() as SmartRefreshLayout }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { TravelRecordListAtyFindView(this, R.id.rvData)() as RecyclerView }

    private val adapter by lazy {
        // Every load-more event from the adapter starts a request for the next page.
        TravelRecordAdapter(this).apply { setOnLoadMoreListener { load(false) } }
    }

    override fun getLayoutRes(): Int = R.layout.material_activity_record_list

    override fun currentTitle(): String = getString(R.string.material_travel_record)

    override fun initView() {
        initTitleBar(titleBar) { title(currentTitle()) }
        // Pull-to-refresh reloads from page one.
        refreshLayout.init(this, { load(true) })
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.addItemDecoration(SpaceItemDecoration2(12))
        rvData.adapter = adapter
    }

    override suspend fun loadData() {
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifeLaunch {
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                viewModel.travelRecordList(pageNum, pageSize)
            }
        }
    }
}
