/*
 * Shows a paged list whose loads all pass through loadList. That method hands the adapter and a
 * page fetcher to the status layout's loadPageList, and the fetcher calls
 * viewModel.getSourceTabList. The first load uses isRefresh true, and so do pull-to-refresh and
 * refresh(). Load-more uses isRefresh false. When the empty status view appears, its own refresh
 * layout is stored in refreshForEmpty and pulling it reloads the status layout. After each
 * completed load, that empty-state refresh is finished.
 */
package com.zendenor.scaffold.fragment

import android.annotation.SuppressLint
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadPageList
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.scaffold.R
import com.zendenor.scaffold.adapter.MeeingCyAdapter
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.colorOf
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Registers the fragment under this path so ARouter can find it.
 */
@Route(path = "/scaffold/SpaceNewFragment")
class SpaceFragment : LateInitFragment() {

    private val viewModel: CommonViewModel by viewModels()

    /**
     * Lazy, so requireContext() runs only after the fragment is attached. Load-more asks for the
     * next page through loadList with isRefresh false.
     */
    private val adapter by lazy {
        MeeingCyAdapter(context = requireContext()).apply {
            //加载更多
            setOnLoadMoreListener {
                loadList(false)
            }
        }
    }

    /**
     * Found inside the status layout on first access and then cached by lazy.
     */
    private val refreshLayout by lazy {
        getStatusLayout().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    private val rvData by lazy {
        getStatusLayout().findViewById<RecyclerView>(R.id.rvData)
    }

    private var refreshForEmpty: SmartRefreshLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_space
    }

    override fun MultipleStatusLayout.initContentView() {
        //加载全部数据
        refreshLayout?.init(
            requireContext(),
            refresh = {
                loadList(true)
            }
        )

        //空内容
        setEmptyViewLayoutId(R.layout.base_layout_load_data_empty_refresh)
        // Only the empty status is handled here. Pulling it calls reload on the status layout
        // instead of loadList.
        setOnStatusViewListener { type, _, view ->
            if (type == MultipleStatusLayout.STATUS_EMPTY) {
                // This is only captured when the empty status view is inflated, and it stays
                // null in every other state.
                refreshForEmpty = view.findViewById<SmartRefreshLayout>(R.id.refreshLayoutForEmpty)
                refreshForEmpty?.init(
                    requireContext(),
                    refresh = {
                        //加载全部数据
                        this@initContentView.reload()
                    }
                )
            }
        }

        rvData?.apply {
            // Sets 11dp padding on the left and right and none at the top or bottom.
            setPadding(dpToPx(11), 0, dpToPx(11), 0)
            //关闭默认动画，避免item更新时RecyclerView的默认闪频效果
            (itemAnimator as SimpleItemAnimator).apply {
                supportsChangeAnimations = false
            }
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SpaceFragment.adapter
            setBackgroundColor(colorOf(R.color.white))
        }
    }

    /**
     * The first load goes through load with isRefresh true, so it starts from the first page.
     */
    override suspend fun loadData() {
        load(true)
    }

    override fun refresh() {
        super.refresh()

        //回到顶部
        if (getStatusLayout().isContentShowing()) {
            rvData.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    /**
     * 加载数据
     * @param isRefresh  是否刷新
     */
    private fun load(isRefresh: Boolean) {
        with(LifecycleLauncher) {
            // This launch is keyed LOAD_DATA, and the loadList it calls starts its own launch
            // under LOAD_LIST.
            lifeLaunch(key = LOAD_DATA) {

                loadList(isRefresh)

            }
        }

    }

    /**
     * 加载列表
     * @param isRefresh  是否刷新
     */
    @SuppressLint("SuspiciousIndentation")
    private fun loadList(isRefresh:Boolean) {
        with(LifecycleLauncher) {
            lifeLaunch(key = LOAD_LIST) {
                val statusLayout = getStatusLayout()
                // loadPageList picks pageNum and pageSize; this lambda only passes them on to the
                // view model.
                val result = statusLayout.loadPageList(
                    isRefresh = isRefresh,
                    adapter = adapter,
                    loadList = { pageNum, pageSize ->
                        viewModel.getSourceTabList(
                            pageNum = pageNum,
                            pageSize = pageSize
                        )
                    }
                )

                // Runs once the page load has either succeeded or failed. refreshForEmpty stays
                // null until the empty layout has been shown, so finishRefresh() is skipped before then.
                if (result.success || result.failure) {
                    refreshForEmpty?.finishRefresh()
                }

            }
        }
    }

    /**
     * These keys keep the outer data launch and the list launch apart.
     */
    companion object {
        const val LOAD_DATA = "load_data"
        const val LOAD_LIST = "load_list"
    }
}
