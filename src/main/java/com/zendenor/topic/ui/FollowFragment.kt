/*
 * Shows a recommended-follow feed in which a banner request comes first and gates the paged list
 * load. The banner result drives the shared status layout (loading, failure, empty, net error,
 * content), and the list is fetched only once banner data arrives. Listeners registered in
 * initData patch adapter items in place when likes, comments or follow status change elsewhere,
 * and reload everything on refresh or logout signals. The content view and the custom empty view
 * each have their own pull-to-refresh and a send-message button that opens the same comment
 * dialog.
 */
package com.zendenor.topic.ui

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.scaffold.widget.HomeBannerContentView
import com.zendenor.topic.R
import com.zendenor.topic.adapter.RecommendFollowAdapter
import com.zendenor.topic.dialog.FollowCommentDialog
import com.zendenor.topic.vm.TopicViewModel
import com.zendenor.utils.adapter.decoration.DividerItemDecoration
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getColorRes
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.LazyThreadSafetyMode

@Route(path = "/topic/FollowListFragment")
class FollowFragment : LateInitFragment() {

    /**
     * Keys for lifeLaunch, so the banner request and the list request are launched under distinct
     * keys.
     */
    companion object {
        const val LOAD_DATA = "load_data"
        const val LOAD_LIST = "load_list"
    }

    override fun initData() {
        super.initData()
        // Observing with the fragment as owner ties each subscription to its lifecycle. The string
        // keys must match the ones used by the posting side.
        LiveEventBus.get<EventTopicListBean>("REFRESH_COMMENT_ITEM").observe(this) {
            onRefreshCommentItem(it)
        }

        LiveEventBus.get<BaseEventAttentionBean>("attention_event").observe(this) {
            onAttentionEvent(it)
        }

        // Only a true payload reloads. The logout channel below ignores its value and always
        // reloads.
        LiveEventBus.get<Boolean>("TO_REFRESH_THE_LIST").observe(this) { onToRefreshList(it) }
        LiveEventBus.get<Boolean>("IS_REFRESH_BY_LOGOUT").observe(this) { onLogoutRefresh() }
    }

    private var refreshForEmpty: SmartRefreshLayout? = null

    private val viewModel by viewModels<TopicViewModel>()

    /**
     * Built lazily with viewLifecycleOwner, so it must first be touched after the view exists,
     * which initContentView does. Load-more passes false so the next page is appended rather than
     * resetting the list.
     */
    private val mAdapter: RecommendFollowAdapter by lazy {
        RecommendFollowAdapter(requireContext(), viewLifecycleOwner, { false }, { keepBannerPos }).apply {
            setOnLoadMoreListener {
                loadList(false)
            }
        }
    }

    override fun MultipleStatusLayout.customStatusLayout() {
        emptyViewLayoutId = R.layout.custom_layout_empty_refresh_floatbtn
        setOnStatusViewListener { type, _, v ->
            // The empty view was created
            if (type == MultipleStatusLayout.STATUS_EMPTY) {
                refreshForEmpty = v.findViewById(R.id.refreshLayoutForEmpty)
                // Pull-to-refresh on the empty view calls showLoading(withAnimation = false), not
                // loadList.
                refreshForEmpty?.init(requireContext(), { showLoading(withAnimation = false) })
                v.findViewById<ImageView>(R.id.sendMsgIv)?.let {
                    // The 600 ms trigger delay works with the clickEnable() check to keep rapid
                    // taps from opening the dialog repeatedly.
                    it.setTriggerDelay(600L)
                    it.setOnClickListener { _ ->
                        if (it.clickEnable()) {
                            joinTopicDialog.show(requireContext())
                        }
                    }
                }
                emptyLayoutClickListener = null
            }
        }
    }

