/*
 * Shows a paged list of information items in a RecyclerView wrapped by a status layout, fetching
 * each page from ActivityVm.getInformationList with the id passed in the fragment arguments.
 * Initial loading and pull-to-refresh both call load(true), while the adapter's load-more callback
 * calls load(false); loadList supplies the page number and size and receives the response. When
 * the empty view appears, it gets its own refresh layout that reloads the whole status layout.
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
import com.zendenor.base.utils.loadList
import com.zendenor.base.widget.MultipleStatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/activity/InformationZczxListFragment")
class InformationZczxListFragment : LateInitFragment() {
    companion object {
        private const val ARG_ID = "arg_id"

        private const val LOAD_DATA = "load_data"

        /**
         * The id is stored under ARG_ID, and load reads it back on every call.
         */
        fun newInstance(id: String): InformationZczxListFragment {

            val fragment = InformationZczxListFragment()
            val args = Bundle()
            args.putString(ARG_ID, id)
            fragment.arguments = args
            return fragment
        }

    }




    /**
     * This is set only once the empty view has been shown, so until then the finishRefresh call in
     * load is skipped.
     */
    private var refreshForEmpty: SmartRefreshLayout? = null
    private var resourceTypeId: String? = null

    private val viewModel: ActivityVm by viewModels()
    private val mLinearLayoutManager by lazy { LinearLayoutManager(context) }
    /**
     * The adapter is lazy, so requireContext runs on first use after attach, and the load-more
     * callback fetches the next page without resetting the list.
     */
    private val mAdapter by lazy {

        InformationAdapter(requireContext()).apply {
            this.setOnLoadMoreListener {
                load(false)
            }

        }
    }
    private val refreshLayout by lazy { statusLayout().findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy { statusLayout().findViewById<RecyclerView>(R.id.rvData) }



    override fun MultipleStatusLayout.customStatusLayout() {
        setEmptyViewLayoutId(com.zendenor.activity.R.layout.base_layout_load_data_empty_refresh)
        setOnStatusViewListener {
                type, _, view ->
            if (type == MultipleStatusLayout.STATUS_EMPTY) { //设置空布局回调

              // This runs only for the empty status: pulling the empty view reloads the status
              // layout without showing the loading view.
              refreshForEmpty = view.findViewById<SmartRefreshLayout?>(R.id.refreshLayoutForEmpty)
                refreshForEmpty?.init(requireContext()) {
                    this@customStatusLayout.reload(showLoading = false)
                }
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.base_layout_smart_refresh_layout_for_viewpage2
    }

    override fun MultipleStatusLayout.initContentView() {
        refreshLayout?.init(requireContext()) { load(isRefresh = true) }
        rvData?.run {
            layoutManager = mLinearLayoutManager
            adapter = mAdapter

        }

    }

    override suspend fun loadData() {

        load(true)
    }

    override fun refresh() {
        // This reloads only when the fragment is attached and the status layout is not already
        // showing content, for example from the empty state.
        if (isAdded&&statusLayout().isContenting.not()) {
            statusLayout().reload()
        }
    }

    override fun resume() {

        // When content is showing, it scrolls to the top and then autoRefresh triggers the refresh
        // listener set in initContentView, which calls load(true).
        if (statusLayout().isContenting) {
            rvData.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun load(isRefresh: Boolean) {
        this.resourceTypeId=arguments?.getString(ARG_ID)
        lifeLaunch(
            tag = LOAD_DATA
        ) {
            statusLayout().loadList(isRefresh = isRefresh, adapter = mAdapter) { pageNum, pageSize ->
                val data = viewModel.getInformationList(pageNum, pageSize, resourceTypeId, "2")
                // Both success and failure stop the empty view's refresh animation, and the
                // response is still handed back to loadList.
                if(data.success||data.failure){
                    refreshForEmpty?.finishRefresh()
                }
                data
            }
        }
    }
}
