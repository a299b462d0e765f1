/*
 * Shows a paged activity list in a RecyclerView with pull-to-refresh and load-more. Every load
 * goes through load(isRefresh): it runs inside lifeLaunch and hands the status layout, the adapter
 * and a page fetcher backed by viewModel.listActivity2 to loadListData. The empty status view has
 * its own refresh layout, saved in refreshForEmpty when that view appears, and load stops its
 * spinner once a result settles.
 */
package com.zendenor.activity.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.activity.R
import com.zendenor.activity.adapter.ActivityAdapter2
import com.zendenor.activity.vm.ActivityVm
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.initRefresh
import com.zendenor.base.utils.loadListData
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import androidx.recyclerview.widget.RecyclerView

@Route(path = "/activity/ActivityListFragment2")
class ActivityListFragment2 : LateInitFragment() {
    private val viewModel by viewModels<ActivityVm>()

    /**
     * Stays null until the empty status view is first shown, so the safe calls on it do nothing
     * before then.
     */
    private var refreshForEmpty: SmartRefreshLayout? = null

    /**
     * requireView throws before the view exists, so this must first be read from initContentView
     * or later.
     */
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    private val rvData by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById<RecyclerView>(R.id.rvData)
    }

    private val mAdapter: ActivityAdapter2 by lazy {
        ActivityAdapter2(requireContext()).apply {
            // Load-more passes false to load, so it takes the non-refresh path of loadListData.
            setOnLoadMoreListener {
                load(false)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.base_layout_smart_refresh_layout_for_viewpage2
    }

    private fun load(isRefresh: Boolean) {
        lifeLaunch {
            val resource = statusLayout().loadListData(
                isRefresh, mAdapter,
            ) { page, pageSize ->
                viewModel.listActivity2(page, pageSize)
            }
            // Only a success or a failure stops the empty view's spinner.
            if (resource.success || resource.failure) {
                refreshForEmpty?.finishRefresh()
            }
        }
    }

    /**
     *   空布局中数据刷新布局 [refreshForEmpty]，这里需要刷新布局
     */

    override fun MultipleStatusLayout.customStatusLayout() {
        setEmptyViewLayoutId(R.layout.base_layout_load_data_empty_refresh)
        setOnStatusViewListener { statusType, _, view ->
            if (statusType == MultipleStatusLayout.STATUS_EMPTY) {
                // Looked up again each time the empty status appears, which replaces any earlier
                // reference.
                refreshForEmpty = view.findViewById(R.id.refreshLayoutForEmpty)
                refreshForEmpty?.initRefresh(requireContext(), {
                    this@customStatusLayout.showState(forceShowLoading = false) // 在空布局中点击刷新操作，需要取刷新loading页上的数据
                })
            }
        }
    }

    override fun MultipleStatusLayout.initContentView() {
        refreshLayout
            .initRefresh(requireContext(), {
                load(true)
            })

        rvData.run {
            clipToPadding = false
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(SpaceItemDecoration3(12, 12, 12))
            adapter = mAdapter
        }
    }

    override suspend fun loadData() {
        load(true)
    }

    override fun refresh() {
        // isAdded is checked first so statusLayout is not touched while the fragment is detached.
        if (isAdded) {
            if (!statusLayout().isContentShown()) {
                // 未加载出来数据，这里刷新一次
                statusLayout().showLoading()
            }
        }
    }

    override fun resume() {
        // Only when content is shown: jump to the top, then trigger the refresh callback
        // registered in initContentView.
        if (statusLayout().isContentShown()) {
            rvData.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }
}
