/*
 * Scroll helpers that turn a scroll position into a fraction of a given height, then fade a title
 * bar with it or report it, plus a two-step smooth scroll to an item. The RecyclerView helpers
 * keep their listener in a view tag, so calling one again removes the earlier listener before
 * adding a new one. changeTitleBarColor is the shared step. The NestedScrollView variant feeds it
 * scrollY, and the RecyclerView variant feeds it the estimate from getScrollYDistance.
 */
package com.zendenor.base.utils

import android.os.Build
import androidx.annotation.ColorRes
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.R
import com.zendenor.utils.app.getAppColor
import com.zendenor.utils.widget.TitleBarWrapper
import kotlin.math.max
import kotlin.math.min

/**
 * 滚动改变标题栏背景色
 */
fun changeTitleBarColor(
    scrollY: Int,
    scrollHeight: Int,
    titleBarWrapper: TitleBarWrapper,
    title: String,
    changeBackColor: Boolean = false,
    @ColorRes backColor1: Int = R.color.c11,
    @ColorRes backColor2: Int = R.color.c12,
    changeBlock: ((change: Boolean, process: Float, alpha: String) -> Unit)? = null
) {
    // fraction is not clamped, so changeBlock can get values above 1. For example, scrollY 300
    // over 200 gives 1.5, while alpha stops at 255.
    val fraction: Float = scrollY.toFloat() / scrollHeight
    // The threshold is 40% of scrollHeight. For example, with scrollHeight 500 the title and its
    // text color switch once scrollY passes 200.
    val needChangeBack = fraction > 0.4
    var alpha = (fraction * 255).toInt()
    alpha = max(0, min(255, alpha))
    var alphaHex = Integer.toHexString(alpha)
    // 透明度始终保持两位十六进制
    if (alphaHex.length == 1) alphaHex = "0$alphaHex"
    // The string is #AARRGGBB with white RGB. For example, alpha 10 becomes "0a", giving
    // #0affffff.
    titleBarWrapper.setBackColorStr("#${alphaHex}ffffff")
    //根据是否需要更改标题颜色
    titleBarWrapper.setTextColor(
        getAppColor(if (needChangeBack) com.zendenor.utils.R.color.black else R.color.transparent)
    )
    //是否需要设置标题文案
    titleBarWrapper.setTitle(
        if (needChangeBack) title else ""
    )
    //是否需要根据滚动改变icon颜色
    if (changeBackColor) {
        if (needChangeBack) {
            titleBarWrapper.setLeftIcon(backColor2)
        } else {
            titleBarWrapper.setLeftIcon(backColor1)
        }
    }
    // changeBlock receives the raw fraction and the padded two-digit hex alpha.
    changeBlock?.invoke(needChangeBack, fraction, alphaHex)
}

/**
 * The default scrollDistance uses getScrollYDistance, which casts to LinearLayoutManager, so other
 * layout managers need a custom lambda.
 */
fun RecyclerView.doScrollHeightListener(
    scrollHeight: Int, scrollDistance: () -> Int = {
        this.getScrollYDistance()
    },
    block: (Float) -> Unit
) {
    // This function and doScrollHeightListenerByOff share this tag, so each call replaces
    // whichever progress listener either of them installed.
    val tag = getTag(R.id.base_recycler_view_scroll_hight)
    if (tag is RecyclerView.OnScrollListener) {
        removeOnScrollListener(tag)
    }
    val onScrollListener = ScrollDistanceListener(
        scrollDistance = scrollDistance,
        scrollHeight = scrollHeight,
        block = block
    )
    addOnScrollListener(onScrollListener)
    setTag(R.id.base_recycler_view_scroll_hight, onScrollListener)
}

/**
 * 监听RecyclerView的滚动比例
 * @receiver RecyclerView
 * @param scrollHeight Int
 * @param block 滚动比例回调
 */
fun RecyclerView.doScrollHeightListenerByOff(
    scrollHeight: Int,
    block: (Float) -> Unit
) {
    val tag = getTag(R.id.base_recycler_view_scroll_hight)
    if (tag is RecyclerView.OnScrollListener) {
        removeOnScrollListener(tag)
    }
    // Takes the offset from computeVerticalScrollOffset instead of item arithmetic, so no
    // LinearLayoutManager cast is made.
    val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val offset = computeVerticalScrollOffset()
            val ratio = offset.toFloat() / scrollHeight
            block(max(0F, min(1F, ratio)))
        }
    }
    addOnScrollListener(onScrollListener)
    setTag(R.id.base_recycler_view_scroll_hight, onScrollListener)
}

