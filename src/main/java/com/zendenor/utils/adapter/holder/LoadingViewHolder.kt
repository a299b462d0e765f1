/*
 * Shows one of three builder-supplied state views in a single list row: loading, failed or no more
 * data. The views are created once, stacked centered in the root container during init, and start
 * hidden. After that only their visibility changes. The visible view is chosen from the builder's
 * state on each bind or updateStateViews call, not from the bound item.
 */
package com.zendenor.utils.adapter.holder

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zendenor.utils.entity.PreLoadBuilder

/**
 * 预加载状态持有者
 */
class LoadingViewHolder<T : Any>(
    context: Context,
    private val builder: PreLoadBuilder,
    rootView: ViewGroup = ContainerView(context),
) : MyBaseViewHolder<T>(rootView) {

    // 加载中状态视图
    private val loadingView: View =
        builder.loadingV(context, builder) as View

    // 加载失败状态视图
    private val failedView: View =
        builder.failedV(context, builder) as View

    // 没有更多数据状态视图
    private val noMoreDataView: View =
        builder.noMoreDataV(context, builder) as View

    /**
     * Each view is detached from any earlier parent first, because addView throws for a child that
     * still has a parent.
     */
    init {
        // 居中显示
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        // 先从原父视图中移除
        (loadingView.parent as? ViewGroup)?.removeView(loadingView)
        (failedView.parent as? ViewGroup)?.removeView(failedView)
        (noMoreDataView.parent as? ViewGroup)?.removeView(noMoreDataView)
        // 添加子视图
        rootView.addView(loadingView, lp)
        rootView.addView(failedView, lp)
        rootView.addView(noMoreDataView, lp)
        // 初始全部隐藏
        loadingView.visibility = View.GONE
        failedView.visibility = View.GONE
        noMoreDataView.visibility = View.GONE
    }

    // 绑定数据时更新当前显示的视图
    override fun bind(t: T, position: Int, payload: String?) {
        // The item and position are ignored, so rebinding only refreshes visibility from the
        // builder's current state.
        updateStateViews()
    }

    /**
     * 更新当前显示的视图
     */
    fun updateStateViews() {
        // Branches are checked in order, so loading wins: if isLoading and isLoadFailed are both
        // true, only the loading view shows.
        when {
            builder.isLoading() -> {
                loadingView.visibility = View.VISIBLE
                failedView.visibility = View.GONE
                noMoreDataView.visibility = View.GONE
            }

            builder.isLoadFailed() -> {
                loadingView.visibility = View.GONE
                failedView.visibility = View.VISIBLE
                noMoreDataView.visibility = View.GONE
            }

            builder.isNoMoreData() -> {
                loadingView.visibility = View.GONE
                failedView.visibility = View.GONE
                noMoreDataView.visibility = View.VISIBLE
            }

            else -> {
                // When no flag is set, all three views are hidden and the row shows nothing.
                loadingView.visibility = View.GONE
                failedView.visibility = View.GONE
                noMoreDataView.visibility = View.GONE
            }
        }
    }
}
