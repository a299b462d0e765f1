/*
 * Shows a paged, pull-to-refresh list of information items for the id stored in the fragment
 * arguments. Every load goes through load(). It runs a coroutine under one key through
 * LifecycleLauncher and leaves paging to loadStatusList, which asks the view model for each page
 * by number and size. When the empty status view appears, its own refresh layout is kept in
 * refreshForEmpty, so pulling on the empty screen re-shows the status and a finished request stops
 * that spinner.
 */
package com.zendenor.activity.ui.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.net.entity.Resource
import com.zendenor.activity.R
import com.zendenor.activity.adapter.InformationAdapter
import com.zendenor.activity.vm.ActivityVm
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadStatusList
import com.zendenor.base.widget.MultipleStatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/activity/InformationListFragment")
class InformationListFragment : LateInitFragment() {
    private val viewModel: ActivityVm by viewModels()

    private var refreshForEmpty: SmartRefreshLayout? = null

    private val mAdapter by lazy {
        InformationAdapter(requireContext()).apply {
            // Scrolling to the end of the list asks for the next page, because load(false) is not
            // a refresh.
            setOnLoadMoreListener { load(false) }
        }
    }

    private val refreshLayout by lazy {
        statusLayout().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    private val rvData by lazy {
        statusLayout().findViewById<RecyclerView>(R.id.rvData)
    }

    private val mLinearLayoutManager by lazy {
        LinearLayoutManager(context)
    }

    private var argId: String? = null
    private fun load(isRefresh: Boolean) {
        // The id is read again from the arguments on every load, and it is null if the fragment
        // was created without newInstance.
        argId = arguments?.getString(ARG_ID)
        with(LifecycleLauncher) {
            launchByKey(key = LOAD_DATA) {
                statusLayout().loadStatusList(isRefresh, mAdapter) { pageNum, pageSize ->
                    val rsp: Resource<ListResponse<InformationBean>> = viewModel.getInformationList(pageNum, pageSize, argId)
                    // The empty-view spinner stops once a request ends in success or in failure.
                    // refreshForEmpty stays null until the empty view has been shown.
                    if (rsp.success || rsp.failure) refreshForEmpty?.finishRefresh()
                    rsp
                }
            }
        }
    }

    override fun MultipleStatusLayout.customStatusLayout() {
        setEmptyViewLayoutId(R.layout.base_layout_load_data_empty_refresh)
        // Only the empty status captures a refresh layout; other statuses are ignored here.
        setOnStatusViewListener { status, _, view ->
            if (status == MultipleStatusLayout.STATUS_EMPTY) {
                refreshForEmpty = view.findViewById(R.id.refreshLayoutForEmpty)
                // Pulling on the empty view calls showState instead of load directly.
                refreshForEmpty?.init(requireContext(), { showState(forceShowLoading = false) })
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.base_layout_smart_refresh_layout_for_viewpage2

    override fun MultipleStatusLayout.initContentView() {
        // Pulling on the content reloads from the first page.
        refreshLayout?.init(requireContext(), { load(true) })
        rvData?.run {
            layoutManager = mLinearLayoutManager
            adapter = mAdapter
        }
    }

    override suspend fun loadData() {
        load(true)
    }

    override fun refresh() {
        if (!isAdded) return
        // The status is re-shown only when content is not already on screen.
        if (!statusLayout().isContenting) statusLayout().showStatus()
    }

    override fun resume() {
        // When content is visible, the fragment scrolls to the top and then triggers an automatic
        // refresh.
        if (statusLayout().isContenting) {
            rvData.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val LOAD_DATA = "load_data"

        private const val ARG_ID = "arg_id"

        /**
         * Stores the id under ARG_ID, where load reads it back.
         */
        fun newInstance(id: String): InformationListFragment = InformationListFragment().apply {
            arguments = Bundle().apply { putString(ARG_ID, id) }
        }
    }
}
