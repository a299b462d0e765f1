/*
 * Shows one topic article and its comments. loadData fetches the article's details through
 * mCommentViewModel; on success it fills the header view, title and bottom reply bar, then starts
 * the first comment page. Comment pages come from loadCommentPage, which loadCommentList hands to
 * loadListData together with the adapter. Event-bus observers registered in initView patch the
 * adapter's rows when comments are added, replied to or deleted, and then call updateCommentSum.
 * updateCommentSum re-fetches the details to refresh the bottom bar and posts the counts back to
 * the topic list. mBean, read from the launch intent, supplies the article id for every request.
 */
package com.zendenor.topic.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.BaseEventAttentionBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.adapter.CommentAdapter
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.CommentEnum
import com.zendenor.base.comment.event.CommentEventBean
import com.zendenor.base.comment.event.EventTopicListBean
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.comment.widget.BottomReplyCommentView
import com.zendenor.base.comment.widget.BottomReplyCommentViewBean
import com.zendenor.base.comment.widget.EmptyCommentView
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher.Companion.life
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadListData
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.net.entity.Resource
import com.zendenor.topic.R
import com.zendenor.topic.widget.TopicArticleDetailsTopView
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.smoothScrollToPositionWithOffset
import com.zendenor.utils.widget.TitleBarWrapper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 主题-文章详情页
 *
 */
@Route(path = "/topic/TopicArticleDetailsAty")
class TopicArticleDetailsAty : MultipleStatusBaseAty() {

    /**
     * Both this and mCommentListViewModel use the activity's default viewModels key for
     * CommentViewModel, so inside this activity they resolve to the same instance.
     */
    private val mCommentViewModel by viewModels<CommentViewModel>()

    private val mCommentListViewModel by viewModels<CommentViewModel>()

    //传递数据
    private val mBean by lazy(LazyThreadSafetyMode.NONE) { intent?.getSerializableExtra(KEY_EXTRA) as? TopicArticleDetailsBean }

    //标题加载
    private var currentTitle = ""

    //添加顶部view
    private val mTopView by lazy(LazyThreadSafetyMode.NONE) { TopicArticleDetailsTopView(this) }

    //添加无更多评论的view
    private val emptyCommentView by lazy(LazyThreadSafetyMode.NONE) { EmptyCommentView(this) }

