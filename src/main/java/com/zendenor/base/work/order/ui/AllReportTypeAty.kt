/*
 * Router-reachable screen listing all report types. setup titles the bar and asks ReportLayout to
 * show its data. Views are found by id through the lazy initialisers on first access, with no
 * thread-safety locking, so they are resolved on whichever thread first reads them.
 */
package com.zendenor.base.work.order.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.widget.ReportLayout
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 全部报修类型
 */
@Route(path = "/base_work_order/AllReportTypeAty")
class AllReportTypeAty : BaseActivity() {

    private val titleBar by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitA<CustomTitleBar>(this, R.id.titleBar))
    private val reportLayout by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitB<ReportLayout>(this, R.id.reportLayout))

    override fun bindLayout(): Int = R.layout.base_work_order_activity_all_report_type

    override fun setup() {
        initTitleBar(titleBar) { title(R.string.base_work_order_all_report_type) }
        reportLayout.showData()
    }
}
