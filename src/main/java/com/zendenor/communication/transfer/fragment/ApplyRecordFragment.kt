/*
 * Shows a paged list of apply records in a pull-to-refresh list, filtered by an optional type
 * passed in the fragment arguments. The initial load, the refresh override and pull-to-refresh all
 * call load(true), while the adapter's load-more callback calls load(false). Each load hands the
 * status layout, the refresh flag and the adapter to loadWithStatus, whose lambda asks TransferVm
 * for one page.
 */
package com.zendenor.communication.transfer.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.communication.transfer.R
import com.zendenor.communication.transfer.adapter.ApplyRecordAdapter
import com.zendenor.communication.transfer.vm.TransferVm
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ApplyRecordFragment : LateInitFragment() {

    companion object {
        private const val KEY_TYPE = "key_type"

        fun newInstance(type: Int?) = ApplyRecordFragment().apply {
            // A null type is stored as well and reads back as null.
            arguments = Bundle().apply { putSerializable(KEY_TYPE, type) }
        }
    }

    private val type by lazy { arguments?.getSerializable(KEY_TYPE) as Int? }

    private val transferVm by viewModels<TransferVm>()

    /**
     * LazyThreadSafetyMode.NONE skips locking, so these views must be first touched from one
     * thread only.
     */
    private val refreshLayout: SmartRefreshLayout by lazy(LazyThreadSafetyMode.NONE) {
        getStatusLayout().findViewById(R.id.refreshLayout)
    }

    private val rvData: RecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        getStatusLayout().findViewById(R.id.rvData)
    }

    private val adapter: ApplyRecordAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ApplyRecordAdapter(requireContext()).apply {
            // Load-more passes refresh false, so the next page is requested rather than a reload.
            setOnLoadMoreListener { load(false) }
        }
    }

    override fun getLayoutId(): Int = R.layout.base_layout_smart_refresh_layout_for_viewpage2

    override fun MultipleStatusLayout.initContentView() {
        refreshLayout.init(requireContext(), { load(true) })
        rvData.run {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(SpaceItemDecoration3(12, 12, 12))
            // The qualified name is needed because inside run, plain adapter would mean
            // RecyclerView's own adapter property.
            adapter = this@ApplyRecordFragment.adapter
        }
    }

    override suspend fun loadData() {
        load(true)
    }

    override fun refresh() {
        load(true)
    }

    private fun load(refresh: Boolean) {
        // The launcher is an extension declared in the launcher's companion object
        with(LifecycleLauncher) {
            this@ApplyRecordFragment.lifeLaunch {
                // loadWithStatus supplies pageNum and pageSize; type goes through unchanged, so
                // null reaches the view model as null.
                getStatusLayout().loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                    transferVm.loadApplyRecord(pageNum, pageSize, type)
                }
            }
        }
    }
}
