/*
 * Lists, page by page, the work orders that can be merged with the current one, with search and a
 * selected set. Extras supply the type id, the current order number and the mode, and the mode
 * defaults to 1. setup wires the title bar, list, refresh layout, search and submit, then loads
 * the first page. A fresh load clears the selection, and the adapter's selection callback replaces
 * selectedList with a copy of its latest list. The getters expose the view model, order number,
 * selection and mode for use outside the class.
 */
package com.zendenor.base.work.order.ui

import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadList
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.adapter.MergeOrderAdapter
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch

/**
 * 工单合并: 合并指派(多选, 把选中的工单合并到当前工单) 或 协办指派(单选, 把当前工单合并到选中的工单)
 */
@Route(path = "/merge_work_order/MergeWorkAty")
class MergeWorkOrderAty : BaseActivity() {

    private val titleBar by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitA<CustomTitleBar>(this, R.id.titleBar))
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitA<SmartRefreshLayout>(this, R.id.refreshLayout))
    private val rvData by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitB<RecyclerView>(this, R.id.rvData))
    private val tvSearch by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitB<TextView>(this, R.id.tvSearch))
    private val tvSubmit by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitB<TextView>(this, R.id.tvSubmit))

    /**
     * The view model comes from the store and factory supplied by the provider objects bound to
     * this activity.
     */
    private val commonViewModel: CommonViewModel by ViewModelLazy(
        CommonViewModel::class,
        ViewModelStoreProvider(this),
        ViewModelFactoryProvider(this)
    )

    /** 工单类型 */
    private val ticketTypeId by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("key_work_merge") ?: "" }

    /** 当前工单号 */
    private val flowSn by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("key_work_flow_sn") ?: "" }

    /** 1 合并指派, 2 协办指派 */
    private val orderType by lazy(LazyThreadSafetyMode.NONE) { intent.getIntExtra("key_work_merge_type", 1) }

    /** 搜索的位置 */
    private var searchText: String? = null

    /** 选中的工单号 */
    private var selectedList: MutableList<String>? = null

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        MergeOrderAdapter(this, orderType).apply {
            // Paging is driven by LoadingStateSetter, which wraps this activity.
            setOnLoadMoreListener(LoadingStateSetter(this@MergeWorkOrderAty))
            setOnTicketSelectedListener(object : MergeOrderAdapter.OnTicketSelectedListener {
                override fun onTicketsSelected(ticketSnList: List<String>) {
                    // toMutableList stores a copy, so later changes to the adapter's list do not
                    // alter selectedList.
                    selectedList = ticketSnList.toMutableList()
                }
            })
        }
    }

    override fun bindLayout(): Int = R.layout.base_work_order_activity_merge_work_order

    override fun setup() {
        initTitleBar(titleBar, TitleBarConfigurer)
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.adapter = adapter
        // Pull-to-refresh reloads from the first page, which also clears the selection.
        refreshLayout.init(this, { setLoading(false) })
        tvSearch.setTriggerDelay(600L)
        tvSearch.setOnClickListener(SearchClickListener(tvSearch, this))
        tvSubmit.setTriggerDelay(600L)
        tvSubmit.setOnClickListener(SubmitClickListener(tvSubmit, this))
        // Initial load of the first page with no search text.
        setLoading(false)
    }

    /**
     * 加载可合并的工单
     *
     * @param isLoadMore true 加载下一页, false 从第一页重新加载
     */
    fun setLoading(isLoadMore: Boolean) {
        // A fresh load drops the selection here and in the adapter, so order numbers from an
        // earlier result set cannot stay selected.
        if (!isLoadMore) {
            selectedList = null
            adapter.resetSelection()
        }
        // loadList is called in lifecycleScope, so the load is cancelled when the activity is
        // destroyed. It receives true for a reload and false for a next page.
        lifecycleScope.launch {
            refreshLayout.loadList(rvData, !isLoadMore, adapter) { pageNum, pageSize ->
                commonViewModel.getWorkMergeList(ticketTypeId, flowSn, searchText, pageNum, pageSize)
            }
        }
    }

    fun setSearchText(text: String) {
        // Only stores the text and does not reload. "  A3 " becomes "A3", and blank input becomes
        // null so no search text is sent.
        searchText = text.trim().takeIf { it.isNotEmpty() }
    }

    /**
     * Java callers see this as commonViewModelOf.
     */
    @JvmName("commonViewModelOf")
    fun getCommonViewModel(): CommonViewModel = commonViewModel

    /**
     * Java callers see this as flowSnOf. The value is the empty string when the extra is missing.
     */
    @JvmName("flowSnOf")
    fun getFlowSn(): String = flowSn

    /**
     * Null until the adapter reports a selection, and reset to null by every fresh load.
     */
    fun getSelectedList(): MutableList<String>? = selectedList

    /**
     * Returns the mode from the extra, 1 when the extra is absent.
     */
    fun getOrderType(): Int? = orderType
}
