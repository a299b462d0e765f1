/*
 * Renders a home list item that shows a titled two-column grid of enterprise service entries with
 * an optional "more" link. initHolder sets up the flex layout and the link once per holder.
 * bindHolder reuses EnterpriseServiceItemView children and binds each one to an entry. It leaves
 * sizing to a global layout listener, because item widths depend on the measured layout width.
 * That listener is kept in a view tag on the flex layout so each bind can unregister the one left
 * by the previous bind.
 */
package com.zendenor.scaffold.adapter

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.view.children
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.utils.RouterJump
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.bean.HomeEnterpriseServiceBean
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.scaffold.widget.EnterpriseServiceItemView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getColorInt
import com.zendenor.utils.app.toPx
import com.zendenor.utils.ui.FlexBoxChildItemBean
import com.zendenor.utils.ui.FlexboxLayoutUtils
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.drawableRes
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setTextStyle
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisibleOrGone
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import kotlin.math.abs

internal class EnterpriseServiceDelegate : MultiAdapterDelegateAbs<HomeAdapterBean>(R.layout.scaffold_adapter_home_flex_with_title) {

    override fun MyBaseViewHolder<HomeAdapterBean>.initHolder() {
        bindTopRoundView(itemView)
        val viewMore = findCachedView<TextView>(R.id.tvMore)!!
        val flexLayout = findCachedView<FlexboxLayout>(R.id.flexLayout)!!
        with(flexLayout) {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
            setDividerDrawable(drawableRes(R.drawable.base_flex_divider_w11_h11))
        }
        viewMore.setTriggerDelay(600)

        viewMore.setOnClickListener {
            // Navigation happens only when clickEnable returns true, and no extra data is passed
            // to the opened page.
            if (viewMore.clickEnable()) {
                RouterJump.instance.launchEnterpriseServiceAty(this@EnterpriseServiceDelegate.context, null)
            }
        }
    }

    private fun bindTopRoundView(viewRoot: View) {
        // The cast requires the item layout's root to be a ClaRoundConstraintLayout, and any other
        // root throws ClassCastException here; in the new style the background is made
        // transparent, otherwise it stays as inflated.
        val roundLayout = viewRoot as ClaRoundConstraintLayout
        if (ScaffoldHelper.isNewStyle()) {
            roundLayout.setClaBackground {
                bgColor = getColorInt(R.color.transparent)
            }
        }
    }

    /**
     * Looks up a child view of the item, caching it in the holder's view cache.
     */
    private inline fun <reified V : View> MyBaseViewHolder<HomeAdapterBean>.findCachedView(id: Int): V? {
        (viewCache[id] as? V)?.let { return it }
        // A null lookup is not cached, so a missing id is searched again on every call and the
        // callers' !! then throws.
        synchronized(itemView) {
            val view = itemView.findViewById<V>(id) ?: return null
            viewCache[id] = view
            return view
        }
    }

