/*
 * Shows a scrollable home list inside a pull-to-refresh layout, with a header background that
 * fades as the list scrolls. initContentView wires the refresh callback and the fade listener, and
 * loadData observes one view-model resource and maps its states onto the status layout. On each
 * successful load the layout manager state is saved, the adapter data is replaced, and that state
 * is restored, so scroll position survives a reload. keepBannerPos is set true by pull-to-refresh
 * and false by resume, and the adapter reads it and scrollToTop through lambdas, so it always sees
 * the current values.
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
import com.zendenor.base.utils.scrollFadeHeight
import com.zendenor.base.utils.showResourceEmpty
import com.zendenor.base.utils.showResourceError
import com.zendenor.base.utils.showResourceNoNetwork
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.scaffold.R
import com.zendenor.scaffold.adapter.HomeAdapter
import com.zendenor.scaffold.service.vm.ScaffoldVm
import com.zendenor.utils.adapter.decoration.DividerItemDecoration
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration4
import com.zendenor.utils.app.logError
import com.zendenor.utils.ui.setStatusBarColor
import com.zendenor.utils.ui.smoothScrollToPositionWithOffset
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class HomeCyNewFragment : LateInitFragment() {

  companion object {
    private val TAG: String = HomeCyFragment::class.java.simpleName
  }

  /**
   * Holds the layout manager state captured just before the adapter data is replaced;
   * storeScrollPosition restores it.
   */
  private var layoutManagerHistoryStatus: Parcelable? = null
  private var keepBannerPos = false
  //刷新时是否回到顶部
  private var scrollToTop = true

  private val mScaffoldVm by viewModels<ScaffoldVm>()

  private val rvData: RecyclerView by lazy(LazyThreadSafetyMode.NONE) {
    rootView.findViewById(R.id.homeRecyclerView)
  }
  private val refreshLayout: SmartRefreshLayout by lazy(LazyThreadSafetyMode.NONE) {
    rootView.findViewById(R.id.refreshLayout)
  }
  private val homeBg: ConstraintLayout by lazy(LazyThreadSafetyMode.NONE) {
    rootView.findViewById(R.id.homeBg)
  }
  private val linearLayoutManager: OffsetLinearLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
    OffsetLinearLayoutManager(ctx)
  }
  /**
   * The first access to homeAdapter also adds the decorations and attaches the layout manager and
   * adapter to rvData; lazy runs this block once, so the decorations are not added twice.
   */
  private val homeAdapter: HomeAdapter by lazy(LazyThreadSafetyMode.NONE) {
    HomeAdapter(
      context = ctx,
      lifecycle = lifecycle,
      owner = getOwner(),
      homeBg = homeBg,
      keepBannerPos = { keepBannerPos },
      scroll2Top = { scrollToTop },
    ).also { adapter ->
      rvData.addItemDecoration(SpaceItemDecoration4(12))
      rvData.addItemDecoration(DividerItemDecoration(bottom = 12))
      rvData.layoutManager = linearLayoutManager
      rvData.adapter = adapter
    }
  }

  override fun initView() {
    isMine = true
  }

  override fun getLayoutId(): Int = R.layout.fragment_home_new_cy

  override fun MultipleStatusLayout.initContentView() {
    // A pull-to-refresh keeps the banner position and reloads with no delay.
    refreshLayout.init(requireContext(), {
      keepBannerPos = true
      this@initContentView.reload(delay = 0L)
    })
    // Fade the header background out as the list scrolls
    rvData.run {
      val height = scrollFadeHeight()
      (getTag(com.zendenor.base.R.id.base_recycler_view_scroll_hight) as? RecyclerView.OnScrollListener)?.let {
        removeOnScrollListener(it)
      }
      val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          val scrollOffset = computeVerticalScrollOffset()
          // With height 300 and offset 150, alpha is 0.5 and the background is half faded; an
          // offset of 600 clamps to 1, leaving the background fully transparent.
          var alpha = scrollOffset.toFloat() / height
          alpha = Math.min(Math.max(alpha, 0.0f), 1.0f)
          homeBg.alpha = 1 - alpha
        }
      }
      addOnScrollListener(listener)
      setTag(com.zendenor.base.R.id.base_recycler_view_scroll_hight, listener)
    }
  }

  override suspend fun loadData() {
    // 顶部banner tab列表
    mScaffoldVm.getHomeDataCombine("index_banner").observeResource { resource ->
      val statusLayout = rootView
      // These checks are independent ifs; a network error skips the generic error screen only
      // because of the !netError test on the next line.
      if (resource.loading) statusLayout.showLoading()
      if (resource.failure && !resource.netError) statusLayout.showResourceError(resource)
      if (resource.success && resource.data == null) statusLayout.showResourceEmpty(resource)
      if (resource.netError) statusLayout.showResourceNoNetwork(resource)
      if (resource.success && resource.data != null) {
        statusLayout.showContent()
        // Save the state before refreshData and restore it after, so the new data keeps the old
        // scroll position.
        layoutManagerHistoryStatus = linearLayoutManager.onSaveInstanceState()
        homeAdapter.refreshData(resource.data!!, keepBannerPos)
        storeScrollPosition()
      }
      // Stops the refresh spinner only once a final state has arrived and the content view is
      // showing.
      if ((resource.success || resource.failure) && rootView.contentViewShowed) refreshLayout.finishRefresh()
    }
  }

  override fun resume() {
    // A reload triggered by resume does not keep the banner position.
    keepBannerPos = false
    rootView.reload()
  }

  override fun onResume() {
    setStatusBarColor(this, R.color.transparent, true, false)
    super.onResume()
  }

  override fun refresh() {
    if (rootView.isRefreshEnabled()) {
      // Scrolls to the top before starting the automatic refresh, and does neither when refresh is
      // disabled.
      rvData.smoothScrollToPositionWithOffset(0)
      refreshLayout.autoRefresh()
    }
  }

  // Restores the layout manager state saved before the adapter data was replaced
  private fun storeScrollPosition(): Unit? = layoutManagerHistoryStatus?.let { history ->
    try {
      // Does nothing when no state was saved; a failed restore is logged and reported rather than
      // thrown.
      linearLayoutManager.onRestoreInstanceState(history)
    } catch (e: Exception) {
      e.printStackTrace()
      val traceBuffer = StringBuilder()
      traceBuffer.append(e.message).append("\n")
      // The report includes the current thread's stack, not the exception's own trace.
      for (item in Thread.currentThread().stackTrace) traceBuffer.append(item.toString()).append("\n")
      logError("ktTry: ${e.message}", "exception--")
      AliHaAdapter.getInstance().reportCustomError(RuntimeException("ktTry-exception: $traceBuffer"))
    }
  }
}
