/*
 * Shows the points redemption records in a list. loadData runs one status-aware load into the
 * adapter with refresh on and load-more off. The page number and size that loadWithStatus passes
 * are ignored, because loadIntegralOrderRecord takes no paging arguments.
 */
package com.zendenor.integral.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.integral.R
import com.zendenor.integral.adapter.IntegralOrderRecordAdapter
import com.zendenor.integral.vm.IntegralVm

/**
 * 积分明细: 兑换记录
 */
class IntegralOrderRecordFragment : LateInitFragment() {

    private val vm: IntegralVm by viewModels()

    private val rvData by lazy { rootView.findViewById<RecyclerView>(R.id.rvData) }

    private val adapter by lazy { IntegralOrderRecordAdapter(requireContext()) }

    override fun getLayoutId(): Int = R.layout.integral_fragment_record_list

    override fun MultipleStatusLayout.initContentView() {
        rvData.layoutManager = LinearLayoutManager(requireContext())
        rvData.adapter = adapter
    }

    override suspend fun loadData() {
        lifeLaunch {
            // 兑换记录不分页
            rootView.loadWithStatus(true, adapter, enableLoadMore = false) { _, _ ->
                vm.loadIntegralOrderRecord()
            }
        }
    }
}
