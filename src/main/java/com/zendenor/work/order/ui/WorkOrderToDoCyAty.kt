/*
 * Shows two work-order list pages, to-do and handled, in a tabbed pager, with a filter dialog
 * opened from a title-bar button. Opening the filter loads order-type options through the view
 * model and passes them to the dialog. On confirm, the activity stores the chosen options and date
 * range, pushes the range to both list fragments, and refreshes the visible page. Both fragments
 * read the selected options through a lambda that returns selectMap, so they always see the latest
 * choice. A back press goes to the dialog first.
 */
package com.zendenor.work.order.ui

import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.setupWithTabs
import com.zendenor.base.work.order.dialog.TodoFilterDialog2
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.base.work.order.ui.fragment.WorkOrderListFragment
import com.zendenor.base.work.order.utils.OrderUtils
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.utils.app.resString
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.work.order.R
import com.google.android.material.tabs.TabLayout

/**
 * Description 待办工单
 */
@Route(path = "/work_order/WorkOrderToDoCyAty")
open class WorkOrderToDoCyAty : BaseActivity() {

    override fun bindLayout() = R.layout.work_order_activity_order_to_do2

    private val titleBar: CustomTitleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.titleBar) }
    private val tabLayout: TabLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tabLayout) }
    private val viewPager: ViewPager2 by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.viewPager) }
    /**
     * The filter dialog is a view inside this layout, found by id, not a separate window.
     */
    private val dialogFilter: TodoFilterDialog2 by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.dialogFilter) }

    private val orderVm: OrderVm by viewModels()

    /**
     * 过滤控件
     */
    private val filterView by lazy(LazyThreadSafetyMode.NONE) {
        OrderUtils.createFilterView(activity).apply {
            setTriggerDelay(this, 600)
            setOnClickListener {
                if (this.clickEnable()) {
                    showFilter()
                }
            }
        }
    }

    /**
     *  开始时间
     */
    private var startTimes: String? = null

    /**
     * 结束时间
     */
    private var endTimes: String? = null

    private val todoText by lazy(LazyThreadSafetyMode.NONE) { resString(R.string.base_my_to_do) }
    private val handleText by lazy(LazyThreadSafetyMode.NONE) { resString(R.string.base_my_manager) }
    /**
     * Holds the options from the last confirm; it stays null until the dialog is first confirmed.
     */
    private var selectMap: Map<Int, TodoFilterOptionEntity?>? = null

    /**
     * Each page is wrapped in a lazy, so a fragment is built only when the pager first asks for
     * it. List order sets the positions: the to-do page is 0 and the handled page is 1, matching
     * the tags "f0" and "f1" below.
     */
    private val tabData = listOf(
        BaseTabData(todoText, lazy(LazyThreadSafetyMode.NONE) { todoOrderFragment }),
        BaseTabData(handleText, lazy(LazyThreadSafetyMode.NONE) { handleOrderFragment }),
    )

    override fun onBackPressed() {
        // The dialog gets the first chance to consume back; the activity closes only when the
        // dialog returns false.
        if (!dialogFilter.onBackPressed()) super.onBackPressed()
    }

    override fun setup() {
        initTitleBar(titleBar) {
            title(R.string.to_do_the_repair_order)
            rightView { _, _ -> filterView }
        }
        viewPager.setupWithTabs(this, tabLayout, tabData, true)
        // The dialog passes the options, then the start and end times as nullable numbers.
        dialogFilter.confirmListener = { options, st, et ->
            selectMap = options
            tabData.getOrNull(viewPager.currentItem)?.fragment?.refresh()
            if (st == null || st != 0L) {
                // A start time of exactly 0 keeps the previous startTimes; null or any other value
                // is formatted as yyyy-MM-dd.
                startTimes = DateUtils.format(st, "yyyy-MM-dd")
            }
            if (et == null || et != 0L) {
                // The same rule applies to the end time: 0 leaves endTimes unchanged.
                endTimes = DateUtils.format(et, "yyyy-MM-dd")
            }

            LogUtils.e("sjafknasionfioasnf", DateUtils.format(st, "yyyy年MM月dd日"))
            LogUtils.e("sjafknasionfioasdasdsadasnf", DateUtils.format(et, "yyyy年MM月dd日"))
            todoOrderFragment.setTimeRange(startTimes, endTimes)
            handleOrderFragment.setTimeRange(startTimes, endTimes)
            tabData.getOrNull(viewPager.currentItem)?.fragment?.refresh()
        }
    }

    /**
     * The start and end times are read only once, at creation. Later ranges reach the fragment
     * through setTimeRange, while selectMap is read through the lambda on each call. A re-created
     * screen takes the pages that the pager restored (tagged "f" + position) and hands them the lambda again.
     */
    private val todoOrderFragment by lazy {
        (supportFragmentManager.findFragmentByTag("f0") as? WorkOrderListFragment ?: WorkOrderListFragment.newInstance(
            "todo", null, startTimes, endTimes, null, true)).apply { supplyFilterOptions = { selectMap } }
    }
    /**
     * This page looks up tag "f1", the second pager position.
     */
    private val handleOrderFragment by lazy {
        (supportFragmentManager.findFragmentByTag("f1") as? WorkOrderListFragment ?: WorkOrderListFragment.newInstance(
            "handled", null, startTimes, endTimes, true)).apply { supplyFilterOptions = { selectMap } }
    }


    /**
     * 显示筛选窗口
     */
    private fun showFilter() {
        LifecycleLauncher.launch(this) {
            // Options are loaded again on each opening, so the dialog shows current order types
            // rather than a cached list.
            val options = orderVm.loadOrderTypeFilter()
            dialogFilter.show(options)
        }
    }


}
