/*
 * Lists reservations that await handling and pages them into WaitHandleAdapter from
 * RentalViewModel.loadWaitHandleList without a search term. The title bar gets a right-hand text
 * view that opens HandleRecordListAty, and the search view opens SearchWaitHandleAty. Both of
 * those clicks pass through clickEnable() after a trigger delay of 600L. Pull-to-refresh, loadData
 * and the handle-success event bus call load(true), while the adapter's load-more calls
 * load(false).
 */
package com.zendenor.rental.ui

import android.content.Context
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.defaultPadding
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.utils.mainTextColor
import com.zendenor.rental.R
import com.zendenor.rental.adapter.WaitHandleAdapter
import com.zendenor.rental.display.getHandleSuccessEventBus
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTextSizeSp
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 租借处理：待发放、待归还的预约，点击进入处理详情
 */
@Route(path = "/rental/WaitHandleListAty")
class WaitHandleListAty : MultipleStatusBaseAty() {

    private val rentalVm by viewModels<RentalViewModel>()

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val tvSearch by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.tvSearch) }
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvData) }

    private val adapter by lazy {
        WaitHandleAdapter(this).apply {
            // Load-more is the only caller in this class that passes false.
            setOnLoadMoreListener { load(false) }
        }
    }

    // 标题栏右侧：处理记录
    private val rightText: AlphaTextView by lazyNone {
        // lazyNone builds the view once, and the setRightView lambda hands it back, so repeated
        // lambda calls reuse the same view.
        AlphaTextView(this).apply {
            setTextSizeSp(14f)
            setTextColor(mainTextColor())
            // The same defaultPadding() on all four sides enlarges the view, and with it the
            // clickable area around the text.
            setPadding(defaultPadding(), defaultPadding(), defaultPadding(), defaultPadding())
            setText(R.string.rental_handle_record)
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    // this@WaitHandleListAty is needed because inside apply, this refers to the
                    // AlphaTextView rather than the activity.
                    HandleRecordListAty.launch(this@WaitHandleListAty)
                }
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.rental_activity_wait_handle_list

    override fun currentTitle(): String = stringOf(R.string.rental_handle_title)

    override fun initView() {
        initTitleBar(titleBar) {
            setTitle(currentTitle())
            // Both lambda parameters are ignored; the lambda only returns the prebuilt rightText.
            setRightView { _, _ -> rightText }
        }
        tvSearch.setTriggerDelay(600L)
        tvSearch.setOnClickListener {
            if (tvSearch.clickEnable()) {
                // Searching happens on its own page; this list always loads without a keyword.
                SearchWaitHandleAty.launch(this)
            }
        }
        refreshLayout.init(this, { load(true) })
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.addItemDecoration(SpaceItemDecoration3(10, 16, 16))
        rvData.adapter = adapter
        // 处理成功后，已处理的预约离开待处理列表
        getHandleSuccessEventBus().observe(this) { load(true) }
    }

    override suspend fun loadData() {
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifeLaunch {
            // No search argument is passed, so loadWaitHandleList uses its default empty search.
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                rentalVm.loadWaitHandleList(pageNum, pageSize)
            }
        }
    }

    companion object {
        fun launch(context: Context) {
            ARouterUtil.getRouter()?.build("/rental/WaitHandleListAty")?.apply {
                withBoolean("is_login", false)
                withBoolean("login_back_to_current_page", false)
                navigation(context, ARouterUtil.getCallback())
            }
        }
    }
}
