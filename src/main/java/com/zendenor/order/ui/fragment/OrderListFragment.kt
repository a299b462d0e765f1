/*
 * One page of the order list, used either as a status tab or for search results, depending on its
 * arguments. Paged requests go through OrderViewModel.getOrderList with the stored status and
 * keyword and a null business type. load(true) starts from the first page for the first load,
 * pull-to-refresh and the order-status bus event, and load(false) serves load-more. The adapter
 * gets lambdas, so it reads the lifecycle owner, view model and status when it needs them.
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
import com.zendenor.order.adapter.OrderListAdapter
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch

/**
 * 订单列表：orderStatus 为空时是全部订单，keyword 不为空时是搜索结果
 */
class OrderListFragment : LateInitFragment() {

    companion object {
        private const val KEY_ORDER_STATUS = "key_order_status"
        private const val KEY_KEYWORD = "key_keyword"

        /**
         * Both values default to null and are stored even when null.
         */
        fun newInstance(orderStatus: String? = null, keyword: String? = null) = OrderListFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ORDER_STATUS, orderStatus)
                putString(KEY_KEYWORD, keyword)
            }
        }
    }

    val orderStatus: String? get() = arguments?.getString(KEY_ORDER_STATUS)
    private val keyword: String? get() = arguments?.getString(KEY_KEYWORD)

    val vm: OrderViewModel by viewModels()

    private val refreshLayout by lazy { rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy { rootView.findViewById<RecyclerView>(R.id.rvData) }

    val adapter by lazy {
        // viewLifecycleOwner is read only when the adapter calls the lambda, and reading it throws
        // if the fragment has no view. A missing status becomes an empty string.
        OrderListAdapter(requireContext(), { viewLifecycleOwner }, { vm }, { orderStatus ?: "" }).apply {
            setOnLoadMoreListener { load(false) }
        }
    }

    override fun getLayoutId(): Int = R.layout.order_fragment_order_list

    override fun MultipleStatusLayout.initContentView() {
        refreshLayout.init(requireContext()) { load(true) }
        rvData.layoutManager = LinearLayoutManager(requireContext())
        rvData.addItemDecoration(SpaceItemDecoration3(10, 16, 16))
        rvData.adapter = adapter
        // 订单状态变化（取消、撤回、支付等）后从第一页重新加载
        LiveEventBus.get<String>("bus_refresh_order_status").observe(viewLifecycleOwner) { load(true) }
    }

    override suspend fun loadData() {
        load(true)
    }

    fun load(refresh: Boolean) {
        lifecycleScope.launch {
            // Retrofit leaves null query values out of the URL, so a null status or keyword is not
            // sent at all.
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                vm.getOrderList(this@OrderListFragment, pageNum, pageSize, orderStatus, null, keyword)
            }
            // Runs after every load, load-more included, and the safe call covers a null lookup.
            refreshLayout?.finishRefresh()
        }
    }

    override fun onDestroyView() {
        // Clears the lazily held adapter before the superclass destroys the view.
        adapter.clear()
        super.onDestroyView()
    }
}
