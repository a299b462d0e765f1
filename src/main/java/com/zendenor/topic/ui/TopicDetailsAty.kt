/*
 * Shows a topic's details page, keyed by a business id read from the route extras. loadData
 * observes the topic details from TopicViewModel and maps each emission onto the multi-status
 * layout. On a successful load with data, it sets the title, binds the header and adapter, and
 * requests the first comment page. Later pages come from the adapter's load-more listener, and
 * pull-to-refresh reruns loadData. The join button sends logged-out users to login; otherwise it
 * opens a join dialog whose callback reloads comments and scrolls to the list.
 */
package com.zendenor.topic.ui

import android.content.Context
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher.Companion.life
import com.zendenor.base.utils.Utils
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadListWithStatus
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.widget.SpaceItemDecoration
import com.zendenor.topic.R
import com.zendenor.topic.adapter.TopicDetailsAdapter
import com.zendenor.topic.dialog.JoinTopicDialog
import com.zendenor.topic.vm.TopicViewModel
import com.zendenor.topic.widget.TopicDetailsHeaderView
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.smoothScrollToPositionWithOffset
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.utils.widget.TitleBarWrapper

/**
 * Topic details page.
 */
@Route(path = "/topic/TopicDetailsAty")
class TopicDetailsAty : MultipleStatusBaseAty() {

    /**
     * Route extra that both requests are keyed by; it stays empty if neither injection nor the
     * intent supplies it.
     */
    @JvmField
    @Autowired(name = BUSINESS_ID)
    var mBusinessId: String = ""

    /**
     * Route extra that defaults to 0 when absent, matching the default in start.
     */
    @JvmField
    @Autowired(name = JOIN_SOURCE)
    var joinSource: Int = 0

    /**
     * Set only from loaded details, so until then currentTitle and the join dialog receive an
     * empty string.
     */
    var titleName: String = ""
        private set

    private val viewModel: TopicViewModel by viewModels()
    private val headerView: TopicDetailsHeaderView by lazy(LazyThreadSafetyMode.NONE) { TopicDetailsHeaderView(this) }
    private val detailAdapter: TopicDetailsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // Scrolling to the end of the adapter requests the next page (isRefresh false) rather than
        // restarting from the first page.
        TopicDetailsAdapter(this).apply { setOnLoadMoreListener { loadComments(false) } }
    }
    /**
     * Loading, empty, failure and network-error states all render into this root view from the
     * base class.
     */
    val statusLayout: MultipleStatusLayout by lazy(LazyThreadSafetyMode.NONE) {
        getRootView()
    }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvData) }
    private val layoutManager by lazy(LazyThreadSafetyMode.NONE) {
        LinearLayoutManager(this)
    }
    private val joinDialog by lazyNone {
        JoinTopicDialog()
    }

    private var titleBarWrapper: TitleBarWrapper? = null

    override fun getLayoutRes(): Int = R.layout.aty_topic_details

    override fun currentTitle(): String = titleName

    override fun initView() {
        initParams()
        initTitleBar()
        initContentView()
    }

    override suspend fun loadData() {
        // Topic details: drives the status layout and fills the header
        viewModel.getTopicDetails(mBusinessId).observe(this@TopicDetailsAty) {
            val layout = statusLayout
            if (it.loading) {
                layout.showLoading()
            }
            // A network error also counts as a failure, so it is excluded here to leave it to
            // showNetError below.
            if (it.failure && !it.netError) {
                showFailure(layout, it)
            }
            // Success with null data shows the empty state; the content branch below needs
            // non-null data.
            if (it.success && it.data == null) {
                showEmpty(layout, it)
            }
            if (it.netError) {
                showNetError(layout, it)
            }
            if (it.success) {
                it.data?.let { bean ->
                    layout.showContent()
                    // A null name becomes an empty string before it reaches the title bar.
                    titleName = bean.name.orEmpty()
                    titleBarWrapper?.setTitle(titleName)
                    headerView.visibility = View.VISIBLE
                    headerView.bind(bean)
                    detailAdapter.bind(bean)
                    updateContent(true)
                    // Comments are requested only after details succeed with data, so a missing
                    // topic never loads a list.
                    loadComments(true)
                }
            }
            // Stops the pull-to-refresh indicator on any finished result, whether success or
            // failure; a loading emission leaves it running.
            if (it.success || it.failure) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
        }
    }

    private fun loadComments(isRefresh: Boolean) {
        // Every comment load, whether a refresh or a next page, is launched under the same
        // LOAD_COMMENTS key.
        life(key = LOAD_COMMENTS) {
            // The page number and size come from loadListWithStatus, while the trailing 1 and 10
            // are passed unchanged on every call.
            statusLayout.loadListWithStatus(isRefresh, detailAdapter) { pageNum, pageSize ->
                viewModel.getTopicCommentList(mBusinessId, pageNum, pageSize, 1, 10)
            }
        }
    }

    private fun initParams() {
        val aroute = ARouter.getInstance()
        // Injection runs first; the intent reads below then take priority and fall back to the
        // injected values.
        aroute.inject(this)
        // Without a generated injector the extras are read here.
        mBusinessId = intent.getStringExtra(BUSINESS_ID) ?: mBusinessId
        joinSource = intent.getIntExtra(JOIN_SOURCE, joinSource)
    }

    private fun initTitleBar() {
        titleBarWrapper = initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setTitleBarColor(R.color.c11)
            // A "-" placeholder shows until the details arrive and replace it with the topic name.
            setTitle("-")
        }
    }

    private fun initContentView() {
        // A pull reruns loadData, which observes the details again and then reloads comments from
        // the first page.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).init(this, { life { loadData() } })
        rvData.let {
            it.layoutManager = layoutManager
            it.addItemDecoration(SpaceItemDecoration(11.dp, 2, 0, 12.dp))
            it.adapter = detailAdapter
        }

        // Joining requires a login; after joining, show the content and scroll to the list
        findViewById<View>(R.id.join).safeClick {
            if (!BaseConfig.isLogin()) {
                Utils.toLoginAndReturnPage()
            } else {
                // After a successful join, the callback reveals the content, reloads the first
                // comment page and scrolls to adapter position 1 with a 105dp offset.
                joinDialog.showDialog(this, titleName, mBusinessId) {
                    statusLayout.setContentVisible(true)
                    loadComments(true)
                    smoothScrollToPositionWithOffset(rvData, 1, 105.dp)
                }
            }
        }
    }

    /**
     * Runs on each successful details emission; it reattaches the header and redraws the whole
     * list.
     */
    private fun updateContent(show: Boolean) {
        detailAdapter.setHeaderView(headerView)
        detailAdapter.notifyDataSetChanged()
    }

    companion object {
        const val BUSINESS_ID = "businessId"
        const val JOIN_SOURCE = "joinSource"
        private const val LOAD_COMMENTS = "load_comments"

        /**
         * The whole chain uses safe calls, so nothing navigates if ARouterUtil.router() returns
         * null; both login flags are sent as false.
         */
        fun start(context: Context, businessId: String, joinSource: Int = 0) {
            ARouterUtil.router()?.build("/topic/TopicDetailsAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString(BUSINESS_ID, businessId)
                ?.withInt(JOIN_SOURCE, joinSource)
                ?.navigation(context, ARouterUtil.navigationCallback())
        }
    }
}
