/*
 * Shows a paged, refreshable list of written entries fetched through
 * TopicViewModel.getWriteListPage into a RecyclerView. Pull-to-refresh and the adapter's load-more
 * listener both reach the same suspend load routine, either directly or via loadData(Boolean).
 * pageNum is the state shared across calls: it is reset to 1 on refresh, advanced on load-more and
 * stepped back when a load-more fails. Each result then picks the status view (content, empty,
 * network error or error) and closes the refresh layout's spinner.
 */
package com.zendenor.topic.ui

import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.init
import com.zendenor.base.utils.showEmptyState
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.topic.R
import com.zendenor.topic.adapter.QuesstionListAdapter
import com.zendenor.topic.vm.TopicViewModel
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import androidx.recyclerview.widget.RecyclerView

@Route(path = "/group/WriteIdeaShowList")
class WriteIdeaListAty : MultipleStatusBaseAty() {
    private val viewModel by viewModels<TopicViewModel>()
    override fun getLayoutRes(): Int {
        return R.layout.activity_write_list
    }

    private var pageNum = 1;
    private var pageSize = 10;

    /**
     * The initial load always starts from the first page.
     */
    override suspend fun loadData() {
        load(false)
    }

    fun loadData(isLoadMore: Boolean) {
        LifecycleLauncher.lifeLaunch(this) {
            load(isLoadMore)
        }
    }

    /**
     * The page number is changed before the request, so a failure has to undo it further down.
     */
    private suspend fun load(isLoadMore: Boolean){
        if (isLoadMore) {
            pageNum++;
        } else {
            pageNum = 1;
        }
        val wrapper = viewModel.getWriteListPage(pageNum, pageSize)
        if (wrapper.success) {
            wrapper.data?.let { page ->
                getRootView().showContent()
                // For example, a page with pageNum 3 and pages 3 gives true, which turns off
                // further load-more.
                val noMoreData = page.pageNum >= page.pages
                refreshLayout?.setNoMoreData(noMoreData)
                if (isLoadMore.not()) {
                    page.list?.let { adapter.refreshData(it) }
                } else {
                    page.list?.let { adapter.addData(it) }
                }
                if (noMoreData) {
                    adapter.noMoreData()
                }
            }
        }
        // This runs only when the call succeeded but returned no page; the second argument tells
        // whether the adapter holds no rows.
        if (wrapper.success && wrapper.data == null) {
            getRootView().showEmptyState(wrapper, adapter.dataList.isEmpty())
        }
        // This step rolls the page back so the next load-more asks for the same page again, e.g. a
        // failed request for page 3 leaves pageNum at 2.
        if (isLoadMore && (wrapper.netError || wrapper.failure)) {
            pageNum--
        }
        if (wrapper.netError) {
            getRootView().showNetError(wrapper)
        }
        if (wrapper.failure) {
            getRootView().showError(wrapper)
        }
        // The spinners are finished only while the content view is showing; a network error alone
        // never reaches this branch.
        if ((wrapper.success || wrapper.failure) && getRootView().isContentViewShowed()) {
            refreshLayout?.let {
                if (isLoadMore.not()) {
                    it.finishRefresh()
                } else {
                    it.finishLoadMore(wrapper.success)
                }
            }
            if (wrapper.failure) {
                adapter.loadFailed()
            }
        }
    }

    private val adapter by lazy {
        QuesstionListAdapter(getActivity()).apply {
            setOnLoadMoreListener { loadData(true) }
        }
    }
    private val refreshLayout by lazy { getRootView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy { getRootView().findViewById<RecyclerView>(R.id.rvData) }
    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar908)){
            title("反馈记录")
        }
        // Pull-to-refresh reloads from page 1.
        refreshLayout.init(getActivity(), { loadData(false) })
        rvData.adapter=adapter;
    }

}
