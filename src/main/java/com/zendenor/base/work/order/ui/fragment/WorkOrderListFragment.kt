/*
 * Shows a paged work-order list for one status group, with optional search by submitter name and
 * with filters supplied by the host page. Settings live in arguments, search and filter values
 * live in fields, and the host's filter options arrive through supplyFilterOptions. Each page is
 * requested through an OrderRecordLoader that is given this fragment. The public accessors at the
 * bottom expose the arguments, search and filter values and the view model to other classes.
 * Search and clear clicks are handled by separate listener classes that are also given this
 * fragment.
 */
package com.zendenor.base.work.order.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadList
import com.zendenor.base.utils.showResourceError
import com.zendenor.base.utils.showResourceNoNetwork
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.adapter.RecordAdapter
import com.zendenor.base.work.order.api.BaseWorkOrderConfig
import com.zendenor.base.work.order.entity.OrderStatusBean
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch

/**
 * 工单列表
 *
 * 设置由 [newInstance] 放入 arguments, 重建后的页面保留它们:
 * @param statusGroup 工单分组: launch 我的报单, todo 待办, handled 已办, team/teamHandle 团队工单
 * @param type 工单范围: 0 全部, 1 未完成, 2 已完成
 * @param startTime 开始日期 yyyy-MM-dd
 * @param endTime 结束日期 yyyy-MM-dd
 * @param isShoweds 是否显示报单人、报单人企业, 显示时可按报单人搜索
 * @param isDontShowSearch 是否隐藏搜索栏
 */
class WorkOrderListFragment : LateInitFragment() {

