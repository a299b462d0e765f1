/*
 * Shows a paged activity list inside a status layout, with pull-to-refresh and load-more. The
 * first load, pull-to-refresh on the content, and the adapter's load-more callback all call load.
 * load starts work under the LOAD_DATA key, asks the view model for a page, and passes it to
 * loadWithStatus to update the status layout and adapter. When the empty view is bound, its own
 * refresh layout is set up, and load stops that layout's spinner once a result succeeds or fails.
 */
package com.zendenor.activity.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.activity.R
import com.zendenor.activity.adapter.DiscoveryAdapter
import com.zendenor.activity.vm.ActivityVm
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.initRefresh
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/activity/ActivityListFragment")
class ActivityListFragment : LateInitFragment() {

    companion object {
        private const val LOAD_DATA = "load_data"
    }

    private val viewModel by viewModels<ActivityVm>()

    private val mAdapter by lazy {
        DiscoveryAdapter(requireContext()).apply {
            // Load-more passes isRefresh false, while every refresh path passes true.
            setOnLoadMoreListener {
                load(false)
            }
        }
    }

    private val mLinearLayoutManager by lazy {
        LinearLayoutManager(context)
    }

    private val refreshLayout by lazy {
        // These views are looked up in statusLayout's view tree on first read, so they must not be
        // read before that layout holds them.
        statusLayout.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }
    /**
     * Stays null until the STATUS_EMPTY view is bound in customStatusLayout.
     */
    private var refreshForEmpty: SmartRefreshLayout? = null
    private val rvData by lazy {
        statusLayout.findViewById<RecyclerView>(R.id.rvData)
    }

    private fun load(isRefresh: Boolean) {
        with(LifecycleLauncher) {
            this@ActivityListFragment.lifeLaunch(key = LOAD_DATA) {
                statusLayout.loadWithStatus(isRefresh, mAdapter, onResult = null, loadAction = { pageNumber, pageSize ->
                    viewModel.getActivityList(pageNumber, pageSize).apply {
                        // Ends the empty view's refresh on either outcome. Before the empty view
                        // is bound, refreshForEmpty is null and the call is skipped.
                        if (success || failure) {
                            refreshForEmpty?.finishRefresh()
                        }
                    }

                })
            }
        }

    }

    override fun MultipleStatusLayout.customStatusLayout() {
        setEmptyViewLayoutId(R.layout.base_layout_load_data_empty_refresh)
        setOnStatusViewListener { viewType, _, view ->
            when (viewType) {
                MultipleStatusLayout.STATUS_EMPTY -> {
                    refreshForEmpty = view.findViewById<SmartRefreshLayout>(R.id.refreshLayoutForEmpty)
                    // Pulling on the empty view calls showState without forcing the loading view.
                    refreshForEmpty?.initRefresh(requireContext(), refresh = {
                        this@customStatusLayout.showState(forceShowLoading = false)
                    })
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.base_layout_smart_refresh_layout_for_viewpage2

    override fun MultipleStatusLayout.initContentView() {
        refreshLayout.initRefresh(requireContext(), refresh = {
            load(true)
        })
        rvData.apply {
            layoutManager = mLinearLayoutManager
            adapter = mAdapter
        }
    }

    override suspend fun loadData() {
        load(true)
    }

    override fun refresh() {
        // Nothing happens unless the fragment is added. The loading status is shown only when no
        // content is shown yet.
        if (isAdded) {
            if (!statusLayout.hasContent()) {
                statusLayout.showLoadingStatus()
            }
        }
    }

    override fun resume() {
        // Only when content is shown does this jump to the first item and start the refresh
        // layout's automatic refresh.
        if (statusLayout.hasContent()) {
            rvData.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
