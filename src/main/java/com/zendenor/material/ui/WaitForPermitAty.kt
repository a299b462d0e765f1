/*
 * Lists applications waiting for the current user, fetching each page through ReleaseRecordLoader.
 * The shared record-list layout is repurposed: the search entry is made visible and opens
 * SearchWaitForHandleAty, and the bottom button is relabelled to open ReleaseRecordListAty.
 * Pull-to-refresh, loadData and any IS_REFRESH_LOAD event reload from page one, and load-more
 * fetches the next page.
 */
package com.zendenor.material.ui

import android.content.Context
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.material.R
import com.zendenor.material.adapter.WaitForPermitAdapter
import com.zendenor.material.permit.MaterialPermitViewModel
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 待放行：等待我处理的物品放行申请，点击进入详情处理；底部进入搜索与放行记录
 */
@Route(path = "/materialPermit/WaitForPermitAty")
class WaitForPermitAty : MultipleStatusBaseAty() {

    companion object {
        fun start(context: Context) {
            ARouterUtil.getRouter()?.build("/materialPermit/WaitForPermitAty")?.navigation(context, ARouterUtil.getCallback())
        }
    }

    val viewModel by viewModels<MaterialPermitViewModel>()

    private val titleBar by lazyNone { rootView.findViewById<CustomTitleBar>(R.id.titleBar) }
    private val refreshLayout by lazyNone { rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazyNone { rootView.findViewById<RecyclerView>(R.id.rvData) }
    private val tvApply by lazyNone { rootView.findViewById<ClaRoundTextView>(R.id.tvApply) }
    private val tvSearch by lazyNone { rootView.findViewById<View>(R.id.tvSearchEntry) }

    private val adapter by lazy {
        WaitForPermitAdapter(this).apply { setOnLoadMoreListener { load(false) } }
    }

    /**
     * Resolves colour resource c11 through Activity.getColor, which needs API 23 or later.
     */
    fun titleBarStyle(): Int = getColor(R.color.c11)

    override fun getLayoutRes(): Int = R.layout.material_activity_record_list

    override fun currentTitle(): String = getString(R.string.material_wait_for_permit)

    override fun initView() {
        // TitleBarSetup receives this activity to configure the bar; setTitle runs after it.
        initTitleBar(titleBar, TitleBarSetup(this))
        titleBar.setTitle(currentTitle())
        tvSearch.visibility = View.VISIBLE
        tvSearch.setOnClickListener { SearchWaitForHandleAty.start(this) }
        tvApply.visibility = View.VISIBLE
        // The bottom button, shared with the applicant's list layout, opens the handled release
        // records here instead of applying.
        tvApply.setText(R.string.material_release_record)
        tvApply.setTriggerDelay(600L)
        tvApply.setOnClickListener { ReleaseRecordListAty.start(this) }
        refreshLayout.init(this, { load(true) })
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.addItemDecoration(SpaceItemDecoration2(12))
        rvData.adapter = adapter
        // Same channel that ApplyResFragment listens to; any posted Boolean, true or false,
        // reloads this list.
        LiveEventBus.get<Boolean>("IS_REFRESH_LOAD").observe(this) { load(true) }
    }

    override suspend fun loadData() {
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifeLaunch {
            // Each page request goes to a ReleaseRecordLoader created for this activity, with the
            // page number and size from loadWithStatus.
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                ReleaseRecordLoader(this@WaitForPermitAty)(pageNum, pageSize)
            }
        }
    }
}