    companion object {
        private const val KEY_STATUS_GROUP = "key_status_group"
        private const val KEY_TYPE = "key_type"
        private const val KEY_START_TIME = "key_start_time"
        private const val KEY_END_TIME = "key_end_time"
        private const val KEY_IS_SHOWEDS = "key_is_showeds"
        private const val KEY_IS_DONT_SHOW_SEARCH = "key_is_dont_show_search"

        fun newInstance(
            statusGroup: String,
            type: String? = null,
            startTime: String? = null,
            endTime: String? = null,
            isShoweds: Boolean? = false,
            isDontShowSearch: Boolean = false,
        ) = WorkOrderListFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_STATUS_GROUP, statusGroup)
                // A null value is stored as a null entry, and getString then returns null for it,
                // just as it does for a missing key.
                putString(KEY_TYPE, type)
                putString(KEY_START_TIME, startTime)
                putString(KEY_END_TIME, endTime)
                // isShoweds is nullable, so it is stored with putSerializable and read back with
                // getSerializable; putBoolean cannot hold null.
                putSerializable(KEY_IS_SHOWEDS, isShoweds)
                putBoolean(KEY_IS_DONT_SHOW_SEARCH, isDontShowSearch)
            }
        }
    }

    /**
     * Read lazily. Missing arguments give an empty group and no type, and isDontShowSearch falls
     * back to false.
     */
    private val statusGroup by lazy { arguments?.getString(KEY_STATUS_GROUP).orEmpty() }
    private val type by lazy { arguments?.getString(KEY_TYPE) }
    /**
     * The cast yields null when the key holds null or is absent; isHaveUserName treats that as
     * false.
     */
    private val isShoweds by lazy { arguments?.getSerializable(KEY_IS_SHOWEDS) as Boolean? }
    private val isDontShowSearch by lazy { arguments?.getBoolean(KEY_IS_DONT_SHOW_SEARCH) ?: false }

    /** 页面筛选弹窗中确认的选项: 1 工单类型, 2 工单状态; 不能放入 arguments, 重建后由宿主页面再次给出 */
    var supplyFilterOptions: (() -> Map<Int, TodoFilterOptionEntity?>?)? = null

    private val orderVm: OrderVm by createViewModelLazy(
        OrderVm::class,
        ViewModelStoreProducer(OwnerFragmentProducer(this))
    )

    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) {
        rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<RecyclerView>(R.id.rvData) }
    private val etSearch by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<EditText>(R.id.EditTextSearch) }

    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // The adapter is built with isShoweds, and its load-more callback loads the next page with
        // isRefresh false.
        RecordAdapter(requireContext(), isShoweds).apply {
            setOnLoadMoreListener { load(false) }
        }
    }

    /** 搜索的报单人 */
    private var keyword: String? = null

    /** 筛选的工单类型 */
    private var primaryFilterId: String? = null

    /** 筛选的工单状态 */
    private var secondaryFilterId: String? = null

    override fun getLayoutId(): Int = R.layout.base_work_order_fragment_order_list

    override fun MultipleStatusLayout.initContentView() {
        rvData.layoutManager = LinearLayoutManager(requireContext())
        rvData.adapter = mAdapter
        // Pull-to-refresh reloads page one with the current search and filter values.
        refreshLayout.init(requireContext(), { load(true) })
        // 详情页中工单状态改变后, 刷新列表中该位置的工单
        LiveEventBus.get<OrderStatusBean>(BaseWorkOrderConfig.REFRESH_POS_IN_LIST_KEY)
            .observe(this@WorkOrderListFragment) { mAdapter.refreshItem(it) }

        // Only the search bar's visibility depends on isDontShowSearch; the search and clear
        // listeners are attached in both cases.
        rootView.findViewById<View>(R.id.llSearch).visibility = if (isDontShowSearch) View.GONE else View.VISIBLE
        rootView.findViewById<TextView>(R.id.tvSearch).apply {
            setTriggerDelay(600L)
            setOnClickListener(SearchClickListener(this, this@WorkOrderListFragment, rootView))
        }
        rootView.findViewById<TextView>(R.id.tvClear).apply {
            setTriggerDelay(600L)
            val clearSearch = ClearSearchClickListener(this, this@WorkOrderListFragment)
            // The field is emptied first, then the clear listener runs with the clicked view.
            setOnClickListener {
                etSearch.setText("")
                clearSearch.onClick(it)
            }
        }
    }

    override suspend fun loadData() {
        // 列表和刷新布局在内容视图中, 内容视图在第一次显示内容时才创建
        showContent()
        loadPage(true)
    }

    private fun load(isRefresh: Boolean) {
        lifecycleScope.launch { loadPage(isRefresh) }
    }

    private suspend fun loadPage(isRefresh: Boolean) {
        // Failures replace the page with an error or no-network view only while the adapter is
        // empty; otherwise only the adapter's load state is marked failed. A new OrderRecordLoader
        // is created for every page request.
        refreshLayout.loadList(
            rvData, isRefresh, mAdapter,
            loadComplete = if (isRefresh) DismissLoadingActionA(this) else DismissLoadingActionB(this),
            loadEmpty = { total -> if (total == 0) showEmpty(true) },
            loadFiled = { if (mAdapter.dataSize == 0) rootView.showResourceError(it, true) else mAdapter.loadFailed() },
            loadNoNetwork = { if (mAdapter.dataSize == 0) rootView.showResourceNoNetwork(it, true) else mAdapter.loadFailed() },
        ) { pageNum, pageSize ->
            OrderRecordLoader(this).load(pageNum, pageSize)
        }
    }

    /**
     * 按当前的搜索和筛选条件重新加载第一页
     */
    override fun refresh() {
        if (!isAdded) return
        // Before the content view exists, a full lazy reload is forced, because the list views are
        // not created yet. Afterwards, page one is reloaded.
        if (contentViewShowed) load(true) else reLoadData(forceLoad = true)
    }

    /**
     * 加载结束: 显示内容, 之后由加载结果决定是否显示空、错误视图
     */
    fun showLoading(show: Boolean) {
        // true shows the loading view, false shows the content view.
        if (show) rootView.showLoading() else rootView.showContent()
    }

    fun setTimeRange(startTime: String?, endTime: String?) {
        // The dates are written into arguments, not fields, so they survive re-creation, and
        // searchItemList reads them on the next request. The list is not reloaded here.
        // requireArguments throws if there are no arguments; newInstance always sets them.
        requireArguments().putString(KEY_START_TIME, startTime)
        requireArguments().putString(KEY_END_TIME, endTime)
    }

    fun setKeyword(keyword: String?) {
        // Input that is blank or only whitespace becomes null, so no name filter is sent. For
        // example, "  abc " becomes "abc".
        this.keyword = keyword?.trim()?.takeIf { it.isNotEmpty() }
    }

    fun searchEditText(): EditText = etSearch

    fun hideSoftInput() {
        activity?.let { KeyboardUtils.hideSoftInput(it) }
    }

    /**
     * Returns the host's provider as it is at the moment of the call; null until the host sets it.
     */
    fun filterParamsProvider(): (() -> Map<Int, TodoFilterOptionEntity?>?)? = supplyFilterOptions

    fun setPrimaryFilterId(id: String?) {
        primaryFilterId = id
    }

    fun setSecondaryFilterId(id: String?) {
        secondaryFilterId = id
    }

    fun orderVm(): OrderVm = orderVm

    fun state(): String = statusGroup

    /**
     * 列表接口的筛选参数
     */
    fun searchItemList(): Map<String, String?> = mapOf(
        "status" to secondaryFilterId,
        "ticketTypeId" to primaryFilterId,
        "type" to type,
        "startDate" to arguments?.getString(KEY_START_TIME),
        "endDate" to arguments?.getString(KEY_END_TIME),
    )

    /**
     * No sorting: both sort values are always null for this list.
     */
    fun sortIndex(): Int? = null

    fun sortType(): String? = null

    /**
     * True only when isShoweds was explicitly true; both null and false give false.
     */
    fun isHaveUserName(): Boolean = isShoweds == true

    /**
     * The trimmed search keyword, or null when none is set.
     */
    fun nameTitle(): String? = keyword

    /**
     * Always false for this list.
     */
    fun isBusinessUnit(): Boolean = false
}
