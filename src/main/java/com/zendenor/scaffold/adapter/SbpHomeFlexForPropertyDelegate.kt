/*
 * Renders a home-page property section: a title, an optional "more" link and one SbpPropertyButton
 * per tab, with each button placed into one of three FlexboxLayouts by its tab type. initHolder
 * sets up the more-click once per holder, and bindHolder fills the views on every bind. bindHolder
 * takes the current children of flexboxLayout as buttons and adds new ones when there are too few.
 * It then hands each button to addPercentView, which returns early when a layout already shows the
 * same views. Otherwise addPercentView sizes and attaches them in a global-layout listener that is
 * tracked in a view tag, keeping one pending listener per layout.
 */
package com.zendenor.scaffold.adapter

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.view.children
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.widget.SbpPropertyButton
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.ui.FlexBoxPercentBean
import com.zendenor.utils.ui.FlexBoxPercentItemBean
import com.zendenor.utils.ui.FlexboxLayoutUtils
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setTriggerDelay
import com.google.android.flexbox.FlexboxLayout
import kotlin.math.abs

internal class SbpHomeFlexForPropertyDelegate : MultiAdapterDelegateAbs<SbpHomeAdapterInf>(R.layout.scaffold_adapter_sbp_home_property) {
    /**
     * Only SbpHomeFlexForPropertyEntity items are drawn by this delegate.
     */
    override fun isForViewType(t: SbpHomeAdapterInf, position: Int): Boolean = t is SbpHomeFlexForPropertyEntity