    override fun MyBaseViewHolder<HomeAdapterBean>.bindHolder(
        t: HomeAdapterBean,
        pos: Int,
        payload: String?
    ) {
        val tvName = findCachedView<TextView>(R.id.tvName)!!
        val viewMore = findCachedView<TextView>(R.id.tvMore)!!
        val flexLayout = findCachedView<FlexboxLayout>(R.id.flexLayout)!!

        // Beans of any other type leave the title, link and grid untouched.
        val data = bean as? HomeEnterpriseServiceBean ?: return
        tvName.text = data.title
        if (!ScaffoldHelper.isNewStyle()) {
            tvName.setTextStyle()
        }
        viewMore.setVisibleOrGone(data.showMore, View.INVISIBLE)

        // Reuse the existing item views, adding or hiding views to match the data size
        val list = data.list
        val itemViews = flexLayout.getViewList<View>()
        val viewList = mutableListOf<View>()
        if (list.isNotEmpty()) {
            // Example: 3 entries and 5 existing views give diff -2, so views 4 and 3 are hidden
            // and views 0 to 2 are rebound. 5 entries and 3 views give diff 2, so two new views
            // are created, and they join the layout only when the listener adds them.
            val diff = list.size - itemViews.size
            if (diff > 0) {
                for (i in 0 until diff) {
                    itemViews.add(EnterpriseServiceItemView(this@EnterpriseServiceDelegate.context))
                }
            }
            if (diff < 0) {
                for (i in 0 until abs(diff)) {
                    val index = itemViews.size - 1 - i
                    if (index >= 0) {
                        itemViews[index].visibility = View.GONE
                    }
                }
            }
            // Every entry has a view by now, since the view list was grown to at least list.size.
            for (i in list.indices) {
                val child = itemViews[i]
                (child as EnterpriseServiceItemView).bind(list[i])
                child.visibility = View.VISIBLE
                viewList.add(child)
            }
        }

        val itemBean = FlexBoxChildItemBean()
        itemBean.columnNum = 2f
        itemBean.viewList = viewList
        // Each cell's height is its width divided by this ratio, so a 350 px wide cell gets 350 /
        // 2.6333334 ≈ 132.9, truncated to 132.
        itemBean.heightScale = 2.6333334f
        val showList = itemBean.viewList.filter { it.visibility == View.VISIBLE }
        // With no entries, any pending listener is dropped and the grid is cleared, so an empty
        // bean shows no leftover cells.
        if (showList.isEmpty()) {
            (flexLayout.getTag(com.zendenor.utils.R.id.global_layout_listener) as? ViewTreeObserver.OnGlobalLayoutListener)?.let {
                flexLayout.viewTreeObserver.removeOnGlobalLayoutListener(it)
            }
            flexLayout.setTag(com.zendenor.utils.R.id.global_layout_listener, null)
            flexLayout.removeAllViews()
        } else {
            val listenerKey = com.zendenor.utils.R.id.global_layout_listener
            // Removing the previous bind's listener stops it from later adding that bind's views
            // back into a recycled holder.
            val oldListener = flexLayout.getTag(listenerKey) as? ViewTreeObserver.OnGlobalLayoutListener
            if (oldListener != null) {
                flexLayout.viewTreeObserver.removeOnGlobalLayoutListener(oldListener)
                flexLayout.setTag(listenerKey, null)
            }
            // Sizes and adds the visible item views once the layout has a width
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Until the layout is attached and has a width, the listener stays registered
                    // and waits for a later layout pass.
                    if (flexLayout.parent == null || flexLayout.width <= 0) {
                        return
                    }
                    // The listener unregisters itself first so the views it adds below, which
                    // cause another layout, don't run it again.
                    flexLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    flexLayout.setTag(listenerKey, null)
                    // Children from an earlier bind that are no longer shown are removed before
                    // sizing.
                    if (flexLayout.childCount - showList.size > 0) {
                        flexLayout.children.filter { !showList.contains(it) }.toList().forEach { flexLayout.removeView(it) }
                    }
                    val space = itemBean.space
                    val spaceWidth = if (space != null) {
                        space.toPx()
                    } else {
                        flexLayout.dividerDrawableVertical?.intrinsicWidth ?: 0
                    }
                    // With two columns there is one gap, so dividerWidth equals one spaceWidth.
                    val dividerWidth = (itemBean.columnNum - 1) * spaceWidth
                    val entity = FlexboxLayoutUtils.ShowWidthEntity(flexLayout, itemBean, dividerWidth)
                    // Example: if getShowWidth returns 700, each of the 2 columns is 350 px wide.
                    val itemWidth = (itemBean.getShowWidth(entity).toFloat() / itemBean.columnNum).toInt()
                    val itemHeight = itemBean.heightScale?.let { (itemWidth / it.toFloat()).toInt() }
                    // Only views not yet in the layout receive size params; min and max are set
                    // equal so the flexbox cannot stretch or shrink them.
                    showList.asSequence().filter { !flexLayout.children.contains(it) }.forEach { view ->
                        val params = view.layoutParams as? FlexboxLayout.LayoutParams
                            ?: FlexboxLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        params.setMaxWidth(itemWidth)
                        params.setMinWidth(itemWidth)
                        if (itemHeight != null) {
                            params.setMinHeight(itemHeight)
                            params.setMaxHeight(itemHeight)
                        }
                        view.layoutParams = params
                        (view.parent as? ViewGroup)?.removeView(view)
                        // A view still attached to another parent is detached first, since addView
                        // throws for a child that already has a parent.
                        flexLayout.addView(view)
                    }
                }
            }
            flexLayout.setTag(listenerKey, listener)
            flexLayout.viewTreeObserver.addOnGlobalLayoutListener(listener)
            // Dispatching at once lets an already measured layout fill in during this bind instead
            // of waiting for the next layout pass.
            flexLayout.viewTreeObserver.dispatchOnGlobalLayout()
        }
    }

    override fun isForViewType(t: HomeAdapterBean, position: Int): Boolean = t.getType() == HomeAdapterBean.TYPE_ENTERPRISE_SERVICE
}
