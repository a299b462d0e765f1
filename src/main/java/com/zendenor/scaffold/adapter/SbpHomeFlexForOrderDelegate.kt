/*
 * Binds an SbpHomeFlexForOrderEntity into a FlexboxLayout of SbpHomeButton children laid out in
 * three columns. Binding reuses the layout's existing child views, creates buttons for extra
 * items, hides surplus ones and gives each shown button its entity. Sizing waits for a
 * global-layout listener kept in the layout's tag, so a rebind can remove the pending listener
 * before it registers a new one. Once the layout is attached and has a width, the listener drops
 * children that aren't shown, works out equal item widths and adds the new buttons. An empty item
 * list clears all views and any pending listener.
 */
package com.zendenor.scaffold.adapter

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.children
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeFlexForOrderEntity
import com.zendenor.scaffold.widget.SbpHomeButton
import com.zendenor.utils.R as UtilsR
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.toPx
import com.zendenor.utils.ui.FlexBoxChildItemBean
import com.zendenor.utils.ui.FlexboxLayoutUtils
import com.zendenor.utils.ui.getViewList
import com.google.android.flexbox.FlexboxLayout
import kotlin.math.absoluteValue

class SbpHomeFlexForOrderDelegate :
    MultiAdapterDelegateAbs<SbpHomeAdapterInf>(R.layout.scaffold_adapter_sbp_home_flex_wrap_for_order) {
    override fun MyBaseViewHolder<SbpHomeAdapterInf>.bindHolder(
        t: SbpHomeAdapterInf,
        pos: Int,
        payload: String?
    ) {
        val flexLayoutId = R.id.flexLayout
        // Cached view lookup, falling back to findViewById and caching the result
        val layout = (viewCache[flexLayoutId] as? FlexboxLayout ?: synchronized(itemView) {
            itemView.findViewById<View>(flexLayoutId)?.also { viewCache[flexLayoutId] = it }
        })!! as FlexboxLayout
        // The holder's bean is checked here, not t, and nothing is bound unless the bean is an
        // SbpHomeFlexForOrderEntity.
        val data = bean as? SbpHomeFlexForOrderEntity
        if (data != null) {
            setText2(R.id.tvTitle, data.title)
            val showList = arrayListOf<View>()
            data.itemList.let { items ->
                val list = layout.getViewList<View>()
                if (items.isEmpty()) {
                    return@let
                }
                // Worked example: with 5 items and 3 existing views, sub is 2 and two new buttons
                // are appended. With 2 items and 4 views, sub is -2 and list[3] and list[2] are
                // hidden.
                val sub = items.size - list.size
                if (sub > 0) repeat(sub) {
                    list.add(SbpHomeButton(this@SbpHomeFlexForOrderDelegate.context))
                }
                if (sub < 0) repeat(sub.absoluteValue) {
                    list.getOrNull(list.lastIndex - it)?.visibility = View.GONE
                }
                repeat(items.size) { index ->
                    val child = list.elementAt(index)
                    val itemData: SbpHomeButton.Entity = items[index]
                    (child as SbpHomeButton).entity = itemData
                    child.visibility = View.VISIBLE
                    showList.add(child)
                }
            }
            val childInfo = FlexBoxChildItemBean()
            childInfo.columnNum = 3f
            childInfo.viewList = showList
            // Every view in showList was just made visible, so visibleList holds the same views as
            // showList.
            val visibleList = childInfo.viewList.filter {
                it.visibility == View.VISIBLE
            }
            if (visibleList.isEmpty()) {
                (layout.getTag(UtilsR.id.global_layout_listener) as? ViewTreeObserver.OnGlobalLayoutListener)?.let {
                    layout.viewTreeObserver.removeOnGlobalLayoutListener(it)
                }
                layout.setTag(UtilsR.id.global_layout_listener, null)
                layout.removeAllViews()
            } else {
                // The old listener is removed first so that each layout has at most one listener
                // waiting to size it.
                val oldListener =
                    layout.getTag(UtilsR.id.global_layout_listener) as? ViewTreeObserver.OnGlobalLayoutListener
                if (oldListener != null) {
                    layout.viewTreeObserver.removeOnGlobalLayoutListener(oldListener)
                    layout.setTag(UtilsR.id.global_layout_listener, null)
                }
                // Sizes and adds the visible children once the container has a width
                val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Until the layout is attached and has a width, the listener stays
                        // registered and tries again on later layout passes.
                        if (layout.parent != null && layout.width > 0) {
                            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            layout.setTag(UtilsR.id.global_layout_listener, null)
                            // This removes children that are no longer shown, such as the surplus
                            // buttons hidden during binding.
                            if (layout.childCount - visibleList.size > 0) {
                                layout.children.filter { !visibleList.contains(it) }.toList().forEach {
                                    layout.removeView(it)
                                }
                            }
                            val space = childInfo.space
                            val spaceWidth = if (space != null) {
                                space.toPx()
                            } else {
                                layout.dividerDrawableVertical?.intrinsicWidth ?: 0
                            }
                            // With three columns and a 10 px gap, there are two gaps, so
                            // spaceTotal is 20.
                            val spaceTotal = (childInfo.columnNum - 1) * spaceWidth
                            val widthEntity = FlexboxLayoutUtils.ShowWidthEntity(layout, childInfo, spaceTotal)
                            // If the show width comes out at 320 px, each item gets (320 /
                            // 3).toInt() = 106 px.
                            val itemWidth =
                                (childInfo.getShowWidth(widthEntity).toFloat() / childInfo.columnNum).toInt()
                            // heightScale acts as a width-to-height ratio: a 106 px width with a
                            // scale of 2 gives a height of 53 px.
                            val itemHeight = childInfo.heightScale?.let {
                                (itemWidth / it.toFloat()).toInt()
                            }
                            // Only views that aren't yet children are sized and added here, so
                            // children already in the layout keep their earlier layout params.
                            visibleList.asSequence().filter { !layout.children.contains(it) }.forEach { view ->
                                val params = view.layoutParams as? FlexboxLayout.LayoutParams
                                    ?: FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                // Setting the same min and max width fixes every item at exactly
                                // one column's width.
                                params.setMaxWidth(itemWidth)
                                params.setMinWidth(itemWidth)
                                if (itemHeight != null) {
                                    params.setMinHeight(itemHeight)
                                    params.setMaxHeight(itemHeight)
                                }
                                view.layoutParams = params
                                (view.parent as? ViewGroup)?.removeView(view)
                                layout.addView(view)
                            }
                        }
                    }
                }
                layout.setTag(UtilsR.id.global_layout_listener, listener)
                layout.viewTreeObserver.addOnGlobalLayoutListener(listener)
                // Firing the callback at once sizes an already laid-out layout without waiting for
                // the next layout pass.
                layout.viewTreeObserver.dispatchOnGlobalLayout()
            }
        }
    }

    override fun isForViewType(t: SbpHomeAdapterInf, position: Int): Boolean =
        t is SbpHomeFlexForOrderEntity

    override fun MyBaseViewHolder<SbpHomeAdapterInf>.initHolder() {

    }

}
