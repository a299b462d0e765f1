/*
 * Home screen fragment that shows home data in a RecyclerView with pull-to-refresh, and fades the
 * background and top bar as the list scrolls. loadData observes the view model's resource for
 * "index_banner" and switches the status layout between loading, error, empty, no-network and
 * content. On success it saves the layout manager state, hands the data to the adapter, then
 * restores that state so a refresh keeps the scroll position. loadFlag records whether the load
 * came from a pull-to-refresh (true) or from resume (false), and the adapter reads it.
 */
package com.zendenor.scaffold.fragment

import android.os.Parcelable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.ha.adapter.AliHaAdapter
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.OffsetLinearLayoutManager
import com.zendenor.base.utils.getScrollHeight
import com.zendenor.base.utils.init
import com.zendenor.base.utils.showResourceEmpty
import com.zendenor.base.utils.showResourceError
import com.zendenor.base.utils.showResourceNoNetwork
import com.zendenor.base.widget.FragmentTopView
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.scaffold.R
import com.zendenor.scaffold.adapter.HomeAdapter
import com.zendenor.scaffold.service.vm.ScaffoldVm
import com.zendenor.utils.adapter.decoration.DividerItemDecoration
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.utils.app.logE
import com.zendenor.utils.ui.setStatusBarColor
import com.zendenor.utils.ui.smoothScrollToPositionWithOffset
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.max
import kotlin.math.min

class HomeFragment : LateInitFragment() {
    companion object {
        private val TAG = HomeFragment::class.java.simpleName
    }

    private val rvData: RecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        rootView.findViewById(R.id.homeRecyclerView)
    }
    private val refreshLayout: SmartRefreshLayout by lazy(LazyThreadSafetyMode.NONE) {
        rootView.findViewById(R.id.refreshLayout)
    }
    private val homeTopView: FragmentTopView by lazy(LazyThreadSafetyMode.NONE) {
        rootView.findViewById(R.id.homeTopView)
    }
    private val homeBg: ConstraintLayout by lazy(LazyThreadSafetyMode.NONE) {
        rootView.findViewById(R.id.homeBg)
    }
    /**
     * Set true by the pull-to-refresh callback and false in resume(); the adapter reads the
     * current value through the lambda passed at construction, and refreshData also receives it.
     */
    private var loadFlag = false

    /**
     * Re-applies the state saved just before refreshData, and does nothing while none is saved. A
     * failure is logged and reported as a custom error instead of being thrown; the report holds
     * the current thread's stack, not the exception's.
     */
    private fun storeScrollPosition() = layoutManagerHistoryStatus?.let {
        try {
            linearLayoutManager.onRestoreInstanceState(it)
        } catch (e: Exception) {
            e.printStackTrace()
            val sb = StringBuilder()
            sb.append(e.message).append("\n")
            Thread.currentThread().stackTrace.forEach { stack ->
                sb.append(stack.toString()).append("\n")
            }
            logE("ktTry: ${e.message}", "exception--")
            AliHaAdapter.getInstance().reportCustomError(RuntimeException("ktTry-exception: $sb"))
        }
    }

    /**
     * Written only in the success branch of loadData.
     */
    private var layoutManagerHistoryStatus: Parcelable? = null
    private val linearLayoutManager: OffsetLinearLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
        OffsetLinearLayoutManager(ctx)
    }
    private var keepBannerPos = true
    /**
     * Because this is lazy, the decorations, layout manager and adapter are attached to rvData
     * once, on first access, which happens at the first success with non-null data.
     */
    private val homeAdapter: HomeAdapter by lazy(LazyThreadSafetyMode.NONE) {
        HomeAdapter(ctx, lifecycle, getOwner(), homeBg, { loadFlag }, { keepBannerPos }).apply {
            rvData.addItemDecoration(SpaceItemDecoration3(left = 12))
            rvData.addItemDecoration(DividerItemDecoration(bottomDivider = 12))
            rvData.layoutManager = linearLayoutManager
            rvData.adapter = this
        }
    }
    private val mScaffoldVm : ScaffoldVm by viewModels()
    override fun initView() {
        isMine = true
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun MultipleStatusLayout.initContentView() {
        homeTopView.bind(getOwner())
        refreshLayout.init(requireContext(), {
            loadFlag = true
            onlyRefresh()
        })
        //根据滚动距离渐变顶部背景和标题栏
        rvData.apply {

            // Any listener from an earlier call is stored under this tag and removed first, so
            // repeated calls do not stack listeners.
            val scrollHeight = getScrollHeight()
            val scrollHightKey = com.zendenor.base.R.id.base_recycler_view_scroll_hight
            val lastScrollListener = getTag(scrollHightKey) as? RecyclerView.OnScrollListener
            lastScrollListener?.let { removeOnScrollListener(it) }
            val scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val offset = computeVerticalScrollOffset().toFloat()
                    // Progress is clamped to 0..1: with scrollHeight 200, offset 50 gives 0.25 and
                    // a background alpha of 0.75; offset 300 clamps to 1, fully hiding the
                    // background.
                    val progress = min(max(offset / scrollHeight, 0f), 1f)
                    val bannerAlpha = 1f - progress
                    homeBg.alpha = bannerAlpha
                    homeTopView.changeColor(progress)
                }
            }
            addOnScrollListener(scrollListener)
            setTag(scrollHightKey, scrollListener)
        }
    }

    /**
     * The checks are independent ifs. A network error takes the no-network view rather than the
     * generic error, and a success with null data shows the empty state.
     */
    override suspend fun loadData() {
        mScaffoldVm.getHomeDataCombine("index_banner").observeResource {
            rootView.apply {
                if (it.loading)  showLoading()
                if (it.failure && !it.netError) showResourceError(it)
                if (it.success && it.data == null) showResourceEmpty(it)
                if (it.netError) showResourceNoNetwork(it)
                if (it.success) {
                    it.data?.let { data ->
                        showContent()
                        // State is saved before the data is replaced, so the restore right after
                        // can return the list to the same offset.
                        layoutManagerHistoryStatus = linearLayoutManager.onSaveInstanceState()
                        homeAdapter.refreshData(data, loadFlag)
                        //恢复列表滚动位置
                        storeScrollPosition()
                    }
                }
                // Stops the refresh indicator once the request ends either way, but only after
                // content has been shown.
                if ((it.success || it.failure) && contentViewShowed) refreshLayout.finishRefresh()
            }
        }
    }

    /**
     * Clears loadFlag so the adapter can tell this reload apart from a user pull-to-refresh.
     */
    override fun resume() {
        loadFlag = false
        rootView.onlyRefresh()
    }

    override fun onResume() {
        setStatusBarColor(R.color.transparent, true, false)
        super.onResume()
    }

    /**
     * Acts only while content is shown: scrolls to the top, then starts SmartRefreshLayout's
     * refresh, which fires the refresh callback given to init.
     */
    override fun refresh() {
        if (rootView.isContentStatus()) {
            rvData.smoothScrollToPositionWithOffset(0)
            refreshLayout.autoRefresh()
        }
    }
}
