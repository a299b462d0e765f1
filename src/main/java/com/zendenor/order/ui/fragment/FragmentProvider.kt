/*
 * One tab of the after-sales list. The status string stored in the arguments bundle filters the
 * paged request made through OrderViewModel.getAfterList. load serves pull-to-refresh, the first
 * load and load-more by handing the shared adapter to loadWithStatus, and then ends the refresh
 * animation. The after-sale bus event reloads from the first page.
 */
package com.zendenor.order.ui.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.order.R
import com.zendenor.order.adapter.AfterSalesAdapter
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch

/**
 * 售后/退款列表的一个页签；argument 为售后状态（"0" 全部，"1" 处理中）
 */
class FragmentProvider : LateInitFragment() {

    companion object {
        private const val KEY_STATUS = "key_after_status"

        /**
         * The status goes into the arguments bundle and is read back on each access through
         * argument, so it survives fragment recreation.
         */
        fun newInstance(status: String?) = FragmentProvider().apply {
            arguments = Bundle().apply { putString(KEY_STATUS, status) }
        }
    }

    val viewModel: OrderViewModel by viewModels()

    val argument: String? get() = arguments?.getString(KEY_STATUS)

    private val refreshLayout by lazy { rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy { rootView.findViewById<RecyclerView>(R.id.rvData) }
    private val layoutManager by lazy { LinearLayoutManager(requireContext()) }

    /**
     * Built lazily. The status lambda reads the current argument each time it is called and falls
     * back to an empty string. The adapter gets this fragment through ArgumentProvider,
     * LifecycleOwnerProvider and ViewModelProvider2, together with the shared layout manager.
     */
    val adapter by lazy {
        val status = ArgumentProvider(this)
        AfterSalesAdapter(
            requireContext(),
            LifecycleOwnerProvider(this),
            ViewModelProvider2(this),
            layoutManager
        ) { status() ?: "" }.apply {
            // Load-more passes refresh false, while pull-to-refresh, the first load and the bus
            // event pass true.
            setOnLoadMoreListener { load(false) }
            // 取消售后后该条移除，列表重新加载
            removeDataListener = RefreshAction(this@FragmentProvider)
        }
    }

    override fun getLayoutId(): Int = R.layout.order_fragment_after_sales

    override fun MultipleStatusLayout.initContentView() {
        refreshLayout.init(requireContext()) { load(true) }
        rvData.layoutManager = layoutManager
        rvData.addItemDecoration(SpaceItemDecoration3(10, 16, 16))
        rvData.adapter = adapter
        // 取消售后 posts this once the after-sale is withdrawn: reload from the first page
        LiveEventBus.get<String>("bus_refresh_order_status_after").observe(viewLifecycleOwner) { load(true) }
    }

    override suspend fun loadData() {
        load(true)
    }

    override fun refresh() {
        load(true)
    }

    /** 结束下拉刷新 */
    fun setLoading(loading: Boolean) {
        // Only false does anything; true leaves the refresh animation running. The safe call
        // covers a null lookup of refreshLayout.
        if (!loading) refreshLayout?.finishRefresh()
    }

    fun load(refresh: Boolean) {
        lifecycleScope.launch {
            // loadWithStatus is given the refresh flag and the adapter, and calls back with a page
            // number and size. Because the request reads argument, the status is read from the
            // bundle again for every page.
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                viewModel.getAfterList(this@FragmentProvider, pageNum, pageSize, argument)
            }
            // Runs after loadWithStatus returns in the same coroutine, so load-more also ends any
            // refresh animation.
            setLoading(false)
        }
    }

    override fun onDestroyView() {
        // The lazy adapter belongs to the fragment, which can outlive its view, so it is cleared
        // before the superclass tears the view down.
        adapter.clear()
        super.onDestroyView()
    }
}
