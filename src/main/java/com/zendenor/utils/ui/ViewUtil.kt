/*
 * Kotlin extension helpers for Android views: touch hit-testing for hiding the keyboard, throttled
 * and double-tap clicks, visibility mapping, smooth scrolling to an offset, syncing a ViewGroup's
 * children with a list (optionally through a ConstraintLayout Flow), one-shot global-layout
 * callbacks and lifecycle lookup. Per-view state lives in view tags. These tags hold the click
 * delay and last click time shared by safeClick and clickEnable, a reused smooth scroller, the
 * pending global-layout listener, and a cached view list that serves as addItemView's default
 * history.
 */
package com.zendenor.utils.ui

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.findFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zendenor.utils.R
import com.zendenor.utils.app.colorOf

/**
 * Only an EditText can return true, and only for a touch strictly outside its window bounds. Event
 * x and y are compared directly with getLocationInWindow, so the event must use window
 * coordinates. Example: a 300x50 field at (100,200) gives false for (150,220) and true for
 * (50,220) or for a touch exactly at x 100. A null or non-EditText receiver gives false.
 */
fun View?.isShouldHideKeyboard(event: MotionEvent): Boolean {
    if (this is EditText) {
        val location = intArrayOf(0, 0)
        getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        val bottom = top + height
        val right = left + width
        return !(event.x > left && event.x < right
                && event.y > top && event.y < bottom)
    }
    return false
}

/**
 * These match the ViewGroup.LayoutParams constants MATCH_PARENT (-1) and WRAP_CONTENT (-2).
 */
const val MATCH_PARENT = -1
const val WRAP_CONTENT = -2

/**
 * A null receiver gives false, since the safe cast yields null.
 */
inline fun <reified V : View> View?.isView(): Boolean {
    return this as? V != null
}

/**
 * Wraps to the first page. With 3 items at index 2, next is 3, which is at least 3, so page 0 is
 * shown. With no adapter the count is 0 and page 0 is requested.
 */
fun ViewPager2.nextPager(smoothScroll: Boolean = true) {
    val next = currentItem + 1
    setCurrentItem(if (next >= adapter?.itemCount ?: 0) 0 else next, smoothScroll)
}

/**
 * Wraps to the last page. With 3 items at index 0, pre is -1, so page 2 is shown.
 */
fun ViewPager2.prePager(smoothScroll: Boolean = true) {
    val pre = currentItem - 1
    val itemCount = adapter?.itemCount ?: 0
    setCurrentItem(if (pre < 0) itemCount - 1 else pre, smoothScroll)
}

/**
 * Rapid taps are filtered by clickEnable against the delay stored on this view. Example with 600
 * ms: taps at 1000, 1400 and 2100 run the block at 1000 and 2100 only.
 */
@Suppress("UNCHECKED_CAST")
inline fun <T : View> T.safeClick(
    time: Long = 600L,
    crossinline block: (T) -> Unit,
) {
    // The delay is kept per view, so a later safeClick on the same view replaces it.
    triggerDelay = time
    setOnClickListener {
        if (clickEnable()) block(it as T)
    }
}

/**
 * Each referenced view, looked up from rootView, gets its own 600 ms throttle, so taps on
 * different members are not throttled against each other.
 */
inline fun <T : Group> T.safeClick(crossinline block: (View) -> Unit) {
    referencedIds.forEach { id ->
        val view = rootView.findViewById<View>(id)
        view.safeClick {
            block(it)
        }
    }
}

/**
 * The one given listener instance is shared by every view the group references.
 */
fun Group.setAllOnClickListener(listener: OnLazyClickListener?) {
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener(listener)
    }
}

/**
 * 设置用户昵称长度限制 8
 */
fun EditText.setNameLengthLimit(maxLength: Int = 8) {
    // Replaces any existing input filters with this single length filter.
    this.filters = arrayOf(InputFilter.LengthFilter(maxLength))
}

/**
 * Null or empty text hides the view with hideVis, which is GONE by default and may be INVISIBLE,
 * and leaves the old text in place. A null receiver does nothing.
 */
fun TextView?.setTextOrGone(text: String?, hideVis: Int = View.GONE) {
    if (text.isNullOrEmpty()) this?.visibility = hideVis
    else {
        this?.visibility = View.VISIBLE
        this?.text = text
    }
}

