/*
 * Shows a group's header and its discussions. loadData starts an observer on the group info, which
 * switches between the loading and content states and binds the header. It then loads the first
 * page of discussions. The join button opens a dialog whose listener receives the activity, and
 * onJoinSuccess reloads the header. Companion accessors expose the private view models, group id
 * and loading flag to helper classes.
 */
package com.zendenor.topic.ui

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher.Companion.life
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadListWithStatus
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.topic.R
import com.zendenor.topic.adapter.GroupAdapter
import com.zendenor.topic.dialog.MyCustomDialog2
import com.zendenor.topic.vm.TopicViewModel
import com.zendenor.topic.widget.PersonalPageTopView2
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 小组主页：小组信息（成员数、入队须知、发言规则），申请加入、发言，以及小组里的讨论
 */
@Route(path = "/topic/GroupListPageActivity")
class GroupPageActivity : MultipleStatusBaseAty() {

    /**
     * Each view model gets its factory from a separate producer object built with this activity.
     */
    private val topicViewModel by viewModels<TopicViewModel>(GroupPageActivityFactoryProducerA(this)::invoke)

    private val commentViewModel by viewModels<CommentViewModel>(GroupPageActivityFactoryProducerB(this)::invoke)

    private val commonViewModel by viewModels<CommonViewModel>(GroupPageActivityFactoryProducerC(this)::invoke)

    /**
     * A missing extra gives an empty id, which is still passed to the group request.
     */
    private val groupId by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra(KEY_GROUP_ID) ?: "" }

    private val groupName by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra(KEY_GROUP_NAME) ?: "" }

    /** 正在加载 */
    private var loading = false

    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) {
        GroupAdapter(this, this, GroupPageActivityFalseSupplier::invoke, false).apply {
            setOnLoadMoreListener { loadList(false) }
        }
    }

    override fun getLayoutRes(): Int = R.layout.topic_group_page_aty

    override fun currentTitle(): String = groupName

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(groupName)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).init(this, { life { loadData() } })
        findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(this@GroupPageActivity)
            adapter = mAdapter
        }
        findViewById<PersonalPageTopView2>(R.id.groupTopView).setOnJoinGroupClickListener(
            object : PersonalPageTopView2.OnJoinGroupClickListener {
                override fun onJoinGroupClick(groupId: String) {
                    val dialog = MyCustomDialog2()
                    // The listener receives the dialog itself, together with the id reported by
                    // the header click rather than this page's groupId.
                    dialog.setDialogListener(GroupPageActivityDialogListener(this@GroupPageActivity, groupId, dialog))
                    dialog.show(supportFragmentManager, "customDialog")
                }
            })
        // 发言成功后刷新讨论列表
        LiveEventBus.get<Boolean>("REFRESH_MINE_GROUP_LIST").observe(this) {
            // A false event is ignored. A true event reloads discussions from page one without
            // refetching the group header.
            if (it) loadList(true)
        }
    }

    override suspend fun loadData() {
        // Neither call suspends, so both the header request and the list request are started here.
        loadGroup()
        loadList(true)
    }

    private fun loadGroup() {
        commonViewModel.getGroupUser(groupId).onResult {
            // Only the loading and success states are handled here. On success the header is
            // bound, with an empty second argument, when data is present.
            if (it.loading) getRootView().showLoading()
            if (it.success) {
                getRootView().showContent()
                it.data?.let { bean ->
                    findViewById<PersonalPageTopView2>(R.id.groupTopView).bind(bean, "")
                }
            }
        }
    }

    private fun loadList(isRefresh: Boolean) {
        life(key = LOAD_LIST) {
            loading = true
            // The !! makes a null page result from invokeWithPaging throw inside this launch
            // instead of reaching the adapter.
            getRootView().loadListWithStatus(isRefresh, mAdapter) { pageNum, pageSize ->
                GroupPageActivityLoadListCoroutine(this@GroupPageActivity).invokeWithPaging(pageNum, pageSize)!!
            }.also {
                // Every result goes to the handler first. The refresh indicator is finished only
                // once the result is complete.
                GroupPageActivityListResultHandler.invoke(it)
                if (it.complete) {
                    GroupPageActivityHideLoadingAction(this@GroupPageActivity).invoke()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
            }
        }
    }

    companion object {
        /**
         * This is the same string as PersonalPageAty.KEY_USER_ID, so both pages read an extra with
         * the same name.
         */
        const val KEY_GROUP_ID = "key_string_id"
        const val KEY_GROUP_NAME = "key_string_NamebyGroup"
        private const val LOAD_LIST = "load_list"

        /**
         * These accessors let helper classes reach members that are private to the activity.
         */
        fun getTopicViewModel(activity: GroupPageActivity): TopicViewModel = activity.topicViewModel

        fun getCommentViewModel(activity: GroupPageActivity): CommentViewModel = activity.commentViewModel

        fun getGroupId(activity: GroupPageActivity): String = activity.groupId

        fun setLoading(activity: GroupPageActivity, loading: Boolean) {
            activity.loading = loading
        }

        /**
         * 申请加入后重新读取小组信息，按钮变为申请中
         */
        fun onJoinSuccess(activity: GroupPageActivity) {
            activity.loadGroup()
        }
    }
}
