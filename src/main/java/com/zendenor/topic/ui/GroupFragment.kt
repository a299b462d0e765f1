/*
 * Shows a paged list of topic groups under a fixed-height banner, inside a status layout with
 * pull-to-refresh on both the content and the empty view. load starts a list page through loadList
 * and fills the banner from getGroupList; loadList pages getTopicGroupList through loadPageList
 * into the adapter. Pulling the content refreshes both list and banner, while pulling the empty
 * view reloads the status layout. A bus event, subscribed once from onResume, reruns load(true).
 */
package com.zendenor.topic.ui

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadPageList
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.topic.R
import com.zendenor.topic.adapter.GroupAdapter
import com.zendenor.topic.vm.TopicViewModel
import com.zendenor.utils.adapter.decoration.DividerItemDecoration
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.resColor
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/topic/GroupListFragment")
class GroupFragment : LateInitFragment() {

    private val viewModel by viewModels<TopicViewModel>()

    /**
     * The banner becomes the adapter's header, and reaching the list end asks loadList for the
     * next page rather than a refresh.
     */
    private val adapter by lazy {
        GroupAdapter(requireContext(), this, { false }, true).apply {
            setHeaderView(topBanner)
            setOnLoadMoreListener { loadList(false) }
        }
    }
    private val refreshLayout by lazy {
        statusLayout().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }
    private val rvData by lazy {
        statusLayout().findViewById<RecyclerView>(R.id.rvData)
    }
    /**
     * Built without synchronization; it is sized to full width and 160dp tall before being set as
     * the header.
     */
    private val topBanner by lazy(LazyThreadSafetyMode.NONE) {
        GroupMineView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160.dp)
        }
    }

    private var pageNum = 1
    private var pageSize = 10
    private var keepBannerPos = true

    /**
     * Stays null until the empty status view has been shown once, so until then the finishRefresh
     * call after a page load does nothing.
     */
    private var emptyRefreshLayout: SmartRefreshLayout? = null

    /**
     * onResume runs on every return to the fragment; this flag keeps the bus observer from being
     * added more than once.
     */
    private var refreshEventObserved = false

    private fun load(isRefresh: Boolean) {
        lifeLaunch(tag = LOAD_DATA) {

            loadList(isRefresh)

            // The banner is bound only when the call succeeds and both data and its list are
            // non-null; a null avatar is passed as an empty string.
            viewModel.getGroupList("2").observe { res ->
                if (res.success) {
                    res.data?.let { mine ->
                        res.data?.list?.let { data ->
                            topBanner.bind(mine.avatar ?: "", this@GroupFragment, data) {
                                true
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun loadList(isRefresh: Boolean) {
        lifeLaunch(tag = LOAD_LIST) {
            statusLayout().loadPageList(
                isRefresh, adapter
            ) { pageNum, pageSize ->
                viewModel
                    .getTopicGroupList(pageNum = pageNum, pageSize = pageSize)
            }.apply {
                // The empty view's spinner is stopped whether the page load succeeded or failed,
                // so a failed pull does not leave it spinning.
                if (success || failure) {
                    emptyRefreshLayout?.finishRefresh()
                }
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun MultipleStatusLayout.customStatusLayout() {
        setEmptyViewLayoutId(R.layout.base_layout_load_data_empty_refresh)

        // Runs whenever a status view is shown, so the empty view's refresh layout is looked up
        // and wired again on each empty state.
        setOnStatusViewListener { type, _, view ->
            // The empty view holds its own refresh layout
            if (type == MultipleStatusLayout.STATUS_EMPTY) {
                emptyRefreshLayout =
                    view.findViewById(R.id.refreshLayoutForEmpty)

                // Pulling the empty view reloads the whole status layout without showing the
                // loading view.
                emptyRefreshLayout?.let { refreshLayout ->
                    refreshLayout.init(
                        context = requireContext(),
                        refresh = {
                            this@customStatusLayout.reload(showLoading = false)
                        }
                    )
                }
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.base_layout_smart_refresh_layout_for_viewpage2
    }

    override fun MultipleStatusLayout.initContentView() {
        // A content pull requests the first list page again and reloads the banner.
        refreshLayout?.init(
            requireContext(),
            refresh = {
                loadList(true)
                load(true)
            }
        )
        rvData?.apply {
            setPadding(11.dp, 0, 11.dp, 0)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@GroupFragment.adapter

            addItemDecoration(SpaceItemDecoration2(12))
            addItemDecoration(DividerItemDecoration(h = 12))

            setBackgroundColor(resColor(R.color.white))
        }

    }

    override suspend fun loadData() {
        load(true)
    }

    override fun refresh() {
        // Only acts while content is visible: scroll to the top, then autoRefresh, which fires the
        // refresh callback set in initContentView.
        statusLayout().takeIf { it.isContentShowing() }?.let {
            rvData.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        if (refreshEventObserved) return
        refreshEventObserved = true
        LiveEventBus.get<Boolean>("EVENT_REFRESH_GROUP_LIST")
            .observe(this) {
                if (it) load(true)
            }
    }

    /**
     * Tags passed to lifeLaunch to label the banner load and the list load separately.
     */
    companion object {
        const val LOAD_DATA = "load_data"
        const val LOAD_LIST = "load_list"
    }
}
