/*
 * Hosts a WorkOrderListFragment built from intent extras, together with a filter dialog. A view in
 * the title bar opens the filter: showFilter loads the order-type options for workType and passes
 * them to dialogFilter. Confirming the dialog stores the chosen options in filterOptions and
 * refreshes the list. The fragment reads those options through the provider set on its
 * supplyFilterOptions. The companion gives other code in the module access to filterOptions,
 * showFilter and filterView.
 */
package com.zendenor.base.work.order.ui

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.dialog.TodoFilterDialog
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.base.work.order.ui.fragment.WorkOrderListFragment
import com.zendenor.base.work.order.utils.OrderUtils
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.utils.app.resString
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * 工单列表, 可按工单类型、工单状态筛选
 */
@Route(path = "/base_work_order/OrderListAty")
class WorkOrderListAty : BaseActivity() {

    companion object {
        /**
         * Each accessor takes the activity explicitly, so helpers in this module can reach its
         * private state without holding a field of their own.
         */
        internal fun getFilterOptions(aty: WorkOrderListAty): Map<Int, TodoFilterOptionEntity?>? = aty.filterOptions

        internal fun showFilter(aty: WorkOrderListAty) {
            aty.showFilter()
        }

        internal fun getTitleView(aty: WorkOrderListAty) = aty.filterView
    }

    private val titleBar by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitA<CustomTitleBar>(this, R.id.titleBar))
    private val dialogFilter by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitB<TodoFilterDialog>(this, R.id.dialogFilter))

    private val orderVm: OrderVm by ViewModelLazy(OrderVm::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this))

    /** 工单分组 */
    private val status by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("status_key") ?: "launch" }
    /**
     * The title extra wins; the string resource is used only when the extra is missing.
     */
    private val titleText by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("title_key") ?: resString(R.string.base_work_order_list)
    }

    /** 工单范围: 0 全部, 1 未完成, 2 已完成 */
    private val workType by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("key_work_type") }
    /**
     * Passed unchanged to the fragment as its start and end times; null when the extras are
     * absent.
     */
    private val startDate by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("key_work_start_data") }
    private val endDate by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("key_work_end_data") }
    /**
     * Read from key_work_is_show_search and defaulting to false. true is passed on as
     * isDontShowSearch, which hides the search bar, and the fragment's isShoweds receives the
     * negation.
     */
    private val isDontShowSearch by lazy(LazyThreadSafetyMode.NONE) {
        intent.getBooleanExtra("key_work_is_show_search", false)
    }

    /** 筛选弹窗中确认的选项 */
    private var filterOptions: Map<Int, TodoFilterOptionEntity?>? = null

    /**
     * Created once, on first use, and reused. Its clicks go to SafeClickListener together with
     * this activity, after a 600 ms trigger delay is set.
     */
    private val filterView by lazy(LazyThreadSafetyMode.NONE) {
        OrderUtils.createFilterView(this).apply {
            setTriggerDelay(600L)
            setOnClickListener(SafeClickListener(this, this@WorkOrderListAty))
        }
    }

    /**
     * Built once per activity instance. It is given a provider bound to this activity, through
     * which the fragment reaches filterOptions.
     */
    private val listFragment by lazy(LazyThreadSafetyMode.NONE) {
        WorkOrderListFragment.newInstance(
            status, workType, startDate, endDate,
            isShoweds = !isDontShowSearch,
            isDontShowSearch = isDontShowSearch
        ).apply { supplyFilterOptions = FilterOptionsProvider(this@WorkOrderListAty) }
    }

    override fun bindLayout(): Int = R.layout.base_work_order_activity_order_list

    override fun setup() {
        initTitleBar(titleBar) {
            title(titleText)
            rightView(TitleBarTextProvider(this@WorkOrderListAty))
        }
        // The fragment is placed with replace, so flContainer holds only this list.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContainer, listFragment)
            .commit()
        // Confirming replaces filterOptions as a whole and reloads the list from page one.
        dialogFilter.confirmListener = { options ->
            filterOptions = options
            listFragment.refresh()
        }
    }

    /**
     * 筛选弹窗先处理返回键
     */
    override fun onBackPressed() {
        // The dialog gets the back press first. The activity handles it only when the dialog's
        // onBackPressed returns false.
        if (!dialogFilter.onBackPressed()) super.onBackPressed()
    }

    /**
     * 加载工单类型后显示筛选弹窗
     */
    private fun showFilter() {
        // The type options are awaited in lifecycleScope before the dialog is shown, so the dialog
        // does not appear if the activity is destroyed first.
        lifecycleScope.launch {
            dialogFilter.showFilters(orderVm.loadOrderTypeFilter(workType))
        }
    }
}
