/*
 * Shows a banner header above a paged recommend list and switches a MultipleStatusLayout between
 * its loading, empty, error and content states. loadData calls load, which observes the banner
 * request; only a successful result with data fills the banner and then starts loadList. loadList
 * fetches pages through loadListWithStatus, and both pull-to-refresh and load-more go through it.
 * Two LiveEventBus subscriptions patch items already held by the adapter in place when comment or
 * attention data changes elsewhere. refresh scrolls to the top and triggers the pull refresh,
 * which reloads the list but not the banner.
 */
package com.zendenor.topic.ui

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.BaseEventAttentionBean
import com.zendenor.base.comment.event.EventTopicListBean
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadListWithStatus
import com.zendenor.base.utils.showEmptyView
import com.zendenor.base.utils.showErrorView
import com.zendenor.base.utils.showNetErrorView
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.scaffold.widget.HomeBannerContentView
import com.zendenor.topic.R
import com.zendenor.topic.adapter.RecommendAdapter
import com.zendenor.topic.vm.TopicViewModel
import com.zendenor.utils.adapter.decoration.DividerItemDecoration
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dp
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/topic/RecommendListFragment")
class RecommendFragment : LateInitFragment() {

    private val viewModel: TopicViewModel by viewModels()
    /**
     * Stays null until the empty view is inflated, so every use goes through a safe call.
     */
    private var refreshForEmpty: SmartRefreshLayout? = null

    private var pageNum = 1
    private var pageSize = 10

    private val refreshLayout by lazy {
        statusLayout.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }
    private val rvData by lazy {
        statusLayout.findViewById<RecyclerView>(R.id.rvData)
    }
    /**
     * Built on first use, so the fragment must be attached for requireContext; the banner becomes
     * the list header and load-more asks loadList for the next page.
     */
    private val mAdapter by lazy {
        RecommendAdapter(
            requireContext(),
            this,
            { false },
            { keepBannerPos }
        ).apply {
            setHeaderView(topBanner)
            setOnLoadMoreListener { loadList(false) }
        }
    }
    private var keepBannerPos = true
    /**
     * Built without synchronization, so it is only touched from the main thread; its height is
     * fixed at 163 dp.
     */
    private val topBanner by lazy(LazyThreadSafetyMode.NONE) {
        HomeBannerContentView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                163.dp
            )
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun loadList(isRefresh: Boolean) {
        lifeLaunch(key = LOAD_LIST) {
            statusLayout
                .loadListWithStatus(isRefresh, mAdapter) { pageNum1, pageSize1 ->
                    viewModel.getRecommendList(pageNum1, pageSize1)
                }
                .apply {
                    // The empty view's own refresh spinner is stopped only once a page settles as
                    // success or failure, so a pull on the empty page keeps spinning while
                    // loading.
                    if (success || failure) {
                        refreshForEmpty?.finishRefresh()
                    }
                }
        }
    }

    private fun load(isRefresh: Boolean) {
        lifeLaunch(key = LOAD_DATA) {
            viewModel.getRecommendBannerList("recommend_banner")
                .observe {
                    if (it.loading) {
                        statusLayout.showLoadingView()
                    }
                    // Network failures are excluded here so they get the net-error view below
                    // instead of the generic error view.
                    if (it.failure && !it.netError) {
                        statusLayout.showErrorView(it)
                    }
                    // A successful call with null data shows the empty view, and the list is then
                    // never requested.
                    if (it.success && it.data == null) {
                        statusLayout.showEmptyView(it)
                    }

                    if (it.netError) {
                        statusLayout.showNetErrorView(it)
                    }

                    // The list is fetched only after the banner has data, so a failed or empty
                    // banner request leaves the list unloaded.
                    if (it.success) {
                        it.data?.let {
                            statusLayout.showContent()
                            topBanner.setBannerData(this@RecommendFragment, it) { true }
                            loadList(isRefresh)
                        }
                    }
                }
        }
    }

    /**
     * Both subscriptions are bound to this fragment's lifecycle through observe(this).
     */
    override fun initData() {
        super.initData()
        LiveEventBus
            .get<EventTopicListBean>("REFRESH_COMMENT_ITEM")
            .observe(this) { onCommentUpdated(it) }

        LiveEventBus
            .get<BaseEventAttentionBean>("attention_event")
            .observe(this) { onAttentionChanged(it) }
    }

    private fun onCommentUpdated(bean: EventTopicListBean) {
        // Only the first item with a matching id is updated, and a non-numeric commentSum gives
        // commentSumInt = 0.
        mAdapter.dataList.firstOrNull { it.id == bean.id }?.let {
            it.like = bean.likeSum.toIntOrNull() ?: 0
            // A non-numeric likeSum gives like = 0. The like status is the current user's own, as
            // the details page read it, not taken from the count.
            it.likeStatus = bean.likeStatus
            it.commentSumInt = bean.commentSum.toIntOrNull() ?: 0
            mAdapter.refreshItem(it)
        }
    }

    private fun onAttentionChanged(bean: BaseEventAttentionBean) {
        // Every item by that author is updated, matching createdBy as a string against userId.
        mAdapter.dataList.filter { it.createdBy.toString() == bean.userId }.forEach {
            it.attentionStatus = bean.attentionStatus
            mAdapter.refreshItem(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.base_layout_smart_refresh_layout_for_viewpage2
    }

    override fun MultipleStatusLayout.customStatusLayout() {
        setEmptyViewLayoutId(R.layout.base_layout_load_data_empty_refresh)
        // The empty layout carries its own SmartRefreshLayout, because the main refreshLayout is
        // not visible while the empty state shows.
        setOnEmptyViewInflate { type, _, view ->
            when (type) {
                MultipleStatusLayout.STATUS_EMPTY -> {
                    refreshForEmpty = view.findViewById(R.id.refreshLayoutForEmpty)
                    refreshForEmpty?.init(requireContext(), refresh = {
                        showLoading(withAnimation = false)
                    })
                }
            }
        }
    }

    override fun MultipleStatusLayout.initContentView() {
        // A pull here reloads only the list from its first page; the banner is not fetched again.
        refreshLayout?.init(requireContext(), refresh = { loadList(true) })
        rvData?.apply {
            setPadding(11.dp, 0, 11.dp, 0)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
            addItemDecoration(SpaceItemDecoration2(12))
            addItemDecoration(DividerItemDecoration(bottom = 12))
            setBackgroundColor(colorOf(R.color.white))
        }
    }

    override suspend fun loadData() {
        // The first load always counts as a refresh.
        load(true)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun refresh() {
        // Does nothing unless content is showing, so a refresh is never triggered over the
        // loading, empty or error views.
        if (statusLayout.hasContent()) {
            rvData.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    companion object {
        const val LOAD_LIST = "load_list"
        const val LOAD_DATA = "load_data"
    }
}
