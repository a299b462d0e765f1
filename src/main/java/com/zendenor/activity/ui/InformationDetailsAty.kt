/*
 * News detail screen with comments below. loadData suspends on getInformationDetailAsync. On
 * success it stores the item, shows the content, binds the header row and then loads the first
 * comment page; on failure it shows the error state. The view models, the stored item, the status
 * layout, the comment adapter, reloadInformation and loadCommentList are public. RefreshAction and
 * CommentListLoader receive this activity and can reach them.
 */
package com.zendenor.activity.ui

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.activity.R
import com.zendenor.activity.bean.InformationDetail
import com.zendenor.activity.vm.ActivityVm
import com.zendenor.activity.widget.InformationDetailsHeaderView
import com.zendenor.base.comment.adapter.CommentAdapter
import com.zendenor.base.comment.bean.CommentEnum
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showResourceError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 资讯详情：标题、时间、阅读数与正文，下面是评论
 */
@Route(path = "/activity/InformationDetailsAty")
class InformationDetailsAty : MultipleStatusBaseAty() {

    val activityVm by viewModels<ActivityVm>({ ActivityFactoryProvider(this).invoke() })
    val commentViewModel by viewModels<CommentViewModel>()

    private val id by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("key_string_id").orEmpty() }

    /**
     * Set only after a successful load and only from inside this class; it stays null before that.
     */
    var information: InformationDetail? = null
        private set

    /**
     * Exposes the base class's rootView under this name.
     */
    val statusLayout: MultipleStatusLayout get() = rootView

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvData) }
    /**
     * The header is added to the adapter as a header row, so it scrolls together with the
     * comments.
     */
    private val headerView by lazy { InformationDetailsHeaderView(this) }

    val commentAdapter by lazy {
        CommentAdapter(this, CommentEnum.COMMENT_TYPE_CONSULT).apply {
            setHeaderView(headerView)
            // The reply listener is given this activity.
            replyCommentListener = RefreshAction(this@InformationDetailsAty)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_activity_information_details

    override fun currentTitle(): String = getString(R.string.activity_news_details)

    override fun initView() {
        initTitleBar(titleBar) { title(currentTitle()) }
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.adapter = commentAdapter
    }

    override suspend fun loadData() {
        val res = activityVm.getInformationDetailAsync(id)
        val item = res.data
        if (res.success && item != null) {
            information = item
            rootView.showContent()
            headerView.bind(item)
            // Comments are requested only after the detail succeeds, so a failed detail shows the
            // error state without a comment request.
            loadCommentList(true)
        } else {
            rootView.showResourceError(res)
        }
    }

    fun reloadInformation() {
        // forceLoad asks the status layout to run loading again even if content is already shown.
        rootView.reLoadData(forceLoad = true)
    }

    fun loadCommentList(isRefresh: Boolean) {
        // The loader is built with the refresh flag, this activity, false and true, then invoked
        // with the launched coroutine scope.
        lifeLaunch { CommentListLoader(isRefresh, this@InformationDetailsAty, false, true)(this) }
    }
}
