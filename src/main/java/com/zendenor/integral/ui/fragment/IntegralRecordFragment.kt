/*
 * Shows the points income and expense records page by page. loadData starts with a refreshing
 * load, and the adapter's load-more listener calls load(false) for the following pages. In both
 * cases loadWithStatus supplies the page number and size and updates the status layout and the
 * adapter.
 */
package com.zendenor.integral.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.integral.R
import com.zendenor.integral.adapter.IntegralRecordAdapter
import com.zendenor.integral.vm.IntegralVm

/**
 * 积分明细: 收支明细
 */
class IntegralRecordFragment : LateInitFragment() {

    private val vm: IntegralVm by viewModels()

    private val rvData by lazy { rootView.findViewById<RecyclerView>(R.id.rvData) }

    private val adapter by lazy {
        // Load more goes through the same load path as the first load, only with refresh false.
        IntegralRecordAdapter(requireContext()).apply { setOnLoadMoreListener { load(false) } }
    }

    override fun getLayoutId(): Int = R.layout.integral_fragment_record_list

    override fun MultipleStatusLayout.initContentView() {
        rvData.layoutManager = LinearLayoutManager(requireContext())
        rvData.adapter = adapter
    }

    override suspend fun loadData() {
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifeLaunch {
            // queryDate is always passed as null here.
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                vm.loadIntegralRecordAwait(pageNum, pageSize, null)
            }
        }
    }
}
