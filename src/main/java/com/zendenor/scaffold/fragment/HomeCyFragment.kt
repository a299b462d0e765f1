/*
 * Shows a home list that is fed by a view-model data flow and switches a status layout between
 * loading, error, empty, no-network and content views. A pull-to-refresh sets keepBannerPos and
 * reloads, while resume clears it and reloads. Each successful result saves the layout manager
 * state, passes the list and the flag to the adapter, then restores that state so the scroll
 * position survives the refresh. A scroll listener fades the background and recolors the top view
 * over the first statusBarHeight pixels of scrolling.
 */
package com.zendenor.scaffold.fragment

import android.os.Parcelable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.ha.adapter.AliHaAdapter
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.OffsetLinearLayoutManager
import com.zendenor.base.utils.init
import com.zendenor.base.utils.showResourceEmpty
import com.zendenor.base.utils.showResourceError
import com.zendenor.base.utils.showResourceNoNetwork
import com.zendenor.base.utils.statusBarHeight
import com.zendenor.base.widget.FragmentTopView
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.scaffold.R
import com.zendenor.scaffold.adapter.HomeAdapter
import com.zendenor.scaffold.service.vm.ScaffoldVm
import com.zendenor.utils.adapter.decoration.DividerItemDecoration
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration4
import com.zendenor.utils.app.logE
import com.zendenor.utils.ui.setStatusBarColor
import com.zendenor.utils.ui.smoothScrollToPositionWithOffset
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.LazyThreadSafetyMode
import kotlin.math.max
import kotlin.math.min

class HomeCyFragment : LateInitFragment() {
    companion object {
        @JvmStatic
        private val TAG = HomeCyFragment::class.java.simpleName
    }

    private val mScaffoldVm: ScaffoldVm by viewModels()
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<RecyclerView>(R.id.homeRecyclerView) }
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val homeTopView by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<FragmentTopView>(R.id.homeTopView) }
    private val homeBg by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<ConstraintLayout>(R.id.homeBg) }

    private val linearLayoutManager by lazy(LazyThreadSafetyMode.NONE) { OffsetLinearLayoutManager(ctx) }
    /**
     * Built lazily, so the decorations, layout manager and adapter are attached to rvData once, on
     * first access, which is the first successful non-null result in loadData; until then the list
     * has no adapter.
     */
    private val homeAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // The lambdas read keepBannerPos and scrollToTop each time the adapter calls them, so
        // later changes to these fields reach the adapter without rebuilding it.
        HomeAdapter(ctx, lifecycle, getOwner(), homeBg,
            { keepBannerPos }, { scrollToTop })
            .apply {
                rvData.addItemDecoration(SpaceItemDecoration4(12))
                rvData.addItemDecoration(DividerItemDecoration(sBottom = 12))
                rvData.layoutManager = linearLayoutManager
                rvData.adapter = this
            }
    }

    /**
     * Captured just before refreshData and restored just after it; while null, storeScrollPosition
     * does nothing.
     */
    private var layoutManagerHistoryStatus: Parcelable? = null
    private var keepBannerPos = false // 是否保留banner位置
    private var scrollToTop = true // 是否滑到顶部

    override fun initView() {
        isMine = true
    }

    override fun getLayoutId() = R.layout.fragment_home_cy

    override fun MultipleStatusLayout.initContentView() {
        val statusLayout = this
        homeTopView.bind(getOwner())
        // A pull sets keepBannerPos before reloading with no delay, so the adapter is asked to
        // keep the banner position on that refresh.
        refreshLayout.init(requireContext(), {
            keepBannerPos = true
            statusLayout.reload(delay = 0L)
        })
        val view = rvData
        val scrollHeight = statusBarHeight
        // 先移除之前挂在该tag上的滑动监听，避免重复添加
        val oldListener = view.getTag(com.zendenor.base.R.id.base_recycler_view_scroll_hight) as? RecyclerView.OnScrollListener
        if (oldListener != null) {
            view.removeOnScrollListener(oldListener)
        }
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scroll offset divided by statusBarHeight, clamped to 0..1: with a height of 60,
                // an offset of 30 gives 0.5 and background alpha 0.5, and an offset of 120 clamps
                // to 1, which hides the background.
                val slideProgress = min(max(view.computeVerticalScrollOffset().toFloat() / scrollHeight, 0f), 1f)
                homeBg.alpha = 1 - slideProgress
                homeTopView.changeColor(slideProgress)
            }
        }
        view.addOnScrollListener(listener)
        view.setTag(com.zendenor.base.R.id.base_recycler_view_scroll_hight, listener)
    }

    override suspend fun loadData() {

        //region 首页数据
        val baseFlow = mScaffoldVm.getHomeDataCombine("index_banner")
        //endregion 首页数据

        //region 统一处理
        baseFlow.observeResource {
            val statusLayout = rootView
            if (it.loading) {
                statusLayout.showLoading()
            }
            // Network errors are left out here so they get the no-network view below instead of
            // the generic error view.
            if (it.failure && !it.netError) {
                statusLayout.showResourceError(it)
            }
            // A success with no data shows the empty view; a success with data goes to the content
            // branch below.
            if (it.success && it.data == null) {
                statusLayout.showResourceEmpty(it)
            }
            if (it.netError) {
                statusLayout.showResourceNoNetwork(it)
            }
            if (it.success) {
                it.data?.let { homeDataAdapterBeanList ->
                    statusLayout.showContent()
                    layoutManagerHistoryStatus = linearLayoutManager.onSaveInstanceState()// 保存RecyclerView现场，必须在听到刷新之前调用
                    homeAdapter.refreshData(homeDataAdapterBeanList, keepBannerPos)
                    storeScrollPosition()
                }
            }
            // The refresh header is finished on any final result, but only once the content view
            // has been shown.
            if ((it.success || it.failure) && rootView.contentViewShowed) {
                refreshLayout.finishRefresh()
            }
        }
        //endregion 统一错误处理
    }

    override fun resume() {
        // Clearing the flag means reloads that don't come from a pull do not ask the adapter to
        // keep the banner position.
        keepBannerPos = false
        rootView.reload()
    }

    override fun onResume() {
        setStatusBarColor(R.color.transparent, true, false)
        super.onResume()
    }

    /**
     * Returns null when no state was saved. A failed restore is caught and logged, and is reported
     * with its message plus the current thread's stack, so a bad saved state does not end the
     * refresh.
     */
    private fun storeScrollPosition(): Unit? = layoutManagerHistoryStatus?.let {
        try {
            linearLayoutManager.onRestoreInstanceState(it)// 刷新当前页面时调用
        } catch (e: Exception) {
            e.printStackTrace()
            val stringBuffer = StringBuilder()
            stringBuffer.append("${e.message}\n")
            val stackElementArr = Thread.currentThread().stackTrace
            for (stack in stackElementArr) {
                stringBuffer.append("$stack\n")
            }
            logE("ktTry: ${e.message}", "exception--")
            AliHaAdapter.getInstance()
                .reportCustomError(RuntimeException("ktTry-exception: $stringBuffer"))
        }
    }

    override fun refresh() {
        // Only while content is showing: smooth-scrolls to the first item, then starts the refresh
        // layout's automatic refresh.
        if (rootView.isContentShowing()) {
            rvData.smoothScrollToPositionWithOffset(0)
            refreshLayout.autoRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
