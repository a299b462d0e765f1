/*
 * Shows a paged, pull-to-refresh list of enterprise services for one service type. The refresh
 * layout, the adapter's load-more listener and loadData all call load, which starts a coroutine
 * that asks the view model for a page filtered by the type's id. loadListWithStatus then feeds
 * that page to the adapter and updates the status layout.
 */
package com.zendenor.enterprise.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadListWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.enterprise.R
import com.zendenor.enterprise.adapter.EnterpriseServiceAdapter
import com.zendenor.enterprise.entity.ServiceTypeEntity
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.adapter.decoration.DividerItemDecoration
import com.zendenor.utils.app.findView
import com.zendenor.utils.app.lazyNone
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class EnterpriseServiceFragment(private val entity: ServiceTypeEntity) : LateInitFragment() {

    private val enterpriseVm by viewModels<EnterpriseViewModel>()

    private val refreshLayout by findView<SmartRefreshLayout>(R.id.refreshLayout)

    private val rvData by findView<RecyclerView>(R.id.rvData)

    /**
     * Built on first use, which is in initContentView, with the type id and the activity; its
     * load-more callback requests the next page rather than restarting.
     */
    private val adapter: EnterpriseServiceAdapter by lazyNone {
        EnterpriseServiceAdapter(this@EnterpriseServiceFragment.requireActivity(), entity.id)
            .also {
                it.setOnLoadMoreListener { load(false) }
            }
    }

    override fun getLayoutId(): Int =
        R.layout.base_layout_smart_refresh_layout_for_viewpage2

    override fun MultipleStatusLayout.initContentView() {
        // A pull-to-refresh gesture reloads from the first page.
        refreshLayout.init(this@EnterpriseServiceFragment.requireContext(), { load(true) })

        rvData.layoutManager = LinearLayoutManager(this@EnterpriseServiceFragment.requireActivity())
        rvData.addItemDecoration(DividerItemDecoration(dividerHeight = 12))
        rvData.adapter = adapter
    }

    override suspend fun loadData() {
        load(true)
    }

    /**
     * When refresh is true, paging restarts from the first page; when false, the next page is
     * appended.
     */
    private fun load(refresh: Boolean) {
        // A null entity id is sent to the view model as an empty string.
        lifeLaunch(tag = "loadList", task = {
            loadListWithStatus(statusLayout, refresh, adapter) { pageNum, pageSize ->
                enterpriseVm.getServiceList(pageNum, pageSize, entity.id ?: "")
            }
        })
    }
}
