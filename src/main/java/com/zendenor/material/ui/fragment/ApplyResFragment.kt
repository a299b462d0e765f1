/*
 * One tab of the release review list, filtered by the status argument. Items load through
 * MaterialPermitViewModel.getRecordPagerList into ApplyResAdapter. Rejecting an item opens
 * ReleaseHandleAty2 for its id, and agreeing calls requestAgree. A reload comes from loadData, an
 * IS_REFRESH_LOAD event or setAgreed(true).
 */
package com.zendenor.material.ui.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.material.R
import com.zendenor.material.adapter.ApplyResAdapter
import com.zendenor.material.permit.MaterialPermitViewModel
import com.zendenor.material.ui.ReleaseHandleAty2
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.app.lazyNone

/**
 * 物品放行审核的一页：status 为 "0" 待审核、"1" 已处理；待审核的可直接同意或拒绝
 */
class ApplyResFragment : LateInitFragment() {

    companion object {
        private const val STATUS_KEY = "status"

        /**
         * Stores the status in the arguments bundle, so it survives the fragment being recreated.
         */
        fun newInstance(status: String): ApplyResFragment = ApplyResFragment().apply {
            arguments = Bundle().apply { putString(STATUS_KEY, status) }
        }
    }

    /**
     * 列表能否继续加载更多
     */
    class LoadMoreModule {
        var isEnableLoadMore: Boolean = true
    }

    val permitViewModel by viewModels<MaterialPermitViewModel>()

    val loadMoreModule = LoadMoreModule()

    // 待审核页按出行单号搜索时使用，目前不搜索
    val tripNo: String? = null

    /**
     * Missing arguments fall back to "0", the pending tab.
     */
    private val status by lazyNone { arguments?.getString(STATUS_KEY) ?: "0" }

    private var agreed = false

    private val rvData by lazyNone { statusLayout().findViewById<RecyclerView>(R.id.rvData) }

    private val adapter by lazy {
        ApplyResAdapter(requireContext(), LifecycleOwnerProvider(this), PermitViewModelProvider(this)).apply {
            // Load-more is ignored while isEnableLoadMore is false.
            setOnLoadMoreListener { if (loadMoreModule.isEnableLoadMore) load(false) }
            // 拒绝：进入审核页填写意见
            onRejectClick = { bean -> ReleaseHandleAty2.launch(requireContext(), bean.id) }
            // 同意
            onAgreeClick = { bean -> requestAgree(this@ApplyResFragment, bean) }
        }
    }

    override fun getLayoutId(): Int = R.layout.material_fragment_apply_res

    override fun MultipleStatusLayout.initContentView() {
        rvData.layoutManager = LinearLayoutManager(requireContext())
        rvData.addItemDecoration(SpaceItemDecoration2(12))
        rvData.adapter = adapter
        // Tied to getOwner() rather than to the fragment itself.
        LiveEventBus.get<Boolean>("IS_REFRESH_LOAD").observe(getOwner()) { load(true) }
    }

    fun lifecycleOwner(): LifecycleOwner = getOwner()

    fun setAgreed(value: Boolean) {
        agreed = value
        // true runs ClearAgreeAction and then reloads page one; false only stores the value.
        if (value) {
            ClearAgreeAction(this)()
            load(true)
        }
    }

    override suspend fun loadData() {
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifeLaunch {
            // Cleared at the start of each load, so load-more events that arrive meanwhile are
            // dropped until it is turned back on.
            loadMoreModule.isEnableLoadMore = false
            // The ReleaseListHandler built for this fragment receives the load result.
            statusLayout().loadWithStatus(refresh, adapter, onResult = ReleaseListHandler(this@ApplyResFragment)) { pageNum, pageSize ->
                permitViewModel.getRecordPagerList(pageNum, pageSize, status)
            }
        }
    }
}
