/*
 * Shows the paged list of all the user's reservations. The first load and pull-to-refresh run
 * load(true), and load-more runs load(false). Each call launches a coroutine in which
 * loadWithStatus fetches a page from RentalViewModel.loadRentalRecord and updates the root view
 * and the adapter. The page also observes the cancel event bus so that shown statuses stay current
 * after a cancellation.
 */
package com.zendenor.rental.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.rental.R
import com.zendenor.rental.adapter.RentalRecordAdapter
import com.zendenor.rental.display.getCancelEventBus
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 租借记录：全部状态的预约，点击进入租借详情
 */
@Route(path = "/rental/RentalRecordAty")
class RentalRecordAty : MultipleStatusBaseAty() {

    private val rentalVm by viewModels<RentalViewModel>()

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvData) }

    /**
     * Created lazily on its first access in initView, so the load-more listener is set before any
     * page is shown.
     */
    private val adapter by lazy {
        RentalRecordAdapter(this).apply {
            setOnLoadMoreListener { load(false) }
        }
    }

    override fun getLayoutRes(): Int = R.layout.rental_activity_rental_record

    override fun currentTitle(): String = stringOf(R.string.rental_recorde)

    override fun initView() {
        initTitleBar(titleBar) { setTitle(currentTitle()) }
        // Pull-to-refresh and the cancel observer below both call load(true). The cancelled
        // reservation id carried by the event is not used; the whole list reloads.
        refreshLayout.init(this, { load(true) })
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.addItemDecoration(SpaceItemDecoration3(10, 16, 16))
        rvData.adapter = adapter
        // 详情页取消预约后刷新状态
        getCancelEventBus().observe(this) { load(true) }
    }

    override suspend fun loadData() {
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifeLaunch {
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                rentalVm.loadRentalRecord(pageNum, pageSize)
            }
        }
    }

    /**
     * Opens the page through the router with both login flags off; nothing opens when the router
     * is null.
     */
    companion object {
        fun launch(context: Context) {
            ARouterUtil.getRouter()?.build("/rental/RentalRecordAty")?.apply {
                withBoolean("is_login", false)
                withBoolean("login_back_to_current_page", false)
                navigation(context, ARouterUtil.getCallback())
            }
        }
    }
}
