/*
 * Paged list of groups the user has applied to, shown in a refresh layout made for ViewPager2
 * pages. initContentView connects pull-to-refresh to a first-page load and the adapter's load-more
 * to the next page. Both go through load, which fetches with TopicViewModel.getStayPageList using
 * status "0" and lets loadListWithStatus update the status layout and the adapter.
 */
package com.zendenor.topic.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadListWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.topic.R
import com.zendenor.topic.adapter.MyJoinAdapter
import com.zendenor.topic.vm.TopicViewModel

/**
 * 我申请（待审核）的小组，每行显示审核状态
 */
class MyApplyFragment : LateInitFragment() {

    private val viewModel by viewModels<TopicViewModel>()

    private val refreshLayout by lazy { statusLayout.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    private val rvData by lazy { statusLayout.findViewById<RecyclerView>(R.id.rvData) }

    private val mAdapter by lazy {
        // MyJoinAdapter gets false here, while MyJoinFragment passes true for its own list.
        MyJoinAdapter(requireContext(), false).apply { setOnLoadMoreListener { load(false) } }
    }

    override fun getLayoutId(): Int = R.layout.base_layout_smart_refresh_layout_for_viewpage2

    override fun MultipleStatusLayout.initContentView() {
        // The refresh and recycler views are looked up lazily inside statusLayout, so they are
        // null-checked before use.
        refreshLayout?.init(requireContext(), { load(true) })
        rvData?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
        }
    }

    override suspend fun loadData() {
        load(true)
    }

    private fun load(isRefresh: Boolean) {
        // Refresh and load-more both run under the LOAD_LIST key. isRefresh tells
        // loadListWithStatus whether to start over or append.
        lifeLaunch(key = LOAD_LIST) {
            // "0": 申请中
            statusLayout.loadListWithStatus(isRefresh, mAdapter) { pageNum, pageSize ->
                viewModel.getStayPageList("0", pageNum, pageSize)
            }.also {
                // The refresh spinner stops only when the result reports complete.
                if (it.complete) refreshLayout?.finishRefresh()
            }
        }
    }

    companion object {
        private const val LOAD_LIST = "load_list"

        fun newInstance(): MyApplyFragment = MyApplyFragment()
    }
}
