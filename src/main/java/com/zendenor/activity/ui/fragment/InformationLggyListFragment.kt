/*
 * Shows a paged, pull-to-refresh list of information items inside a status layout, fetched through
 * ActivityVm with an id taken from the fragment arguments. newInstance stores the id, and load
 * reads it back before each request, then runs loadStatus under a tagged lifecycle launch to fill
 * InformationAdapter. Loads start from loadData, from pulling the content refresh layout, from the
 * adapter's load-more callback, or from `refresh()`. The refresh layout on the empty view is wired
 * up only when that view is shown.
 */
package com.zendenor.activity.ui.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.activity.R
import com.zendenor.activity.adapter.InformationAdapter
import com.zendenor.activity.vm.ActivityVm
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/activity/InformationLggyListFragment")
class InformationLggyListFragment :
    LateInitFragment() {

    companion object {

        private const val LOAD_TAG = "load_data"

        private const val ARG_ID_KEY = "arg_id"

        /**
         * The id goes into the arguments Bundle rather than a field, so it is kept when the system
         * recreates the fragment.
         */
        fun newInstance(id: String): InformationLggyListFragment {
            val fragment = InformationLggyListFragment()
            val args = Bundle().apply {
                putString(ARG_ID_KEY, id)
            }
            fragment.arguments = args
            return fragment
        }

    }
    private var argId: String? = null

    private val viewModel by viewModels<ActivityVm>()
    private val layoutManager by lazy { LinearLayoutManager(context) }
    private val adapter by lazy{
        InformationAdapter(requireContext()).apply {
            // Load-more passes false, while refresh paths pass true, so loadStatus can tell paging
            // from reloading.
            setOnLoadMoreListener { load(false) }
        }
    }

    private val refreshLayout by lazy {
        statusLayout.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    /**
     * Null until the empty status view is first shown, so finishing its refresh is skipped before
     * then.
     */
    private var emptyRefreshLayout: SmartRefreshLayout? = null

    private val recyclerView by lazy {
        statusLayout.findViewById<RecyclerView>(R.id.rvData)
    }

    override fun getLayoutId(): Int = R.layout.base_layout_smart_refresh_layout_for_viewpage2

    override fun MultipleStatusLayout.customStatusLayout() {
        setEmptyViewLayoutId(R.layout.base_layout_load_data_empty_refresh)
        setOnStatusViewListener { which, _, view ->
            when(which) {
                MultipleStatusLayout.STATUS_EMPTY -> {
                    emptyRefreshLayout = view.findViewById(R.id.refreshLayoutForEmpty)
                    // A pull on the empty view calls showState without forcing the loading
                    // indicator.
                    emptyRefreshLayout?.init(requireContext(), {
                        showState(forceShowLoading = false)
                    })
                }
            }
        }
    }

    override fun MultipleStatusLayout.initContentView() {
        refreshLayout?.init(requireContext(), { load(true) })
        recyclerView?.apply {
            layoutManager = this@InformationLggyListFragment.layoutManager
            adapter = this@InformationLggyListFragment.adapter
        }
    }

    override suspend fun loadData() {
        load(true)
    }

    override fun resume() {
        // Re-shows status only while content is not visible, so returning to a filled list does
        // not reload it.
        if (isAdded && !statusLayout.isContentShowing)
            statusLayout.showStatus()
    }

    override fun refresh() {
        // Does nothing while a status view is showing; otherwise it jumps to the top before
        // starting an automatic refresh.
        if (statusLayout.isContentShowing) {
            recyclerView.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    private fun load(isRefresh: Boolean) {
        // Read on every load, so the id in the arguments at that moment is what the request uses.
        argId = arguments?.getString(ARG_ID_KEY)
        lifeLaunch(tag = LOAD_TAG) {
            // After each fetch that succeeds or fails, any pull in progress on the empty-view
            // layout is ended.
            statusLayout.loadStatus(
                isRefresh,
                adapter,
                fetch = { pageNum, pageSize ->

                    viewModel.getInformationList(pageNum,pageSize, argId, "1")
                        .apply{ if (success || failure) emptyRefreshLayout?.finishRefresh() }
                }
            )
        }
    }

}
