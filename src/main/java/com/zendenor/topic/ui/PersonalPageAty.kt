/*
 * Shows a user's profile header and a paged list of their posts. loadData fetches the user through
 * a result observer and loads the first page. Pages come from the open loadPage, which subclasses
 * such as FollowPageAty replace. An attention event for the same user refetches only the header.
 * The loading flag, view model and user id are public so subclasses and their helpers can use
 * them.
 */
package com.zendenor.topic.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zendenor.base.bean.BaseEventAttentionBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher.Companion.life
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadListWithStatus
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.AttentionTextView
import com.zendenor.net.entity.Resource
import com.zendenor.topic.R
import com.zendenor.topic.adapter.PersonalPageAdapter
import com.zendenor.topic.vm.TopicViewModel
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 个人主页：头像、昵称、关注/粉丝数，关注或取消关注，以及他发布的内容
 */
@Route(path = "/topic/PersonalPageAty")
open class PersonalPageAty : MultipleStatusBaseAty() {

    private val commonViewModel by viewModels<CommonViewModel>()

    val topicViewModel by viewModels<TopicViewModel>()

    //被查看的用户 id
    val userId by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra(KEY_USER_ID) ?: "" }

    /**
     * Starts empty and becomes the user's name after a successful load. currentTitle() returns it,
     * while the title bar keeps its fixed text.
     */
    private var currentTitle = ""

    /** 正在加载 */
    var loading = false

    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PersonalPageAdapter(this).apply { setOnLoadMoreListener { loadList(false) } }
    }

    override fun getLayoutRes(): Int = R.layout.topic_personal_page_aty

    override fun currentTitle(): String = currentTitle

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title("个人主页")
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).init(this, { life { loadData() } })
        findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(this@PersonalPageAty)
            adapter = mAdapter
        }
        // 关注或取消关注后刷新头部的关注状态和粉丝数
        LiveEventBus.get<BaseEventAttentionBean>("attention_event").observe(this) {
            // Events about other users are ignored, and only the header is reloaded, not the list.
            if (it.userId == userId) loadUser()
        }
    }

    override suspend fun loadData() {
        // Neither call suspends, so both requests start here.
        loadUser()
        loadList(true)
    }

    private fun loadUser() {
        commonViewModel.getAttentionUser(userId).onResult {
            val layout = getRootView()
            if (it.loading) layout.showLoading()
            if (it.success) {
                layout.showContent()
                it.data?.let { user ->
                    currentTitle = user.name ?: ""
                    findViewById<TextView>(R.id.tvName).text = user.name
                    // Missing counts print as 0. For example, releaseSum null, attentionSum 3 and
                    // fanSum 12 give 发布 0  关注 3  粉丝 12.
                    findViewById<TextView>(R.id.tvSums).text =
                        "发布 ${user.releaseSum ?: 0}  关注 ${user.attentionSum ?: 0}  粉丝 ${user.fanSum ?: 0}"
                    findViewById<ImageView>(R.id.ivAvatar).load(user.avatar) {
                        placeholder(R.mipmap.ic_common_head_defalut)
                        error(R.mipmap.ic_common_head_defalut)
                    }
                    // A missing attention status is bound as 0, together with this page's user id.
                    findViewById<AttentionTextView>(R.id.tvAttention).bind(user.attentionStatus ?: 0, userId)
                }
            }
            // On success the refresh indicator is finished by loadList when its result completes,
            // not here.
            if (it.failure) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
        }
    }

    fun loadList(isRefresh: Boolean) {
        // Launches under LOAD_LIST. loading turns true for every page, refresh and load-more
        // alike, and is cleared along with the refresh indicator only when the result is complete.
        life(key = LOAD_LIST) {
            loading = true
            getRootView().loadListWithStatus(isRefresh, mAdapter) { pageNum, pageSize ->
                loadPage(pageNum, pageSize)
            }.also {
                if (it.complete) {
                    loading = false
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
            }
        }
    }

    /**
     * 一页内容：话题社区里他的发布
     */
    open suspend fun loadPage(pageNum: Int, pageSize: Int): Resource<ListResponse<CommentBean>> =
        topicViewModel.getAttentionCommentList(userId, pageNum, pageSize)

    companion object {
        // Callers must put the user id under this name; a missing extra gives an empty userId.
        const val KEY_USER_ID = "key_string_id"
        private const val LOAD_LIST = "load_list"
    }
}