/**
 * Throttle window in milliseconds, stored in a view tag, and 600 when never set.
 */
var <T : View> T.triggerDelay: Long
    set(value) = setTag(R.id.click_delay_time, value)
    get() = if (getTag(R.id.click_delay_time) != null) getTag(R.id.click_delay_time) as Long else 600L

/**
 * When unset, this lies 601 ms before time zero, so clickEnable passes the first click under the
 * default 600 ms delay.
 */
var <T : View> T.triggerLastTime: Long
    set(value) = setTag(R.id.click_last_time, value)
    get() = if (getTag(R.id.click_last_time) != null) getTag(R.id.click_last_time) as Long else -601L

/**
 * True shows the view; false and null both apply hide. Returns the receiver for chaining.
 */
fun View?.show(show: Boolean?, hide: Int = View.GONE): View? {
    return apply { this?.visibility = if (show == true) View.VISIBLE else hide }
}

fun RecyclerView.smoothScrollToPositionWithOffset(position: Int, offset: Int = 0) {
    // The scroller is created once per RecyclerView and kept in a tag, so later calls reuse the
    // same instance; each call sets the offset that it stops at.
    class OffsetSmoothScroller : LinearSmoothScroller(context) {
        /**
         * Extra pixels subtracted from the vertical scroll. Example: an item 500 px below the top
         * with offset 100 scrolls 400 px and stops 100 px below the start edge.
         */
        var offset = 0

        override fun onTargetFound(
            targetView: View,
            state: RecyclerView.State,
            action: RecyclerView.SmoothScroller.Action,
        ) {
            super.onTargetFound(targetView, state, action)
            val dx = this.calculateDxToMakeVisible(targetView, horizontalSnapPreference)
            val dy = this.calculateDyToMakeVisible(targetView, LinearSmoothScroller.SNAP_TO_START)
            // The straight-line distance sets the deceleration time. A zero time leaves the action
            // unchanged.
            val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toInt()
            val time = this.calculateTimeForDeceleration(distance)
            if (time > 0) {
                action.update(-dx, -dy - this.offset, time, this.mDecelerateInterpolator)
            }
        }
    }
    var scroller = getTag(R.id.utils_linear_smooth_scroller) as? OffsetSmoothScroller
    if (scroller == null) {
        scroller = OffsetSmoothScroller()
        setTag(R.id.utils_linear_smooth_scroller, scroller)
    }
    scroller.offset = offset
    scroller.targetPosition = position
    // Without a layout manager nothing scrolls, but the scroller and its new offset stay in the
    // tag.
    layoutManager?.startSmoothScroll(scroller)
}

/**
 * Inverted mapping: true hides, while false and null give VISIBLE.
 */
fun Boolean?.toGone(): Int {
    return if (this == true) View.GONE else View.VISIBLE
}

/**
 * Null is treated like false and gives GONE.
 */
fun Boolean?.toVisible(): Int {
    return if (this == true) View.VISIBLE else View.GONE
}

/**
 * 获取控件的未展示的宽 和 高
 */
fun View.unDisplayViewSize(): IntArray {
    val result = IntArray(2)
    val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    // UNSPECIFIED specs let the view report the size it wants with no parent limit. This
    // overwrites its measured size until the next layout pass.
    this.measure(widthSpec, heightSpec)
    result[0] = this.measuredWidth
    result[1] = this.measuredHeight
    return result
}

/**
 * Syncs children with showList. An empty list removes every child. Otherwise, historyList views
 * absent from showList are removed, then missing showList views are appended in list order while
 * existing children keep their places. Nothing here adds to the default view_list history, so by
 * default only views a caller put there are removed.
 */
fun ViewGroup.addItemView(
    showList: List<View>,
    historyList: List<View> = this.getViewList(),
    getParams: (View) -> ViewGroup.LayoutParams = { ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) },
) {
    if (showList.isEmpty()) this.removeAllViews()
    else {
        //移除需要隐藏的View
        historyList.asSequence().filter { !showList.contains(it) }.forEach {
            this.removeView(it)
        }
        showList.asSequence().filter { !this.children.contains(it) }.forEach { view ->
            // 如果当前 view 有父布局，需要先将其移除该父布局中
            (view.parent as? ViewGroup)?.removeView(view)
            this.addView(view, getParams.invoke(view))
        }
    }
}

