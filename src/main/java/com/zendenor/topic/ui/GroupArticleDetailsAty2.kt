/*
 * Shows one group discussion with its comment list underneath. loadData fetches the discussion and
 * picks an empty, failure, network-error or content state. Only on success does it store the bean,
 * bind the header and start loading comments from page one. The adapter pages further comments and
 * routes expand clicks to selectCommentId and setPanelExpanded through action objects. Public
 * getters hand the dialogs, share data and title image to helper classes.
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
import com.zendenor.base.comment.dialog.ReplyCommentGroupDialog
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
import com.zendenor.topic.adapter.GroupListAdapter
import com.zendenor.topic.dialog.TopicResendDialog
import com.zendenor.topic.vm.TopicViewModel
import com.zendenor.topic.widget.TopicArticleDetailsTopView2
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 小组讨论详情：讨论内容、评论列表，评论、回复、转发和分享
 */
@Route(path = "/group/TopicArticleDetailsAty")
class GroupArticleDetailsAty2 : MultipleStatusBaseAty() {

    private val viewModel by viewModels<TopicViewModel>()

    /**
     * A missing extra gives an empty id, and that empty id is still sent to both the discussion
     * request and the comment requests.
     */
    private val discussId by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra(KEY_DISCUSS_ID) ?: "" }

    private val mGroupName by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra(KEY_GROUP_NAME) ?: "" }

    /**
     * Taken from the loaded discussion rather than from the intent, so it stays null until
     * loadData succeeds.
     */
    private var groupId: String? = null

    private var discuss: GroupCommetBean? = null

    /**
     * While this is null, clicks on the resend button do nothing.
     */
    private var discussResource: Resource<GroupCommetBean>? = null

    private var selectedCommentId: String? = null

    private var panelExpanded = false

    private val topView by lazy(LazyThreadSafetyMode.NONE) { TopicArticleDetailsTopView2(this) }

    private val mTitleImageView by lazy(LazyThreadSafetyMode.NONE) {
        ImageView(this).apply { setImageResource(R.drawable.topic_ic_placeholder) }
    }

    private val mSecondDialog by lazy(LazyThreadSafetyMode.NONE) { ReplyCommentGroupSecondDialog() }

    /**
     * The factory result is cast with as, so anything other than a TopicResendDialog throws on
     * first access.
     */
    private val mResendDialog by lazy(LazyThreadSafetyMode.NONE) { TopicResendDialogFactory().invoke() as TopicResendDialog }

    private val mShareContext by lazy(LazyThreadSafetyMode.NONE) { ShareDialog(this) }

    /**
     * Reloads comments from the first page; the comment dialog and getCommentCallback share it.
     */
    private val commentCallback: (() -> Unit) = { loadComments(true) }

    /**
     * The discussion header is the adapter's header view, and load-more asks for the next page
     * with isRefresh false.
     */
    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) {
        GroupListAdapter(this).apply {
            setHeaderView(topView)
            setOnLoadMoreListener { loadComments(false) }
            onExpandClick = CommentIdSelectAction(this@GroupArticleDetailsAty2)
            onExpandClickGroupTopic = GroupSelectAction(this@GroupArticleDetailsAty2)
        }
    }

    override fun getLayoutRes(): Int = R.layout.topic_group_article_details_aty

    override fun currentTitle(): String = mGroupName

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(mGroupName)
            setRightView(TitleImageProvider(this@GroupArticleDetailsAty2))
        }
        mTitleImageView.setTriggerDelay(600L)
        mTitleImageView.setOnClickListener(ShareClickListener(mTitleImageView, this))
        // Pull-to-refresh reruns the whole of loadData, which refetches the discussion first and
        // then the comments.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).init(this, { life { loadData() } })
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@GroupArticleDetailsAty2)
            adapter = mAdapter
        }
        findViewById<TextView>(R.id.tvComment).setOnClickListener { ExpandPanelAction(this).invoke() }
        findViewById<TextView>(R.id.tvResend).setOnClickListener {
            discussResource?.let { ResendDialogAction(this, it).invoke() }
        }
    }

    override suspend fun loadData() {
        val resource = viewModel.getGroupDiscuss(discussId)
        val layout = getRootView()
        // failure is checked together with !netError, so a network error shows only the
        // network-error state. A success with null data shows the empty state and goes no further.
        if (resource.failure && !resource.netError) layout.showFailure(resource)
        if (resource.netError) layout.showNetError(resource)
        if (resource.success && resource.data == null) layout.showEmpty(resource)
        // Only a successful result that has data gets here. When a refresh fails, discuss, groupId
        // and the resend resource keep the values from the last good load.
        resource.data?.takeIf { resource.success }?.let { bean ->
            layout.showContent()
            discussResource = resource
            discuss = bean
            groupId = bean.groupId
            topView.bind(bean, bean)
            loadComments(true)
        }
        // This runs whatever the outcome, which ends the pull-to-refresh animation.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    private fun loadComments(isRefresh: Boolean) {
        // Launches under the LOAD_COMMENTS key and returns at once. loadListWithStatus supplies
        // pageNum and pageSize and fills mAdapter from each result.
        life(key = LOAD_COMMENTS) {
            getRootView().loadListWithStatus(isRefresh, mAdapter) { pageNum, pageSize ->
                viewModel.getGroupDiscussComments(discussId, pageNum, pageSize)
            }
        }
    }

    /** 点击评论：刷新这条评论的回复 */
    fun selectCommentId(commentId: String) {
        selectedCommentId = commentId
        mAdapter.updateSubComments(commentId)
    }

    /** 展开评论框：评论这条讨论，成功后刷新评论列表 */
    fun setPanelExpanded(expanded: Boolean) {
        panelExpanded = expanded
        // The flag is recorded even before the discussion has loaded, but without a loaded bean no
        // dialog opens. Passing false only records the flag.
        val bean = discuss ?: return
        if (expanded) {
            // Both callback arguments are ignored: any completion resets the flag and reloads
            // comments from page one.
            ReplyCommentGroupDialog().showDialog(this, bean) { _, _ ->
                panelExpanded = false
                commentCallback.invoke()
            }
        }
    }

    fun getGroupId(): String? = groupId

    fun getGroupName(): String = mGroupName

    fun getSecondDialog(): ReplyCommentGroupSecondDialog = mSecondDialog

    fun getCommentCallback(): (() -> Unit)? = commentCallback

    fun getResendDialog(): TopicResendDialog = mResendDialog

    /**
     * Null until a discussion loads. A missing title falls back to the group name, and missing
     * content or images fall back to empty strings. For example, a discussion with no title and
     * two images gives the title mGroupName and the first image as imgUrl.
     */
    fun getShareBean(): ShareBean? = discuss?.let {
        ShareBean(title = it.discussTitle ?: mGroupName, contentDes = it.discussContent ?: "", imgUrl = it.imageList?.firstOrNull() ?: "")
    }

    fun getShareContext(): ShareDialog = mShareContext

    fun getTitleImageView(): ImageView = mTitleImageView

    companion object {
        private const val KEY_DISCUSS_ID = "discussId"
        private const val KEY_GROUP_NAME = "groupName"
        private const val KEY_GROUP_ID = "groupId"
        private const val LOAD_COMMENTS = "load_comments"

        fun start(context: Context, discussId: String, groupName: String, groupId: String? = null) {
            // is_login true makes RouterLoginIntercept send a logged-out user to the login page.
            // login_back_to_current_page false makes it set
            // clear_all_login_stack_key_2_target_path to true on that login request. If router()
            // returns null, nothing happens.
            ARouterUtil.router()?.build("/group/TopicArticleDetailsAty")
                ?.withBoolean("is_login", true)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString(KEY_DISCUSS_ID, discussId)
                ?.withString(KEY_GROUP_NAME, groupName)
                ?.withString(KEY_GROUP_ID, groupId)
                ?.navigation(context, ARouterUtil.navigationCallback())
        }

        /**
         * Opens the page with groupId null, using contentId as the discussion id.
         */
        fun startGroupArticle(context: Context, contentId: String, groupName: String) = start(context, contentId, groupName)
    }
}
