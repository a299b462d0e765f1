/*
 * Lists the applicant's release forms page by page through
 * MaterialPermitViewModel.getReleaseRecord. Pull-to-refresh, the initial loadData, the
 * MATERIAL_PERMIT_LIST event and the adapter's reset callback each reload from the first page.
 * Scrolling to the end asks for the next page. The loading flag keeps load-more from starting
 * while a load is running, but a refresh always goes ahead. An empty result still shows the
 * content view, so the apply button stays reachable.
 */
package com.zendenor.material.ui

import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadList
import com.zendenor.material.R
import com.zendenor.material.adapter.MaterialPermitAdapter
import com.zendenor.material.event.MaterialEvent
import com.zendenor.material.permit.MaterialPermitViewModel
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 我的放行单：本企业的放行申请，可出示放行码、撤销；标题栏右侧进入出行记录，底部申请放行
 */
@Route(path = "/materialPermit/materialPermitListAty")
class MaterialPermitListAty : MultipleStatusBaseAty() {

    val viewModel by viewModels<MaterialPermitViewModel>()

    private val titleBar by lazyNone { rootView.findViewById<CustomTitleBar>(R.id.titleBar) }
    private val refreshLayout by lazyNone { rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazyNone { rootView.findViewById<RecyclerView>(R.id.rvData) }
    private val tvApply by lazyNone { rootView.findViewById<ClaRoundTextView>(R.id.tvApply) }

    // 标题栏右侧的“出行记录”
    val titleView: AlphaTextView by lazy {
        // Created on first access; its click is handled by a PermitSafeClickListener given this
        // activity.
        AlphaTextView(this).apply {
            setText(R.string.material_travel_record)
            textSize = 14f
            setTriggerDelay(600L)
            setOnClickListener(PermitSafeClickListener(this, this@MaterialPermitListAty))
        }
    }

    /**
     * True from the start of a load until its list call returns; setLoading lets other code change
     * it.
     */
    private var loading = false

    private val adapter by lazy {
        // The adapter's callback runs the ResetLoadingAction for this activity and then reloads
        // from page one.
        MaterialPermitAdapter(this, ResetLoadingAction(this).let { reset -> { reset(); load(true) } }).apply {
            setOnLoadMoreListener { load(false) }
        }
    }

    override fun getLayoutRes(): Int = R.layout.material_activity_record_list

    override fun currentTitle(): String = getString(R.string.material_my_release_permit)

    override fun initView() {
        initTitleBar(titleBar) {
            title(currentTitle())
            rightView(TitleViewProvider(this@MaterialPermitListAty))
        }
        tvApply.visibility = View.VISIBLE
        tvApply.setText(R.string.material_application_for_release_slip)
        tvApply.setTriggerDelay(600L)
        tvApply.setOnClickListener(ReleasePassClickListener(tvApply))
        refreshLayout.init(this, { load(true) })
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.addItemDecoration(SpaceItemDecoration2(12))
        rvData.adapter = adapter
        // Any value posted on this channel triggers a full reload; the payload is ignored.
        LiveEventBus.get<String>(MaterialEvent.MATERIAL_PERMIT_LIST).observe(this) { load(true) }
    }

    fun setLoading(value: Boolean) {
        loading = value
    }

    override suspend fun loadData() {
        load(true)
    }

    private fun load(refresh: Boolean) {
        // A load-more that arrives while a load is in flight is dropped, but a refresh is started
        // even then.
        if (loading && !refresh) return
        loading = true
        lifeLaunch {
            // 没有放行单时仍显示内容，以便申请放行
            rootView.loadList(refresh, adapter, loadEmpty = { rootView.showContent() }) { pageNum, pageSize ->
                viewModel.getReleaseRecord(pageNum, pageSize)
            }
            // Reached after loadList has returned, which re-enables load-more.
            loading = false
        }
    }
}