/**
 * Plain-function form using the default history and layout params.
 */
fun addItemView(parent: ViewGroup, showList: List<View>) = parent.addItemView(showList)

/**
 * Every child except flow is removed, then all of viewList is re-added in order and referenced by
 * id. Flow places views by id, so each view needs a distinct id.
 */
fun ViewGroup.addItemViewInFlow(
    flow: Flow,
    viewList: List<View>,
    getParams: (View) -> ViewGroup.LayoutParams = {
        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    },
) {
    // The children are copied to a list first, because removing views while walking the live
    // children would skip some.
    this.children.filter { it != flow }.toList().forEach {
        //移除需要隐藏的View
        this@addItemViewInFlow.removeView(it)
    }
    val ids = IntArray(viewList.size)
    viewList.forEachIndexed { index, view ->
        // 如果当前 view 有父布局，需要先将其移除该父布局中
        (view.parent as? ViewGroup)?.removeView(view)
        this@addItemViewInFlow.addView(view, getParams.invoke(view))
        ids[index] = view.id
    }
    flow.referencedIds = ids
    // Requests another layout on a later main-thread turn, after the new views and referenced ids
    // are in place.
    post {
        requestLayout()
    }
}

/**
 * History is every direct child of type V. The Flow is the first one found depth-first. If there
 * is none, views are only removed, never added, and no ids are set.
 */
inline fun <reified V : View> ViewGroup.addItemViewInFlow(
    showList: List<V>,
    getParams: (View) -> ViewGroup.LayoutParams = {
        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    },
) {
    val historyList = children.filter { it is V }.toList()
    //移除需要隐藏的View
    historyList.asSequence().filter { !showList.contains(it) }.forEach {
        this@addItemViewInFlow.removeView(it)
    }
    findChild<Flow>()?.apply {
        //将子 View 添加到当前 Layout
        showList.asSequence().filter { !this@addItemViewInFlow.children.contains(it) }.forEach { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            this@addItemViewInFlow.addView(view, getParams.invoke(view))
        }
        // Ids follow showList order, which sets the order the Flow lays views out in.
        referencedIds = showList.map { it.id }.toIntArray()
    }
}

/**
 * Works like the reified overload, but history is passed in or taken from the view_list tag, and
 * the Flow can be given directly.
 */
inline fun ViewGroup.addItemViewInFlow1(
    showList: List<View>,
    targetFlow: Flow? = null,
    historyList: List<View> = this.getViewList(),
    getParams: (View) -> ViewGroup.LayoutParams = { ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) },
) {
    //移除需要隐藏的View
    historyList.asSequence().filter { !showList.contains(it) }.forEach {
        this@addItemViewInFlow1.removeView(it)
    }
    (targetFlow ?: this@addItemViewInFlow1.findChild<Flow>())?.apply {
        //将子 View 添加到当前 Layout
        showList.asSequence().filter { !this@addItemViewInFlow1.children.contains(it) }.forEach { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            this@addItemViewInFlow1.addView(view, getParams.invoke(view))
        }
        referencedIds = showList.map { it.id }.toIntArray()
    }
}

fun EditText.appendText(text: String) {
    val index = selectionStart
    // Inserts at the selection start without replacing a selection. For "abc" with the cursor at
    // 1, "X" gives "aXbc". A cursor at the end (3) or -1 appends instead.
    if (index in 0 until length()) editableText.insert(index, text)
    else editableText.append(text)
}

/**
 * Returns null when colorRes is null, there is no background, or the background is not a
 * GradientDrawable.
 */
fun View.changeDrawableColor(@ColorRes colorRes: Int?): GradientDrawable? {
    return colorRes?.let {
        background?.let { bgRaw ->
            val bg = bgRaw as? GradientDrawable
            return@changeDrawableColor bg?.apply {
                //修改bg颜色
                mutate()
                setColor(context.colorOf(colorRes))
            }
        }
    }
}

@Suppress("UNCHECKED_CAST")
inline fun <T : View> T.click(crossinline block: (T) -> Unit) {
    // Unthrottled; compare safeClick.
    setOnClickListener { block(it as T) }
}

fun <T : View> T.clickEnable(): Boolean {
    val cTime = System.currentTimeMillis()
    val enable = (cTime - triggerLastTime) >= triggerDelay
    // The time is recorded even for a rejected click, so continuous tapping faster than the delay
    // keeps being rejected.
    triggerLastTime = cTime
    return enable
}