    private val refreshLayout by lazy { getStatusLayout().findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy { getStatusLayout().findViewById<RecyclerView>(R.id.rvData) }

    private val sendMessageImage by lazy { getStatusLayout().findViewById<ImageView>(R.id.iomageViewSnedMessage) }

    /**
     * Created once and shared by both send buttons. It is reached from click handlers on the UI
     * thread.
     */
    private val joinTopicDialog by lazy(LazyThreadSafetyMode.NONE) { FollowCommentDialog() }

    /**
     * Created once and reused. Each successful banner load only calls setBannerData on it.
     */
    private val topBanner by lazy(LazyThreadSafetyMode.NONE) {
        HomeBannerContentView(requireContext()).apply {
            // Full width, with a fixed height of 163dp.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 163.dp)
        }
    }

    /**
     * Read through the lambda given to the adapter, so the adapter sees the current value at each
     * call.
     */
    private var keepBannerPos = true

    override fun getLayoutId(): Int {
        return R.layout.base_layout_smart_refresh_layout_for_viewpage2
    }

    override fun MultipleStatusLayout.initContentView() {
        // Pull-to-refresh on the content view reloads only the list from the first page. The
        // banner is not fetched again.
        refreshLayout?.init(
            requireContext(), { loadList(true) }
        )

        rvData?.run {
            setPadding(11.dp, 0, 11.dp, 0)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
            addItemDecoration(SpaceItemDecoration2(12))
            addItemDecoration(DividerItemDecoration(height = 12))
            setBackgroundColor(getColorRes(R.color.white))
        }
        sendMessageImage.visibility = View.VISIBLE
        sendMessageImage.run {
            setTriggerDelay(600L)
            setOnClickListener {
                if (sendMessageImage.clickEnable()) {
                    joinTopicDialog.show(requireContext())
                }
            }
        }
    }

    /**
     * The first load goes through the banner, so the list waits for banner data.
     */
    override suspend fun loadData() {
        load(true)
    }

    override fun refresh() {
        // Acts only while the content is showing. Otherwise it does nothing.
        if (getStatusLayout().isContentShowing()) {
            // Scrolling to the top first keeps the refresh header visible. autoRefresh then fires
            // the listener set in initContentView, which calls loadList(true).
            rvData.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    private fun load(isRefresh: Boolean) {
        lifeLaunch(key = LOAD_DATA) {
            // Each emitted state is checked by independent ifs. A failure with netError shows only
            // the net-error view. A success with null data shows empty and never loads the list. A
            // success with data shows content, fills the banner, then calls loadList(isRefresh).
            viewModel.getRecommendBannerList("recommend_banner").observe {
                getStatusLayout().run {
                    if (it.loading) showLoading()
                    if (it.failure && !it.netError) showFailure(it)
                    if (it.success && it.data == null) showEmpty(it)
                    if (it.netError) showNetError(it)
                    if (it.success) {
                        it.data?.let { data ->
                            showContent()
                            topBanner.setBannerData(viewLifecycleOwner, data) { true }
                            loadList(isRefresh)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun loadList(isRefresh: Boolean) {
        lifeLaunch(key = LOAD_LIST) {
            loadListWithStatus(getStatusLayout(), isRefresh, mAdapter) { pageNum, pageSize ->
                viewModel.getFollowRecommendList(pageNum, pageSize)
            }.also {
                // Stops the empty view's refresh spinner once the list settles as success or
                // failure. A loading result leaves it running.
                if (it.success || it.failure) refreshForEmpty?.finishRefresh()
            }
        }
    }

    private fun onToRefreshList(refresh: Boolean) {
        if (refresh) load(true)
    }

    private fun onLogoutRefresh() {
        load(true)
    }

    private fun onRefreshCommentItem(event: EventTopicListBean) {
        // Only the first item with a matching id is updated. With no match, nothing is refreshed.
        mAdapter.dataList.firstOrNull { data ->
            data.id == event.id
        }?.apply {
            like = event.likeSum.toIntOrNull() ?: 0
            // An unparsable likeSum gives like = 0. likeStatus is the current user's own, as the
            // details page read it, not taken from the count.
            likeStatus = event.likeStatus
            // The same parse rule applies here: for example "7" gives 7, and "7k" gives 0.
            this.commentSumInt = event.commentSum.toIntOrNull() ?: 0
        }?.let {
            mAdapter.refreshItem(it)
        }
    }

    private fun onAttentionEvent(bean: BaseEventAttentionBean) {
        // Every item by that author is updated, because createdBy is compared as a string, so 42
        // matches "42". Each matching item is refreshed on its own.
        mAdapter.dataList.filter {
            it.createdBy.toString() == bean.userId
        }.forEach {
            it.attentionStatus = bean.attentionStatus
            mAdapter.refreshItem(it)
        }
    }
}
