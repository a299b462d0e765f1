/*
 * A paged list of resources for one type id taken from the fragment arguments. The first loadData
 * refreshes page 1, and load-more runs load in a lifecycle coroutine. load moves the page number,
 * rolls it back on a failed load-more, fills the adapter and switches the status layout.
 */
package com.zendenor.meeting.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.meeting.R
import com.zendenor.meeting.adapter.ResourceRoomAdapter1
import com.zendenor.meeting.vm.MeetingViewModel

/**
 * 某一类资源的列表（非唱阅的应用），分页加载
 */
class ResourceDataFragment : LateInitFragment() {

    companion object {
        private const val ARG_ID = "arg_id"

        /**
         * The type id travels in the arguments, so it survives when the fragment is recreated.
         */
        fun newInstance(id: Int): ResourceDataFragment = ResourceDataFragment().apply {
            arguments = Bundle().apply { putInt(ARG_ID, id) }
        }
    }

    private val mViewModel by lazy { ViewModelProvider(this)[MeetingViewModel::class.java] }
    /**
     * The load-more listener is attached once, when the adapter is first created.
     */
    private val mAdapter by lazy {
        ResourceRoomAdapter1(requireActivity()).apply { setOnLoadMoreListener { loadPage(true) } }
    }
    private var pageNum = 1
    private val pageSize = 10

    override fun getLayoutId() = R.layout.meeting_fragment_resource

    override fun MultipleStatusLayout.initContentView() {
        findViewById<RecyclerView>(R.id.rvData).adapter = mAdapter
    }

    override suspend fun loadData() {
        load(false)
    }

    private fun loadPage(isLoadMore: Boolean) {
        com.zendenor.base.utils.LifecycleLauncher.lifeLaunch(this) { load(isLoadMore) }
    }

    private suspend fun load(isLoadMore: Boolean) {
        pageNum = if (isLoadMore) pageNum + 1 else 1
        // getInt already gives 0 for a missing key, so the fallback only covers null arguments.
        val typeId = arguments?.getInt(ARG_ID) ?: 0
        val res = mViewModel.getResourceList3(pageNum, pageSize, typeId, "", "")
        // For example, a failed request for page 4 sets the page back to 3.
        if (!res.success && isLoadMore) pageNum--
        if (res.success) {
            statusLayout.showContent()
            val list = res.data?.list.orEmpty()
            if (isLoadMore) mAdapter.addData(list) else mAdapter.refreshData(list)
            // When data is null both sides are 0, so load-more stops.
            if ((res.data?.pageNum ?: 0) >= (res.data?.pages ?: 0)) mAdapter.noMoreData()
        }
        // A network error takes priority over the general failure view.
        if (res.netError) statusLayout.showNetError(res)
        else if (res.failure) statusLayout.showFailure(res)
    }
}
