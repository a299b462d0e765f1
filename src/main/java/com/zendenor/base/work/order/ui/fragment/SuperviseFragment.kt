/*
 * Shows a paged list of supervision records filtered by supStatus. loadData first shows the
 * content view so the list and refresh views exist, then loads page one. Later pages come from the
 * adapter's load-more callback, and pull-to-refresh reloads page one. Each page goes through
 * loadList, which asks the view model for a page number and size and routes the outcome to the
 * content, empty, error or no-network view.
 */
package com.zendenor.base.work.order.ui.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadList
import com.zendenor.base.utils.showResourceError
import com.zendenor.base.utils.showResourceNoNetwork
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.adapter.RecordAdapter
import com.zendenor.base.work.order.vm.OrderVm
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch

/**
 * 督办工单列表
 *
 * supStatus (in the arguments, so a re-created page keeps it): 1 督办中, 2 督办已处理
 */
class SuperviseFragment : LateInitFragment() {

    companion object {
        private const val KEY_SUP_STATUS = "key_sup_status"

        fun newInstance(supStatus: Int) = SuperviseFragment().apply {
            arguments = Bundle().apply { putInt(KEY_SUP_STATUS, supStatus) }
        }
    }

    /**
     * Read lazily from arguments; 0 when the arguments are missing.
     */
    private val supStatus by lazy { arguments?.getInt(KEY_SUP_STATUS) ?: 0 }

    private val orderVm: OrderVm by viewModels()

    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) {
        rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<RecyclerView>(R.id.rvData) }

    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RecordAdapter(requireContext()).apply {
            // Load-more appends the next page through the same loadPage path, with isRefresh
            // false.
            setOnLoadMoreListener { load(false) }
        }
    }

    override fun getLayoutId(): Int = R.layout.base_work_order_fragment_supervise

    override fun MultipleStatusLayout.initContentView() {
        rvData.layoutManager = LinearLayoutManager(requireContext())
        rvData.adapter = mAdapter
        // Pull-to-refresh reloads from page one.
        refreshLayout.init(requireContext(), { load(true) })
    }

    override suspend fun loadData() {
        // 列表和刷新布局在内容视图中, 内容视图在第一次显示内容时才创建
        showContent()
        loadPage(true)
    }

    override fun refresh() {
        if (!isAdded) return
        // Before the content view exists, the whole lazy load is restarted, because refreshLayout
        // and rvData cannot be used yet. Afterwards, only page one is reloaded.
        if (contentViewShowed) load(true) else reLoadData(forceLoad = true)
    }

    private fun load(isRefresh: Boolean) {
        lifecycleScope.launch { loadPage(isRefresh) }
    }

    private suspend fun loadPage(isRefresh: Boolean) {
        // Errors replace the whole page only while the adapter holds no data. Once rows are shown,
        // only the adapter's load state is marked failed. The empty view appears only when the
        // reported total is 0.
        refreshLayout.loadList(
            rvData, isRefresh, mAdapter,
            loadComplete = { rootView.showContent() },
            loadEmpty = { total -> if (total == 0) showEmpty(true) },
            loadFiled = { if (mAdapter.dataSize == 0) rootView.showResourceError(it, true) else mAdapter.loadFailed() },
            loadNoNetwork = { if (mAdapter.dataSize == 0) rootView.showResourceNoNetwork(it, true) else mAdapter.loadFailed() },
        ) { pageNum, pageSize ->
            orderVm.fetchSupRecordListAwait(pageNum, pageSize, supStatus)
        }
    }
}
