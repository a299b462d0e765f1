/*
 * Shows a paged topic list in a flexbox grid, inside a pull-to-refresh layout held by a
 * MultipleStatusLayout. The first load, a pull on the list and the adapter's load-more all go
 * through load. load runs loadWithStatus in a coroutine started by lifeLaunch, and uses the view
 * model's getTopicList as the page request. When the empty view is inflated, its own refresh
 * layout is kept so the request can close it once it finishes. The host drives refresh and resume:
 * refresh acts only while content is not shown, and resume acts only while it is.
 */
package com.zendenor.topic.ui

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.LifecycleLauncher.LifecycleLauncherHelper.lifeLaunch
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.widget.SpaceItemDecoration
import com.zendenor.topic.R
import com.zendenor.topic.adapter.TopicAdapter
import com.zendenor.topic.vm.TopicViewModel
import com.zendenor.utils.app.dp
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 说明：
 * 1、如果列表数据是刷新，当前屏幕没有展示数据就不用刷新
 *
 */
@Route(path = "/topic/TopicFragment")
class TopicFragment : LateInitFragment() {


    private val viewModel by viewModels<TopicViewModel>()


    private val refreshLayout by lazy {
        statusLayout.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    private val rvData by lazy { statusLayout.findViewById<RecyclerView>(R.id.rvData) }

    private val mLayoutManager: FlexboxLayoutManager by lazy {
        FlexboxLayoutManager(requireContext()).also {
            // SPACE_BETWEEN pushes the first and last item of each flex line to the edges and
            // spreads the gap between the items.
            it.justifyContent = JustifyContent.SPACE_BETWEEN
        }
    }


    private val mAdapter: TopicAdapter by lazy {
        TopicAdapter(requireContext()).also {
            it.setOnLoadMoreListener {
                // Load-more passes false, so loadWithStatus asks for the next page instead of
                // restarting.
                load(false)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.base_layout_smart_refresh_layout_for_viewpage2
    }

    override fun MultipleStatusLayout.initContentView() {
        refreshLayout?.init(
            requireContext(),
            {
                load(true)
            }
        )

        rvData?.apply {
            setPadding(11.dp, 0, 11.dp, 0)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = mLayoutManager
            adapter = mAdapter
            addItemDecoration(
                SpaceItemDecoration(
                    0.dp,
                    2,
                    0,
                    12.dp
                )
            )
        }

    }

    override suspend fun loadData() {
        load(true)
    }


    private fun load(isRefresh: Boolean) {
        lifeLaunch(tag = LOAD_DATA) {
            statusLayout.loadWithStatus(
                isRefresh = isRefresh,
                adapter = mAdapter,
                loadRequest = { pageNum, pageSize ->
                    viewModel.getTopicList(
                        pageNum,
                        pageSize,
                    ).also {
                        // The empty-view spinner is finished on success and on failure alike.
                        // refreshForEmpty is null until the empty view has been inflated.
                        if (it.success || it.failure) {
                            refreshForEmpty?.finishRefresh()
                        }
                    }
                },
            )
        }
    }


    /**
     * Set only when the empty view inflates with STATUS_EMPTY, and otherwise left null.
     */
    private var refreshForEmpty: SmartRefreshLayout? = null
    override fun MultipleStatusLayout.customStatusLayout() {
        setEmptyViewLayoutId(R.layout.base_layout_load_data_empty_refresh)
        setOnEmptyViewInflate { type, _, view ->
            if (type == MultipleStatusLayout.STATUS_EMPTY) {
                refreshForEmpty =
                    view.findViewById<SmartRefreshLayout>(R.id.refreshLayoutForEmpty)
                refreshForEmpty?.init(
                    requireContext(),
                    {
                        // A pull on the empty view switches the layout to its loading state
                        // without animation; it does not call load itself.
                        showLoading(withAnimation = false)
                    },
                )
            }
        }
    }

    /**
     * 去刷新数据
     */
    override fun refresh() {
        // isAdded keeps statusLayout from being touched while the fragment is detached. While
        // content is already shown, nothing happens.
        if (isAdded && !statusLayout.isContentShown) {
            statusLayout.showLoading()
        }
    }

    override fun resume() {
        if (statusLayout.isContentShown) {
            // The list goes back to the first item before autoRefresh starts the pull-to-refresh
            // on the content.
            rvData.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    companion object {
        const val LOAD_DATA = "load_data"
    }
}
