/*
 * Shows order statistics for one time range at a time. Tabs are built from timeTypes, and each tab
 * maps to a range code. Selecting a tab calls load, which records the code in currentTimeType and
 * observes the view model's analysis result. When a result completes, show fills the counters
 * view, two pie charts and a list of average-time rows. Every tab switch adds another observer, so
 * the currentTimeType check is what keeps late results from earlier selections off the screen.
 */
package com.zendenor.base.work.order.ui

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.OrderAnalysisEntity
import com.zendenor.base.work.order.entity.completeText
import com.zendenor.base.work.order.entity.processText
import com.zendenor.base.work.order.entity.returnRateText
import com.zendenor.base.work.order.entity.totalText
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.base.work.order.widget.MyPieChart
import com.zendenor.base.work.order.widget.OrderRelapsedTimeItem
import com.zendenor.base.work.order.widget.StatisticalView
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 工单分析: 工单统计数、类型占比、来源占比、各类型平均耗时
 */
@Route(path = "/base_work_order/OrderAnalysisAty")
class OrderAnalysisAty : BaseActivity() {

    private val titleBar by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitA<CustomTitleBar>(this, R.id.titleBar))
    private val tabLayout by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitA<TabLayout>(this, R.id.tabLayout))
    private val viewStatistical by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitA<StatisticalView>(this, R.id.viewStatistical))
    private val pieType by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitB<MyPieChart>(this, R.id.pieType))
    private val pieSource by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitB<MyPieChart>(this, R.id.pieSource))
    private val llTime by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitB<LinearLayout>(this, R.id.llTime))

    private val orderVm: OrderVm by ViewModelLazy(OrderVm::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this))

    /** 当前选中的统计时间范围 */
    private var currentTimeType = 0

    /** 统计时间范围: 1 本周, 2 本月, 3 本年 */
    private val timeTypes = listOf(
        R.string.base_work_order_this_week to 1,
        R.string.base_work_order_this_month to 2,
        R.string.base_work_order_this_year to 3,
    )

    override fun bindLayout(): Int = R.layout.base_work_order_activity_order_analysis

    override fun setup() {
        initTitleBar(titleBar) { title(R.string.base_work_order_analysis) }
        // Tabs are added in the same order as timeTypes, so tab.position indexes straight into
        // that list. For example, the second tab (position 1) loads code 2.
        timeTypes.forEach { (text, _) -> tabLayout.addTab(tabLayout.newTab().setText(text)) }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                load(timeTypes[tab.position].second)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The listener is attached after the tabs are added, so it does not fire for the first
        // tab. The first range (code 1) is therefore loaded explicitly here.
        load(timeTypes.first().second)
    }

    private fun load(timeType: Int) {
        currentTimeType = timeType
        // Each call adds a new observer tied to this activity's lifecycle, and earlier observers
        // stay attached. The timeType captured here must equal the latest currentTimeType for the
        // data to be shown. Emissions that are not complete are ignored.
        orderVm.orderAnalysis(timeType).observe(this) { resource ->
            if (resource.complete && timeType == currentTimeType) show(resource.data)
        }
    }

    private fun show(entity: OrderAnalysisEntity?) {
        // entity may be null. total is then null as well, the text extensions are called on a null
        // receiver, and both charts receive null lists.
        val total = entity?.totalReportEntity
        viewStatistical.bind(total.totalText(), total.processText(), total.completeText(), total.returnRateText())
        pieType.bind(entity?.typeList)
        pieSource.bind(entity?.sourceList)

        // Rows from the previous range are removed before rebuilding, so switching tabs does not
        // append duplicates. An empty or missing list hides the container.
        llTime.removeAllViews()
        val timeList = entity?.averageTimeList.orEmpty()
        llTime.visibility = if (timeList.isEmpty()) View.GONE else View.VISIBLE
        timeList.forEachIndexed { index, item ->
            llTime.addView(OrderRelapsedTimeItem(this).apply {
                // Colors cycle through BaseConfig.pieColors by index modulo its size. For example,
                // with 5 colors the sixth row (index 5) reuses the first color.
                bind(item, BaseConfig.pieColors[index % BaseConfig.pieColors.size])
            })
        }
    }
}
