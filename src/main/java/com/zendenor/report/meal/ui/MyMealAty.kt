/*
 * Shows the meal orders from ReportMealVm.loadMyMeal page by page, and lets a row open its QR
 * dialog or cancel the order. Every load goes through load(refresh), which starts a coroutine with
 * lifeLaunch. It hands rootView.loadWithStatus the adapter and a page callback that asks the
 * ViewModel for the requested page. Pull-to-refresh, loadData and a successful cancel all reload
 * with refresh = true. The adapter's load-more listener asks for the next page with refresh =
 * false.
 */
package com.zendenor.report.meal.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.report.meal.R
import com.zendenor.report.meal.adapter.MyMealAdapter
import com.zendenor.report.meal.dialog.MealQrDialog
import com.zendenor.report.meal.vm.ReportMealVm
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 我的报餐：待取餐的可出示取餐码或取消
 */
@Route(path = "/report_meal/MyMealAty")
class MyMealAty : MultipleStatusBaseAty() {

    companion object {
        fun launch(context: Context) {
            ARouterUtil.getRouter()?.build("/report_meal/MyMealAty")?.navigation(context, ARouterUtil.getCallback())
        }
    }

    private val reportVm by viewModels<ReportMealVm>()

    /**
     * The lookup result is forced non-null, so a layout without this id throws on first access.
     */
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { FindViewLookup1<CustomTitleBar>(this, R.id.titleBar)()!! }
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) { FindViewLookup1<SmartRefreshLayout>(this, R.id.refreshLayout)()!! }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { FindViewLookup1<RecyclerView>(this, R.id.rvData)()!! }

    private val adapter by lazy {
        MyMealAdapter(this).apply { setOnLoadMoreListener { load(false) } }
    }

    override fun getLayoutRes(): Int = R.layout.report_meal_activity_my_meal

    override fun currentTitle(): String = getString(R.string.report_meal_my_meal)

    override fun initView() {
        initTitleBar(titleBar) { title(currentTitle()) }
        adapter.setItemChildClickListener { v, _, entity ->
            when (v.id) {
                R.id.tvQr -> MealQrDialog(entity).show(supportFragmentManager, MealQrDialog::class.java.simpleName)
                R.id.tvCancel -> lifeLaunch {
                    // Only a true result from cancelOrder triggers a full reload, so the list then
                    // shows the server's state; a false result leaves the list as it is.
                    if (reportVm.cancelOrder(entity.id ?: "")) load(true)
                }
            }
        }
        refreshLayout.init(this, { load(true) })
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.addItemDecoration(SpaceItemDecoration2(12))
        rvData.adapter = adapter
    }

    override suspend fun loadData() {
        // Returns as soon as the coroutine is started, because the request itself runs inside
        // load.
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifeLaunch {
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                reportVm.loadMyMeal(pageNum, pageSize)
            }
        }
    }
}