/**
 * Assumes every item above has the first visible item's height. For example, position 3, height
 * 100 and top -40 give 3*100+40 = 340.
 */
fun RecyclerView.getScrollYDistance(): Int {
    val lm = layoutManager as LinearLayoutManager
    val position = lm.findFirstVisibleItemPosition()
    val firstVisiableChildView = lm.findViewByPosition(position)
    return position * (firstVisiableChildView?.height ?: 0) - (firstVisiableChildView?.top ?: 0)
}

/**
 * 滚动改变标题栏背景色
 */
fun NestedScrollView.setListener2ChangeColor(
    titleBarWrapper: TitleBarWrapper,
    scrollHeight: Int,
    title: String,
    changeBackColor: Boolean = false,
    @ColorRes backColor1: Int = R.color.c11,
    @ColorRes backColor2: Int = R.color.c12,
    changeBlock: ((change: Boolean, process: Float, alpha: String) -> Unit)? = null
) {
    // setOnScrollChangeListener keeps a single listener, so a later call replaces this one.
    setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
        changeTitleBarColor(
            scrollY,
            scrollHeight,
            titleBarWrapper,
            title,
            changeBackColor,
            backColor1,
            backColor2,
            changeBlock
        )
    }
}

/**
 * 滚动改变标题栏背景色，并回调滚动比例
 */
fun RecyclerView.setListener2ChangeColor(
    titleBarWrapper: TitleBarWrapper,
    scrollHeight: Int,
    title: String,
    block: ((Float) -> Unit)? = null,
) {
    // Below API 23 nothing is attached and the title bar is never updated.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // This tag is separate from the progress tag, so this listener can run alongside
        // doScrollHeightListener.
        val tag = getTag(R.id.base_recycler_view_scroll_change_bar)
        if (tag is RecyclerView.OnScrollListener) {
            removeOnScrollListener(tag)
        }
        val changeListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val distance = getScrollYDistance()
                val ratio = distance.toFloat() / scrollHeight
                block?.invoke(max(0F, min(1F, ratio)))
                // Called with default arguments, so changeBackColor is false and the left icon is
                // never changed here.
                changeTitleBarColor(
                    distance, scrollHeight, titleBarWrapper, title
                )
            }
        }
        addOnScrollListener(changeListener)
        setTag(R.id.base_recycler_view_scroll_change_bar, changeListener)
    }
}

/**
 * 平滑滚动到指定位置
 *
 * @param position
 */
fun RecyclerView.smoothMoveToPosition(position: Int) {
    val manager = layoutManager
    // Other layout managers return without scrolling and without touching any listener.
    if (manager !is LinearLayoutManager) return
    val lm = manager
    val firstItem = lm.findFirstVisibleItemPosition()
    val lastItem = lm.findLastVisibleItemPosition()
    val tag = getTag(R.id.base_recycler_smooth_pos)
    if (tag is RecyclerView.OnScrollListener) {
        removeOnScrollListener(tag)
    }
    // move is set when a follow-up correction is still owed after the first scroll stops.
    var move = false
    val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    move = false
                    // This is the target's index among the attached children. For example, target
                    // 20 with first visible 18 gives child 2, and scrolling by its top brings it
                    // to the top edge.
                    val movePosition = position - lm.findFirstVisibleItemPosition()
                    if (movePosition >= 0 && movePosition < childCount) {
                        val top = getChildAt(movePosition).top
                        smoothScrollBy(0, top)
                    }
                }
            }
        }
    // The listener stays attached after use until the next call removes it through this tag.
    setTag(R.id.base_recycler_smooth_pos, scrollListener)
    addOnScrollListener(scrollListener)
    // A target at or above the first visible item gets one smoothScrollToPosition with no
    // follow-up step.
    if (position <= firstItem) {
        smoothScrollToPosition(position)
    } else if (position <= lastItem) {
        // A visible target is reached directly. Its child index is position minus firstItem, and
        // scrolling by its top lifts it to the top.
        val top = getChildAt(position - firstItem).top
        smoothScrollBy(0, top)
    } else {
        smoothScrollToPosition(position)
        // move is set only after the scroll starts. The idle callback then scrolls once more so
        // the now-visible target reaches the top.
        move = true
    }
}