/**
 * Safe cast that returns null on a type mismatch or a null receiver.
 */
inline fun <reified V : View> View?.covert(): V? {
    return this as? V
}

/**
 * At most one pending listener per view is kept in a tag. A new call removes the previous one, so
 * the earlier block never runs.
 */
inline fun View.doOnGlobal(crossinline block: () -> Unit) {
    val oldListener = getTag(R.id.global_layout_listener) as? ViewTreeObserver.OnGlobalLayoutListener
    oldListener?.let {
        viewTreeObserver.removeOnGlobalLayoutListener(oldListener)
        setTag(R.id.global_layout_listener, null)
    }
    val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            //确保当前 View 已经 attach 到窗口
            if (parent != null && width > 0) {
                // The listener detaches before block runs, so any layout that block triggers
                // cannot run it again.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                setTag(R.id.global_layout_listener, null)
                block()
            }
        }
    }
    setTag(R.id.global_layout_listener, layoutListener)
    viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    // Dispatching immediately runs block synchronously when the view is already attached and has a
    // width.
    viewTreeObserver.dispatchOnGlobalLayout()
}

@SuppressLint("ClickableViewAccessibility")
inline fun <T : View> T.doubleClick(crossinline block: (T) -> Unit) {
    val gestureDetector = GestureDetectorCompat(
        context,
        object : GestureDetector.SimpleOnGestureListener() {
            // 双击
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                block(this@doubleClick)
                return true
            }

            //单击确认一次
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                performClick()
                return true
            }
        })
    this@doubleClick.setOnTouchListener { _, event ->
        gestureDetector.onTouchEvent(event)
        // Every touch is consumed here, so ordinary click dispatch never happens and clicks come
        // only through performClick, once a tap is confirmed not to be the first of a double tap.
        true
    }
}

/**
 * 子View配置
 */
inline fun <reified V : View> View?.findChild(block: (V) -> Unit = {}): V? {
    // Returns the first V found depth-first, which may be the receiver itself, after applying
    // block to it.
    return findChild1 { it is V }?.covert<V>()?.apply(block)
}

/**
 * Pre-order search: the receiver is tested first, then each child subtree in index order. A null
 * receiver gives null.
 */
fun View?.findChild1(
    predicate: (View) -> Boolean,
): View? {
    if (this == null) return null
    if (predicate(this)) return this
    if (this is ViewGroup && childCount != 0) {
        for (child in children) {
            child.findChild1(predicate)?.run {
                return this
            }
        }
    }
    return null
}
/**
 * 获取 Aty 对象
 */
val View?.aty: FragmentActivity?
    get() {
        // Only a context that is itself a FragmentActivity matches; a wrapping context gives null.
        return this?.context as? FragmentActivity
    }

/**
 * 获取目标View所在页面的生命周期
 */
val View?.lifeCycleOwner: LifecycleOwner?
    get() {
        if (this == null) return null
        // findFragment throws when the view is not inside a fragment, and runCatching turns that
        // into null.
        val fragment = runCatching { this.findFragment<Fragment>() }.getOrNull()
        return if (fragment != null) {
            // A DialogFragment is returned itself, while other fragments give their view lifecycle
            // owner. Outside a fragment, the context is used if it is a LifecycleOwner.
            if (fragment is DialogFragment) fragment else fragment.viewLifecycleOwner
        } else {
            this.context as? LifecycleOwner
        }
    }

val View?.lifecycle: Lifecycle?
    get() {
        // Uses the same owner as lifeCycleOwner, so it is null whenever that is null.
        return lifeCycleOwner?.lifecycle
    }

/**
 * 获取目标View所在页面的生命周期Scope
 */
val View?.lifecycleScope: LifecycleCoroutineScope?
    get() {
        return lifeCycleOwner?.lifecycleScope
    }

/**
 * Creates the list on first call and stores it in the tag, so later calls return the same mutable
 * instance. The element type is not checked.
 */
fun <V : View> View.getViewList(): MutableList<V> {
    @Suppress("UNCHECKED_CAST")
    return getTag(R.id.view_list) as? MutableList<V>
        ?: ArrayList<V>().also { setTag(R.id.view_list, it) }
}