    //文章评论列表
    private val mCommentAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // The article header sits above the comments and the "no more comments" view sits below
        // them; load-more asks loadCommentList for the next page with isRefresh false.
        CommentAdapter(this, CommentEnum.COMMENT_TYPE_TOPIC).apply {
            setHeaderView(mTopView)
            setFooterView(emptyCommentView)
            setOnLoadMoreListener { loadCommentList(false, false) }
            // Deleting or replying inside the adapter re-fetches the details, so the bottom bar
            // and topic list get the server's totals rather than a local count.
            removeCommentListener = {
                updateCommentSum()
            }
            replyCommentListener = {
                updateCommentSum()
            }
        }
    }

    /**
     * Latest successful details response, replaced each time loadCommentDetails succeeds.
     */
    private var mCommentBean: CommentBean? = null

    private var mTitleBarWrapper: TitleBarWrapper? = null

    override fun getLayoutRes(): Int {
        return R.layout.topic_article_details_aty
    }

    /**
     * Pull-to-refresh calls this too, so a refresh reloads the details first and the comment list
     * after them.
     */
    override suspend fun loadData() = loadCommentDetails()

    override fun initView() {
        mTitleBarWrapper = initTitleBar(
            findViewById(R.id.titleBar)
        ) {
            setTitleRootBgColor(R.color.c11)
        }

        // The refresh spinner is stopped later, in loadCommentDetails, once a result has finished
        // and content is showing.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).init(this, {
            life { loadData() }
        })

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = mCommentAdapter
            layoutManager = LinearLayoutManager(this@TopicArticleDetailsAty)
            // With change animations off, rows redrawn after a reply or delete update in place
            // without a cross-fade.
            itemAnimator?.apply {
                if (this is SimpleItemAnimator) {
                    supportsChangeAnimations = false
                }
            }
        }

        // 是下方的评论成功后或者刷新列表刷新
        LiveEventBus.get<String>("REFRESH_COMMENT_EXIST_LIST").observe(this) {
            // refreshExistsData = true asks loadListData to reload the rows already loaded, not to
            // start over from a first-page refresh.
            loadCommentList(false, true)
            updateCommentSum()
        }

        // 回复评论成功
        LiveEventBus.get<CommentEventBean>("REPLY_TO_SUB_COMMENT")
            .observe(getLifecycleOwner(), Observer<CommentEventBean> {
                onReplyToSubComment(it)
            })

        // 删除评论成功
        LiveEventBus.get<CommentEventBean>("DELETE_COMMENT_DATA")
            .observe(getLifecycleOwner(), Observer<CommentEventBean> {
                onDeleteCommentData(it)
            })

        LiveEventBus.get<BaseEventAttentionBean>("attention_event")
            .observe(this, Observer<BaseEventAttentionBean> {
                // Keeping the attention status in mBean lets the next postTopicListEvent send the
                // current value.
                mBean?.attentionStatus = it.attentionStatus
            })
    }

    /**
     * Empty until the first details load succeeds; after that it is the response's createdName.
     */
    override fun currentTitle(): String {
        return currentTitle
    }

    /**
     * 二级评论删除成功
     */
    private fun onDeleteCommentData(bean: CommentEventBean) {
        // A missing index falls back to row 0, and an out-of-range index gives null through
        // getOrElse, so the event then changes no row.
        var dataList = mCommentAdapter.getDataList()
        var commentBean = dataList.getOrElse(bean.index ?: 0) { null }
        val list: MutableList<CommentBean>? =
            commentBean?.subCommentPage?.list as? MutableList<CommentBean>

        // Only the first sub-comment with a matching id is removed. If none matches, the row is
        // not refreshed, but the totals are still re-fetched below.
        list?.firstOrNull { it.id == bean.commentBean?.id }?.let {
            list.remove(it)
            mCommentAdapter.refreshItem(bean.index ?: 0)
        }

        updateCommentSum()
    }

    /**
     * 回复二级评论成功
     */
    private fun onReplyToSubComment(bean: CommentEventBean) {
        var dataList = mCommentAdapter.getDataList()
        var commentBean = dataList.getOrElse(bean.index ?: 0) { null }
        val list: MutableList<CommentBean>? =
            commentBean?.subCommentPage?.list as? MutableList<CommentBean>

        // The reply is appended to the end of the sub-comment list and the parent's commentSumInt
        // goes up by one. If the list cast gave null, the count still rises and the row is still
        // refreshed.
        bean.commentBean?.let {
            list?.add(it)
            commentBean?.apply {
                commentSumInt += 1
            }
            mCommentAdapter.refreshItem(bean.index ?: 0)
        }

        updateCommentSum()

    }

    /**
     * 底部的文章点赞和点评
     */
    private fun loadBottomView(bean: CommentBean) {
        // A null likeStatus becomes 0 and a null commentSum becomes "0" before the bar is bound.
        var commentBottomBean = BottomReplyCommentViewBean(
            bean.id.toString(),
            bean.like.toString(),
            bean.likeStatus ?: 0,
            bean.commentSum ?: "0"
        )
        findViewById<BottomReplyCommentView>(R.id.bottomReplyCommentView)
            .bind(commentBottomBean, bean, CommentEnum.COMMENT_TYPE_SEC_COMMENT.type)
        findViewById<BottomReplyCommentView>(R.id.bottomReplyCommentView).apply {
            // After a reply, the details are reloaded and, once they succeed, the new counts are
            // posted to the topic list; the scroll waits 500 ms.
            onReplySuccessListener = {
                // 刷新列表数据
                loadCommentDetails { postTopicListEvent(it) }
                findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                    scrollRecyclerToTop()
                }, 500)
            }
            onLikeSuccessListener = {
                updateCommentSum()
            }
            // Scrolls to adapter position 1, offset by 35 dp converted with dp2px.
            onCommentViewClickListener = {
                findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPositionWithOffset(
                    1,
                    dp2px(35)
                )
            }
        }
    }

    /**
     * Same target position as the comment button, but with no offset.
     */
    private fun scrollRecyclerToTop() {
        findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(1)
    }

    /**
     * loadSuccess does nothing by default; only the bottom bar's reply listener passes a callback.
     */
    private fun loadCommentDetails(loadSuccess: (CommentBean) -> Unit = { }) {
        val id = mBean?.id ?: ""
        mCommentViewModel.getCommentDetails(id)
            .onResult {
                val layout = getRootView()
                // Each flag is checked on its own. A failure that is also a network error shows
                // only the net-error view, and a success with null data shows the empty view.
                if (it.loading) {
                    layout.showLoading()
                }
                if (it.failure && !it.netError) {
                    layout.showFailure(it)
                }
                if (it.success && it.data == null) {
                    layout.showEmpty(it)
                }
                if (it.netError) {
                    layout.showNetError(it)
                }
                if (it.success) {
                    it.data?.let { resp ->
                        layout.showContent()
                        // 给 顶部view赋值
                        mCommentBean = resp
                        mTopView.bind(resp, mBean)

                        // 加载评论首列表
                        mCommentAdapter.setBusinessId(mBean?.id ?: "")

                        currentTitle = resp.createdName ?: ""

                        // Every successful details load restarts the comment list from its first
                        // page, so a reload can't leave stale pages behind.
                        loadCommentList(true, false)

                        loadSuccess.invoke(resp)

                        // 给底部栏赋值
                        loadBottomView(resp)

                        mTitleBarWrapper?.setTitle(currentTitle)

                        //是否需要定位评论，需要住先后台评论列表查出来跳转页去
                        mBean?.apply {
                            // posComment works only once: it is cleared before the scroll is
                            // scheduled, so later reloads from refresh or reply don't jump again.
                            if (this.posComment) {
                                mBean?.posComment = false

                                findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                                    scrollRecyclerToTop()
                                }, 500)
                            }
                        }
                    }
                }
                // The spinner stops only on a finished result and only while the content view is
                // showing.
                if ((it.success || it.failure) &&
                    getRootView().contentViewShowed
                ) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
            }
    }

    /**
     * Returns without loading while the root view reports that it cannot refresh; every call
     * shares the LOAD_DATA key.
     */
    private fun loadCommentList(isRefresh: Boolean, refreshExistsData: Boolean = false) {
        if (!getRootView().canRefresh())
            return

        life(key = LOAD_DATA) {
            getRootView().loadListData(
                isRefresh,
                mCommentAdapter,
                showAllLoadedView = false,
                refreshExistsData = refreshExistsData,
                loadResult = { },
                loadData = this@TopicArticleDetailsAty::loadCommentPage
            )
        }
    }

    /**
     * Each top-level comment comes with the first page of its sub-comments, at most 10.
     */
    private suspend fun loadCommentPage(pageNum: Int, pageSize: Int): Resource<ListResponse<CommentBean>> {
        return mCommentListViewModel.getCommentList(
            businessId = mBean?.id.toString(),
            pageNum = pageNum, pageSize = pageSize,
            subPageNum = 1, subPageSize = 10
        ).apply {
            // On a completed request, the footer shows when the page list is null or empty: a page
            // with 0 comments shows it, and one with 5 hides it.
            if (complete) {
                mCommentAdapter.setShowFooterView(data?.list.isNullOrEmpty())
            }
        }
    }

    /**
     * Called after a reply reloads the details and from updateCommentSum.
     */
    private fun postTopicListEvent(bean: CommentBean) {
        // This tells the topic list page to update this article's comment count, like count, the
        // user's like status and attention status; missing counts are sent as "0".
        LiveEventBus.get<EventTopicListBean>("REFRESH_COMMENT_ITEM").post(
            EventTopicListBean(
                mBean?.id ?: "",
                mBean?.attentionStatus ?: 0,
                bean.commentSum ?: "0",
                bean.like?.toString() ?: "0",
                bean.likeStatus,
            )
        )
    }

    private fun updateCommentSum() {
        // launchWhenResumed holds the block until the activity is resumed, so an update triggered
        // while paused runs after returning.
        lifecycleScope.launchWhenResumed {
            // Unlike loadCommentDetails, this request does not switch the page's loading, empty or
            // error views.
            val response = mCommentViewModel.requestCommentDetails(mBean?.id ?: "")
            // A failed response is ignored, so the bar keeps its old counts.
            if (response.success) {
                response.data?.let {
                    loadBottomView(it)
                    postTopicListEvent(it)
                }
            }
        }
    }

    companion object {

        /**
         * Key under which loadCommentList runs its list loads through life.
         */
        private const val LOAD_DATA = "LOAD_DATA"

        /**
         * Intent extra name under which launch stores the bean and mBean reads it back.
         */
        private const val KEY_EXTRA = "EXTRA"
        /**
         * Routes to this page with is_login and login_back_to_current_page both false; it returns
         * the navigation result, or null when the router is unavailable.
         */
        fun launch(context: Context, bean: TopicArticleDetailsBean): Any? {
            val callback = ARouterUtil.navigationCallback()
            return ARouterUtil.router()?.build(
                "/topic/TopicArticleDetailsAty"
            )?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withSerializable(KEY_EXTRA, bean)?.navigation(
                    context, callback
                )
        }
    }
}
