/*
 * Renders one home-screen section as a title, an optional "more" link and a three-column grid of
 * SbpHomeButton views inside a FlexboxLayout. initHolder wires the more-link click once per
 * holder, while bindHolder runs on every bind. bindHolder reuses the flexbox's existing button
 * views, creating or hiding views to match the item count, then registers a global layout
 * listener. That listener waits until the flexbox has a width, drops surplus children, sizes each
 * newly attached button to one column and adds it. The listener is kept in a view tag so that each
 * rebind unregisters the previous one first.
 */
package com.zendenor.scaffold.adapter

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.view.children
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.scaffold.R
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.scaffold.widget.SbpHomeButton
import com.zendenor.utils.R as UtilR
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.ui.FlexBoxChildItemBean
import com.zendenor.utils.ui.FlexboxLayoutUtils
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setTriggerDelay
import com.google.android.flexbox.FlexboxLayout
import kotlin.math.abs

class SbpHomeFlexDelegate : MultiAdapterDelegateAbs<SbpHomeAdapterInf>(R.layout.scaffold_adapter_sbp_home_item) {
    /**
     * Only SbpHomeFragment.Entity items are bound by this delegate.
     */
    override fun isForViewType(t: SbpHomeAdapterInf, position: Int): Boolean {
        return t is SbpHomeFragment.Entity
    }

