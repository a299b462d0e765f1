package com.zendenor.topic.ui

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.Utils
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.widget.SpaceItemDecoration
import com.zendenor.topic.R
import com.zendenor.topic.dialog.JoinTopicDialog
import com.zendenor.topic.vm.TopicViewModel
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.smoothScrollToPositionWithOffset
import kotlinx.android.synthetic.main.aty_topic_details.*

/**
 * Topic details page.
 */
@Route(path = ARouterConfig.Topic.DETAILS_AT)
class TopicDetailsAty : BaseAty() {

    // @JvmField exposes a plain field so ARouter's injector can assign it; stays empty if the
    // route passes no BUSINESS_ID.
    @JvmField
    @Autowired(name = NavigatorParams.BUSINESS_ID)
    var mBusinessId: String = ""

    @JvmField
    @Autowired(name = NavigatorParams.JOIN_SOURCE)
    var joinSource: Int = 0

    var titleName: String = ""
        private set

    private val viewModel: TopicViewModel by viewModels()
    private val headerView: TopicDetailHeader by lazy(LazyThreadSafetyMode.NONE) { TopicDetailHeader(this) }
    private val detailAdapter: TopicDetailAdapter by lazy(LazyThreadSafetyMode.NONE) { TopicDetailAdapter(Utils.getTopicAdapter()) }
    val statusLayout by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MultipleStatusLayout>(R.id.msl)
    }
    private val layoutManager by lazy(LazyThreadSafetyMode.NONE) {
        LinearLayoutManager(this)
    }
    private val joinDialog by lazyNone {
        JoinTopicDialog()
    }

    override fun provideLayout(): Int = R.layout.aty_topic_details

    override fun onInitialized(savedInstanceState: Bundle?) {
        // Must run first: the ARouter injection fills mBusinessId and joinSource, which the
        // observers and loaders below read.
        initParams()
        initTitleBar()
        initContentView()

        titleBarBuilder().clearDividerListener()
        titleBarBuilder {
            setTitle(titleName)
        }
        autoRefreshPagingData(pageId = TK.topic_details_aty) {
            // Topic details: drives the status layout and fills the header
            viewModel.getTopicDetails(mBusinessId).observe(this@TopicDetailsAty) {
                val layout = statusLayout
                if (it.loading) {
                    layout.showLoading()
                }
                // A network error also counts as a failure, so it is excluded here and only the
                // net-error view is shown.
                if (it.failure && !it.netError) {
                    showFailure(layout, it)
                }
                // A successful response with no data shows the empty state instead of the content.
                if (it.success && it.data == null) {
                    showEmpty(layout, it)
                }
                if (it.netError) {
                    showNetError(layout, it)
                }
                if (it.success) {
                    it.data?.let { bean ->
                        layout.showContent()
                        titleName = bean.name.orEmpty()
                        headerView.visibility = View.VISIBLE
                        headerView.bind(bean)
                        detailAdapter.bind(bean)
                        updateContent(true)
                    }
                }
            }
            viewModel.getTopicCommentList(mBusinessId).observe(this@TopicDetailsAty) {
            }
        }
    }

    private fun initParams() {
        val aroute = ARouter.getInstance()
        aroute.inject(this)
    }

    private fun initTitleBar() {
        initTitleBar {
            setTitleBarColor(R.color.c11)
            setStatusColor(R.color.transparent)
            setBackVisible(false)
            setTitle("-")
            setDividerVisible(false)
        }
    }

    private fun initContentView() {
        pagingHelper {
            setRecyclerView(rvData) {
                it.layoutManager = layoutManager
                it.addItemDecoration(SpaceItemDecoration(11.dp, 2, 0, 12.dp))
            }
            setPageMaxNumberLimit(10)
            setBusinessName(TK.topic_details_aty)
            setEmptyLoader { pageNum, pageSize ->
                viewModel.getTopicList(pageNum, pageSize)
            }
            setEmptyView(R.layout.layout_no_comment)
            setLoader { pageNum, pageSize ->
                viewModel.getTopicCommentList(mBusinessId, pageNum, pageSize, 1, 10)
            }
            setAdapter(detailAdapter, rvData)
            hideLoadingConfig(hideDelayMillis = 50L)
            // Once loading is hidden, the header is re-laid out in its padded state.
            setHideLoadingListener {
                updateContent(false)
            }
            creator = {
                setDivider(divider)
            }

        }.build()

        // Joining requires a login; after joining, show the content and scroll to the list
        join.safeClick {
            // Without a login the user goes to the login page and the join dialog is not opened.
            if (!BaseConfig.isLogin()) {
                Utils.toLoginAndReturnPage()
            } else {
                joinDialog.show(this, mBusinessId, joinSource) {
                    // The dialog callback reveals the content, then scrolls to position 1, just
                    // past the header at position 0, with a 105dp offset.
                    statusLayout.setContentVisible(true)
                    smoothScrollToPositionWithOffset(rvData, 1, 105.dp)
                }
            }
        }
    }

    private fun updateContent(show: Boolean) {
        // With content shown the header needs no top padding; while loading is hidden it is padded
        // by the title bar height.
        headerView.paramUtil()?.setPaddingTop(if (show) 0 else titlePadding())
        // The header goes in at index 0, which is why the join scroll targets position 1.
        detailAdapter.addHeaderView(headerView, 0, HORIZONTAL)
        detailAdapter.notifyDataSetChanged()
    }
}
