/*
 * Detail screen for one followed item. loadData fetches it by the contentId extra, shows the
 * matching state on the status layout, binds the header view, and then loads the first page of
 * comments into an adapter that carries that header. Comment pages go through loadComments under
 * one key, and reply callbacks and comment taps lead back to reloading or updating the adapter.
 * content and contentResource stay null until a successful load, so until then the comment and
 * resend buttons do nothing and shareBean is null.
 */
package com.zendenor.topic.ui

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zendenor.base.bean.ShareBean
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.base.comment.dialog.ReplyCommentFollowDialog
import com.zendenor.base.comment.dialog.ReplyCommentGroupSecondDialog
import com.zendenor.base.dialog.ShareDialog
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher.Companion.life
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadListWithStatus
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.net.entity.Resource
import com.zendenor.topic.R
import com.zendenor.topic.adapter.FollowContentListAdapter
import com.zendenor.topic.dialog.FollowResendDialog
import com.zendenor.topic.vm.TopicViewModel
import com.zendenor.topic.widget.TopicArticleDetailsTopView2
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 关注内容详情：图文或视频、评论列表，评论、回复、转发和分享
 */
@Route(path = "/group/ContentFollowDetailsAty")
class ContentFollowDetailAty : MultipleStatusBaseAty() {

    private val viewModel by viewModels<TopicViewModel>()

    /**
     * A missing extra becomes an empty string, and that string is still sent as the id in every
     * request.
     */
    private val contentId by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra(KEY_CONTENT_ID) ?: "" }

    private var content: GroupCommetBean? = null

    /**
     * Kept so that the resend action receives the whole Resource, not just its data.
     */
    private var contentResource: Resource<GroupCommetBean>? = null

    /** 正在加载 */
    var loadingState = false
        /**
         * Outside code changes this through setLoadingState.
         */
        private set

    private val topView by lazy(LazyThreadSafetyMode.NONE) { TopicArticleDetailsTopView2(this) }

    val coverImageView by lazy(LazyThreadSafetyMode.NONE) {
        ImageView(this).apply { setImageResource(R.drawable.topic_ic_placeholder) }
    }

    val groupDialog by lazy(LazyThreadSafetyMode.NONE) { ReplyCommentGroupSecondDialog(isFollows = true) }

    /**
     * Built by CreateResendDialog the first time it is read.
     */
    val resendDialog by lazy(LazyThreadSafetyMode.NONE) { CreateResendDialog().invoke() }

    val shareContext by lazy(LazyThreadSafetyMode.NONE) { ShareDialog(this) }

    /**
     * Recomputed on every read from the current content. A missing name, text or first image
     * becomes an empty string.
     */
    val shareBean: ShareBean?
        get() = content?.let {
            ShareBean(title = it.createdName ?: "", contentDes = it.content ?: "", imgUrl = it.imageList?.firstOrNull() ?: "")
        }

    /** 回复评论成功后刷新评论列表 */
    val replyCallback: (() -> Unit)? = { loadComments(true) }

    /**
     * The header is attached once when the adapter is created, so comment pages are shown below
     * topView.
     */
    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) {
        FollowContentListAdapter(this).apply {
            setHeaderView(topView)
            setOnLoadMoreListener { loadComments(false) }
            // Comment and group clicks are handled by handler objects that receive this activity.
            onExpandClick = CommentClickHandler(this@ContentFollowDetailAty)
            onExpandClickGroupTopic = GroupClickHandler(this@ContentFollowDetailAty)
        }
    }

    override fun getLayoutRes(): Int = R.layout.topic_group_article_details_aty

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title("详情")
            setRightView(CoverImageViewProvider(this@ContentFollowDetailAty))
        }
        coverImageView.setTriggerDelay(600L)
        coverImageView.setOnClickListener(ShareClickListener(coverImageView, this))
        // Pull-to-refresh reruns the whole of loadData, so both the item and the first comment
        // page reload.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).init(this, { life { loadData() } })
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@ContentFollowDetailAty)
            adapter = mAdapter
        }
        findViewById<TextView>(R.id.tvComment).setOnClickListener {
            // Does nothing until content has been loaded.
            val bean = content ?: return@setOnClickListener
            // After a reply is posted, replyCallback reloads the comments from the first page.
            ReplyCommentFollowDialog().showDialog(this, bean) { _, _ -> replyCallback?.invoke() }
        }
        findViewById<TextView>(R.id.tvResend).setOnClickListener {
            contentResource?.let { ResendDialogAction(this, it).invoke() }
        }
    }

    override suspend fun loadData() {
        LoadingOnAction(this).invoke()
        val resource = viewModel.getFollowContent(contentId)
        val layout = getRootView()
        // A failure and a network error are checked separately, so a network error shows its own
        // state and not the generic failure. A success with null data shows the empty state.
        if (resource.failure && !resource.netError) layout.showFailure(resource)
        if (resource.netError) layout.showNetError(resource)
        if (resource.success && resource.data == null) layout.showEmpty(resource)
        // Only a successful result with data is stored and bound. On any other outcome, the
        // previously loaded content stays.
        resource.data?.takeIf { resource.success }?.let { bean ->
            layout.showContent()
            contentResource = resource
            content = bean
            topView.bind(bean, bean, true)
            loadComments(true)
        }
        // The loading and refresh indicators are switched off after each outcome, including
        // failures.
        LoadingOffAction(this).invoke()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    private fun loadComments(isRefresh: Boolean) {
        // Refresh and load-more share the LOAD_COMMENTS key. isRefresh is passed on to
        // loadListWithStatus, which provides pageNum and pageSize.
        life(key = LOAD_COMMENTS) {
            getRootView().loadListWithStatus(isRefresh, mAdapter) { pageNum, pageSize ->
                viewModel.getFollowContentComments(contentId, pageNum, pageSize)
            }
        }
    }

    /** 点击评论：刷新这条评论的回复 */
    fun onCommentClick(commentId: String) {
        // Only that comment's replies are updated; the rest of the list is not reloaded.
        mAdapter.updateSubComments(commentId)
    }

    fun setLoadingState(loading: Boolean) {
        loadingState = loading
    }

    companion object {
        private const val KEY_CONTENT_ID = "contentId"
        private const val KEY_COVER = "cover"
        private const val LOAD_COMMENTS = "load_comments"

        /**
         * Routes through ARouter to this activity's path with contentId and cover. Navigation is
         * skipped when router() returns null.
         */
        fun start(context: Context, contentId: String?, cover: String?) {
            ARouterUtil.router()?.build("/group/ContentFollowDetailsAty")
                ?.withBoolean("is_login", true)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString(KEY_CONTENT_ID, contentId)
                ?.withString(KEY_COVER, cover)
                ?.navigation(context, ARouterUtil.navigationCallback())
        }

        /**
         * Same as start, but takes non-null arguments.
         */
        fun startContentFollowDetail(context: Context, contentId: String, cover: String) = start(context, contentId, cover)
    }
}