    override fun MyBaseViewHolder<SbpHomeAdapterInf>.initHolder() {
        // look the view up in the holder's cache first, then in the item view
        val moreView = viewCache[R.id.tvMore] as? TextView ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvMore)?.also { viewCache[R.id.tvMore] = it }
        }
        // The item layout must contain tvMore, because the !! throws NullPointerException when the
        // lookup returns null.
        moreView!!.apply {
            setTriggerDelay(this, 600L)
            setOnClickListener {
                // The bean is read when the click happens, not when the listener is set, so a
                // recycled holder invokes moreClick of the entity bound at tap time.
                if (clickEnable()) {
                    (this@initHolder.bean as? SbpHomeFragment.Entity)?.moreClick?.invoke(this@SbpHomeFlexDelegate.context)
                }
            }
        }
    }

    override fun MyBaseViewHolder<SbpHomeAdapterInf>.bindHolder(t: SbpHomeAdapterInf, pos: Int, payload: String?) {
        val flexLayout = (viewCache[R.id.flexboxLayout] as? FlexboxLayout ?: synchronized(itemView) {
            itemView.findViewById<FlexboxLayout>(R.id.flexboxLayout)?.also { viewCache[R.id.flexboxLayout] = it }
        })!!
        (bean as? SbpHomeFragment.Entity)?.let {
            setText2(R.id.tvTitle, it.title)
            setText2(R.id.tvMore, it.more)
            // INVISIBLE rather than GONE keeps the link's space, so the title does not shift when
            // the link is blank.
            show(R.id.tvMore, !it.more.isNullOrBlank(), View.INVISIBLE)
            val list = it.list
            // needViewList is taken from the flexbox and extended here, so views from earlier
            // binds are reused instead of recreated.
            val needViewList = flexLayout.getViewList<View>()

            val viewList = arrayListOf<View>()
            if (list.isNotEmpty()) {
                // For example, 5 items and 3 existing views give 2, so two buttons are created. 2
                // items and 5 existing views give -3, so the last three views are set GONE.
                val needPlusNum = list.size - needViewList.size
                if (needPlusNum > 0) {
                    for (i in 0 until needPlusNum) {
                        needViewList.add(SbpHomeButton(this@SbpHomeFlexDelegate.context))
                    }
                }
                if (needPlusNum < 0) {
                    for (i in 0 until abs(needPlusNum)) {
                        val index = needViewList.size - 1 - i
                        if (index >= 0) {//抽离view
                            needViewList[index].visibility = View.GONE
                        }
                    }
                }
                // needViewList now holds at least list.size views, so indexing is in range. The
                // cast assumes every reused view is a SbpHomeButton.
                list.forEachIndexed { index, child ->
                    val view = needViewList[index]
                    val entity = child
                    view as SbpHomeButton
                    view.setData(entity)
                    view.refreshView(entity)
                    // The number text is forced to wrap its content, reusing its layout params if
                    // it has any.
                    view.configTvNum { it.setLayoutParams(it.layoutParams?.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT } ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
                    view.visibility = View.VISIBLE
                    viewList.add(view)
                }
            }

            //修改属性,垂直方向分割线大小作为间隔
            val needFlexBoxBean = FlexBoxChildItemBean()
                .apply {
                    columnNum = 3f//列数
                    this.viewList = viewList
                }

            // Every view in viewList was just made VISIBLE, so this is empty only when the item
            // list is empty.
            val visibleList = needFlexBoxBean.viewList.filter { child -> child.visibility == View.VISIBLE }
            // With no items, any pending listener is detached and the grid is cleared, so a stale
            // listener cannot re-add old views.
            if (visibleList.isEmpty()) {
                (flexLayout.getTag(UtilR.id.global_layout_listener) as? ViewTreeObserver.OnGlobalLayoutListener)?.let {
                    flexLayout.viewTreeObserver.removeOnGlobalLayoutListener(it)
                }
                flexLayout.setTag(UtilR.id.global_layout_listener, null)
                flexLayout.removeAllViews()
            } else {
                flexLayout.getTag(UtilR.id.global_layout_listener)?.let { old ->
                    if (old is ViewTreeObserver.OnGlobalLayoutListener) {
                        flexLayout.viewTreeObserver.removeOnGlobalLayoutListener(old)
                        flexLayout.setTag(UtilR.id.global_layout_listener, null)
                    }
                }
                val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val parentWidth: Int = flexLayout.width
                        // Until the flexbox is attached and measured, the listener stays
                        // registered and retries on the next layout pass.
                        if (flexLayout.parent != null && parentWidth > 0) {
                            // Unregistering itself first means the grid is built at most once per
                            // bind.
                            flexLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            flexLayout.setTag(UtilR.id.global_layout_listener, null)
                            // Children outside visibleList, including buttons set GONE above, are
                            // removed from the flexbox here.
                            if (flexLayout.childCount - visibleList.size > 0) {
                                flexLayout.children.filter { !visibleList.contains(it) }
                                    .toList()
                                    .forEach { child ->
                                        flexLayout.removeView(child)
                                    }
                            }

                            //单个view的宽度,需要减去divide
                            val divider = if (needFlexBoxBean.space != null) {
                                dpToPx(needFlexBoxBean.space!!)
                            } else {
                                flexLayout.dividerDrawableVertical?.intrinsicWidth ?: 0
                            }
                            // For example, 3 columns and an 8 px divider reserve 16 px of dividers
                            // between columns.
                            val widthWithoutDivider = (needFlexBoxBean.columnNum - 1) * divider
                            val show = FlexboxLayoutUtils.ShowWidthEntity(flexLayout, needFlexBoxBean, widthWithoutDivider)
                            // For example, a usable width of 344 px over 3 columns gives 114 px
                            // per button after truncation.
                            val width = (needFlexBoxBean.getShowWidth(show) / needFlexBoxBean.columnNum).toInt()
                            var itemHeight: Int? = null
                            if (needFlexBoxBean.heightScale != null) {
                                // heightScale is width over height, so 114 px with a scale of 2
                                // gives a 57 px item height.
                                itemHeight = (width / needFlexBoxBean.heightScale!!.toFloat()).toInt()
                            }
                            // Only views not yet in the flexbox get new size limits, while views
                            // that are already attached keep their earlier limits.
                            visibleList
                                .asSequence()
                                .filter { it -> !flexLayout.children.contains(it) }
                                .forEach { child ->
                                    child.layoutParams = (child.layoutParams as? FlexboxLayout.LayoutParams)?.apply {
                                        setMaxWidth(width)
                                        setMinWidth(width)
                                        if (itemHeight != null) {
                                            setMinHeight(itemHeight)
                                            setMaxHeight(itemHeight)
                                        }
                                    } ?: FlexboxLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    ).apply {
                                        setMaxWidth(width)
                                        setMinWidth(width)
                                        if (itemHeight != null) {
                                            setMinHeight(itemHeight)
                                            setMaxHeight(itemHeight)
                                        }
                                    }
                                    // The view is detached from any other parent first, since
                                    // addView throws IllegalStateException for a view that still
                                    // has a parent.
                                    child.parent.let { parent -> if (parent is ViewGroup) parent.removeView(child) }
                                    flexLayout.addView(child)
                                }
                        }
                    }
                }
                // The tag lets the next bind, or an empty bind, find and remove this listener.
                flexLayout.setTag(UtilR.id.global_layout_listener, onGlobalLayoutListener)
                flexLayout.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
                // Dispatching at once lets an already measured flexbox build the grid during bind.
                // Otherwise the listener waits for layout.
                flexLayout.viewTreeObserver.dispatchOnGlobalLayout()
            }
        }
    }
}
