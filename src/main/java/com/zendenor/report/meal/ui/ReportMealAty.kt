/*
 * Shows the canteen's meal slots for reporting, with a title-bar link to MyMealAty. loadData
 * observes the LiveData from ReportMealVm.loadReportInfo, using this activity as the lifecycle
 * owner. Loading emissions are skipped. A finished result either fills ReportMealAdapter or
 * switches rootView to the empty or error state. The adapter is given the one
 * DefaultSingleChooseDialog held here, so every row that opens it shares that instance.
 */
package com.zendenor.report.meal.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showResourceEmpty
import com.zendenor.base.utils.showResourceError
import com.zendenor.report.meal.R
import com.zendenor.report.meal.adapter.ReportMealAdapter
import com.zendenor.report.meal.vm.ReportMealVm
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 报餐首页：食堂信息与各餐次，开放的餐次可报餐；标题栏右侧进入我的报餐
 */
@Route(path = "/report_meal/ReportMealAty")
class ReportMealAty : MultipleStatusBaseAty() {

    companion object {
        fun launch(context: Context) {
            ARouterUtil.getRouter()?.build("/report_meal/ReportMealAty")?.navigation(context, ARouterUtil.getCallback())
        }
    }

    private val reportVm by viewModels<ReportMealVm>(
        { ReportMealAtyDefaultFactory(this).invoke() }
    )

    /**
     * A plain cast, so a missing view or one of another type throws on first access.
     */
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { ReportMealAtyFindView3(this, R.id.titleBar)() as CustomTitleBar }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { ReportMealAtyFindView4(this, R.id.rvData)() as RecyclerView }

    private val singleChooseDialog by lazy { DefaultSingleChooseDialog() }
    private val adapter by lazy { ReportMealAdapter(this, singleChooseDialog) }

    override fun getLayoutRes(): Int = R.layout.report_meal_activity_report_meal

    override fun currentTitle(): String = getString(R.string.report_meal_report_meal)

    override fun initView() {
        initTitleBar(titleBar) {
            title(currentTitle())
            rightView { activity, _ ->
                AlphaTextView(activity).apply {
                    setText(R.string.report_meal_my_meal)
                    // Text size in sp, because TextView.textSize is set in scaled pixels.
                    textSize = 14f
                    setOnClickListener { MyMealAty.launch(activity) }
                }
            }
        }
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.addItemDecoration(SpaceItemDecoration2(12))
        rvData.adapter = adapter
    }

    override suspend fun loadData() {
        reportVm.loadReportInfo().observe(this) { res ->
            if (res.loading) return@observe
            val list = res.data?.list
            when {
                // Example: a success with two slots shows content, and a success with a null or
                // empty list shows the empty state. Any failure shows the error state, whatever
                // the data.
                res.success && !list.isNullOrEmpty() -> {
                    rootView.showContent()
                    adapter.refreshData(list)
                }
                res.success -> rootView.showResourceEmpty(res)
                else -> rootView.showResourceError(res)
            }
        }
    }
}