    override fun MyBaseViewHolder<SbpHomeAdapterInf>.initHolder() {
        //展开更多
        val tvMore = findCachedView<TextView>(R.id.tvMore)
        setTriggerDelay(tvMore, delay = 600L)
        tvMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (tvMore.clickEnable()) {
                    // The holder's bean is read when the click happens, not when the listener is
                    // set, so a recycled holder acts on the item it is bound to now. Any other
                    // bean type makes the click do nothing.
                    val entity = this@initHolder.bean as? SbpHomeFlexForPropertyEntity
                    entity?.moreClick?.invoke(this@SbpHomeFlexForPropertyDelegate.context)
                }
            }
        })
    }

    override fun MyBaseViewHolder<SbpHomeAdapterInf>.bindHolder(t: SbpHomeAdapterInf, pos: Int, payload: String?) {
        //处理tab数据
        val flexboxLayout = findCachedView<FlexboxLayout>(R.id.flexboxLayout)
        val flexboxLayoutLeft = findCachedView<FlexboxLayout>(R.id.flexboxLayoutLeft)
        val flexboxLayoutRight = findCachedView<FlexboxLayout>(R.id.flexboxLayoutRight)
        val entity = bean as? SbpHomeFlexForPropertyEntity
        entity?.let { propertyEntity ->
            setText2(R.id.tvTitle, propertyEntity.title)
            setText2(R.id.tvMore, propertyEntity.more)
            // INVISIBLE rather than GONE keeps the link's space in the header when more is null or
            // blank.
            show(R.id.tvMore, !propertyEntity.more.isNullOrBlank(), View.INVISIBLE)
            propertyEntity.list.let { tabList ->
                val childList = flexboxLayout.getViewList<View>()
                val chooseList = mutableListOf<View>()
                if (tabList.isNotEmpty()) {
                    //子布局不够时补足
                    val diff = tabList.size - childList.size
                    if (diff > 0) {
                        for (pos in 0 until diff) {
                            childList.add(SbpPropertyButton(this@SbpHomeFlexForPropertyDelegate.context))
                        }
                    }
                    //列表数量够了，但是要隐藏的按钮放在队尾
                    if (diff < 0) {
                        for (pos in 0 until abs(diff)) {
                            childList.getOrNull(childList.size - 1 - pos)?.visibility = View.GONE
                        }
                    }
                    //显示，同时获取要显示的按钮列表
                    for (i in 0 until tabList.size) {
                        // After padding, childList has at least tabList.size entries, so this
                        // index is in range. Each child used here must be a SbpPropertyButton for
                        // the cast below.
                        val child = childList[i]
                        val tab = tabList[i]
                        val view = child as SbpPropertyButton
                        // The tab's own numMaxSize is overwritten with 30 before it is copied into
                        // the button entity, so the tab object is changed too.
                        tab.numMaxSize = 30
                        val buttonEntity = SbpPropertyButton.Entity(
                            tab.type,
                            tab.name,
                            tab.num,
                            tab.finishTime,
                            tab.imageRes,
                            tab.numMaxSize,
                            tab.covertNum,
                            tab.resetNumStyle,
                            tab.resetNameStyle,
                            25,
                            14, tab.click
                        )
                        view.setData(buttonEntity)
                        view.updateData(buttonEntity)
                        // The number view is forced to full width, and params are created when it
                        // has none yet.
                        view.setNumStyle { tvNum: ClaRoundTextView ->
                            val params = tvNum.layoutParams
                                ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT
                            tvNum.layoutParams = params
                        }
                        // PROPERTY_TOTAL goes to the main layout at percent 100. OPERATE and
                        // SERVICE go to the left and right layouts with -1, which addPercentView
                        // treats as no flex basis. Other types are not placed, but they are still
                        // made visible below.
                        when (tab.type) {
                            SbpHomeItemType.PROPERTY_TOTAL -> addPercentView(flexboxLayout, FlexBoxPercentBean().apply {
                                columnNum = 1f
                                viewList = mutableListOf(FlexBoxPercentItemBean(100f, view))
                            })
                            SbpHomeItemType.PROPERTY_OPERATE -> addPercentView(flexboxLayoutLeft, FlexBoxPercentBean().apply {
                                columnNum = 1f
                                viewList = mutableListOf(FlexBoxPercentItemBean(-1f, view))
                            })
                            SbpHomeItemType.PROPERTY_SERVICE -> addPercentView(flexboxLayoutRight, FlexBoxPercentBean().apply {
                                columnNum = 1f
                                viewList = mutableListOf(FlexBoxPercentItemBean(-1f, view))
                            })
                            else -> {}
                        }
                        child.visibility = View.VISIBLE
                        chooseList.add(child)
                    }
                }
            }
        }
    }

    //先从缓存取控件，没有再查找并放入缓存
    private inline fun <reified V : View> MyBaseViewHolder<SbpHomeAdapterInf>.findCachedView(id: Int): V {
        // A cache hit skips findViewById. A cached view of a different type casts to null and
        // falls through to a fresh lookup.
        val cached = viewCache[id] as? V
        if (cached != null) {
            return cached
        }
        // The lookup is synchronized on itemView. The !! throws when the id is not in this item's
        // layout, so callers must pass ids that exist.
        return synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }!!
    }

    //按百分比把按钮放进布局，子布局没有变化时不重新布局
    private fun addPercentView(layout: FlexboxLayout, bean: FlexBoxPercentBean) {
        // Fast path: with the same count, the same views in the same order and matching
        // visibility, nothing is re-laid out. Since bindHolder passes one view per call, this
        // compares that view with the layout's single child.
        if (bean.viewList.size == layout.childCount) {
            try {
                var changed = false
                for (index in 0 until bean.viewList.size) {
                    val percentView = bean.viewList[index].percentView
                    val childAt = layout.getChildAt(index)
                    if (percentView != childAt || percentView.visibility != childAt.visibility) {
                        changed = true
                        break
                    }
                }
                if (!changed) {
                    return
                }
            } catch (e: Throwable) {
                //比较出错时照常重新布局
            }
        }
        val viewList = bean.viewList
        // An empty list clears the layout and registers no listener.
        if (viewList.isEmpty()) {
            layout.removeAllViews()
            return
        }
        val listenerId = com.zendenor.utils.R.id.global_layout_listener
        // Only one pending listener per layout is registered, tracked in a view tag: a new one
        // takes the place of the earlier one and runs it first, so no call's views are lost.
        val oldListener = layout.getTag(listenerId) as? ViewTreeObserver.OnGlobalLayoutListener
        if (oldListener != null) {
            layout.viewTreeObserver.removeOnGlobalLayoutListener(oldListener)
            layout.setTag(listenerId, null)
        }
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //等布局有宽度后再计算
                if (layout.parent == null || layout.width <= 0) {
                    return
                }
                // The replaced listener belongs to the same layout, so its width check passes now
                // too. It adds its own views before this call's views.
                oldListener?.onGlobalLayout()
                layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                layout.setTag(listenerId, null)
                val space = bean.space
                // With no explicit space, the vertical divider's intrinsic width is the gap, or 0
                // when there is no divider.
                val spaceSize = if (space != null) {
                    dpToPx(space)
                } else {
                    layout.dividerDrawableVertical?.intrinsicWidth ?: 0
                }
                // Example: columnNum 3 and spaceSize 8 give a dividerWidth of 16. With columnNum
                // 1, as bindHolder passes, it is 0.
                val dividerWidth = (bean.columnNum - 1) * spaceSize
                val showWidthEntity = FlexboxLayoutUtils.ShowWidthPercentEntity(layout, bean, dividerWidth)
                val showWidth = bean.getShowWidth.invoke(showWidthEntity).toFloat()
                // Example: showWidth 300 and columnNum 1 give itemWidth 300. A heightScale of 2
                // then gives itemHeight 150. A null heightScale leaves height unconstrained.
                val itemWidth = (showWidth / bean.columnNum).toInt()
                val itemHeight = bean.heightScale?.let { (itemWidth / it.toFloat()).toInt() }
                // Views already in this layout are skipped, so they keep their current params and
                // position.
                viewList.asSequence()
                    .filter { !layout.children.contains(it.percentView) }
                    .forEach { item ->
                        val params = item.percentView.layoutParams as? FlexboxLayout.LayoutParams
                            ?: FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        params.setMaxWidth(itemWidth)
                        params.setMinWidth(itemWidth)
                        if (itemHeight != null) {
                            params.setMinHeight(itemHeight)
                            params.setMaxHeight(itemHeight)
                        }
                        // Percent -1 keeps the fixed itemWidth. Any other value sets a flex basis,
                        // starts a new line and raises the max width to the full showWidth.
                        if (item.percent != -1f) {
                            params.setFlexBasisPercent(item.percent)
                            params.setWrapBefore(true)
                            params.setMaxWidth(showWidth.toInt())
                        }
                        item.percentView.layoutParams = params
                        (item.percentView.parent as? ViewGroup)?.removeView(item.percentView)
                        // The view is detached from any previous parent first, because addView
                        // refuses a view that already has one.
                        layout.addView(item.percentView)
                    }
            }
        }
        // The tag is set before dispatching, so a later call can find and replace this listener if
        // the layout still has no width.
        layout.setTag(listenerId, listener)
        layout.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // Dispatching right away runs the listener at once when the layout is already measured. If
        // not, it waits for the next real layout pass.
        layout.viewTreeObserver.dispatchOnGlobalLayout()
    }
}
