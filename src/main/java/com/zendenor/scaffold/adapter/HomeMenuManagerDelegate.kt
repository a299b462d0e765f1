/*
 * Renders a menu section of a multi-type list as a title plus a grid of MenuCenterButton views in
 * a FlexboxLayout, four per row. Binding reuses the buttons already in the layout, creates more
 * when the item list grows, hides extras when it shrinks, then binds each button to one
 * HomeMenuAuthBean and sets its edit badge. Sizing and attaching happen later in a global layout
 * listener kept in a view tag, so each layout has at most one pending listener. Clicks either jump
 * or call collect, decided by isEdit when the click happens.
 */
package com.zendenor.scaffold.adapter

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.zendenor.base.entity.HomeMenuAdapterInf
import com.zendenor.base.utils.defaultSpacing
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.scaffold.bean.HomeMenuEntity
import com.zendenor.scaffold.widget.MenuCenterButton
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.color
import com.zendenor.utils.app.toPx
import com.zendenor.utils.ui.FlexBoxChildItemBean
import com.zendenor.utils.ui.FlexboxLayoutUtils
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.toggleVisible
import com.google.android.flexbox.FlexboxLayout
import kotlin.math.abs

/**
 * The lambdas are called at bind or click time, so a change in edit state shows after a rebind or
 * on the next click without a new delegate; the defaults mean never editing, nothing collected,
 * and collect does nothing.
 */
class HomeMenuManagerDelegate(
    private val isEdit: () -> Boolean = { false },
    private val hasCollected: (HomeMenuAuthBean) -> Boolean = { false },
    private val collect: (HomeMenuAuthBean) -> Unit = {},
) : MultiAdapterDelegateAbs<HomeMenuAdapterInf>(layoutRes = R.layout.scaffold_adapter_sbp_home_flex_wrap_for_order) {

    override fun MyBaseViewHolder<HomeMenuAdapterInf>.initHolder() {
        //先取缓存的view，没有再findViewById并缓存
        val flexLayoutId = R.id.flexLayout
        // The layout is read from the holder's views cache and only looked up and stored on a
        // miss; the !! throws if the item layout has no R.id.flexLayout.
        val flexLayout = (views[flexLayoutId] as? FlexboxLayout
            ?: synchronized(itemView) {
                itemView.findViewById<FlexboxLayout>(flexLayoutId)?.also { views[flexLayoutId] = it }
            })!!
        // Only top and bottom padding is set, so the full width stays available for the four
        // columns.
        flexLayout.setPadding(0, defaultSpacing(), 0, defaultSpacing())
        flexLayout.setBackgroundColor(color(R.color.transparent))
    }

    override fun MyBaseViewHolder<HomeMenuAdapterInf>.bindHolder(
        t: HomeMenuAdapterInf,
        pos: Int,
        payload: String?,
    ) {
        //先取缓存的view，没有再findViewById并缓存
        val flexLayoutId = R.id.flexLayout
        val flexLayout = (views[flexLayoutId] as? FlexboxLayout
            ?: synchronized(itemView) {
                itemView.findViewById<FlexboxLayout>(flexLayoutId)?.also { views[flexLayoutId] = it }
            })!!
        (bean as? HomeMenuEntity)?.also { menuEntity ->
            setText2(
                R.id.tvTitle,
                menuEntity.title
            )

            // With an empty list nothing is added to showList, which sends the code below into the
            // branch that clears the layout.
            val mBeanList: List<HomeMenuAuthBean> = menuEntity.items
            // These existing views are the pool; new buttons are only added to this list here and
            // reach the layout later, in the layout listener.
            val oldList: MutableList<View> = getViewList(flexLayout)
            val showList: MutableList<View> = mutableListOf()
            if (mBeanList.isNotEmpty()) {
                // For example, 6 items over 4 old views gives diff 2 and two new buttons; 3 items
                // over 5 old views gives diff -2 and hides indices 4 and 3.
                val diff = mBeanList.size - oldList.size
                //【增】
                if (diff > 0) {
                    for (i in 0 until diff) {
                        oldList.add(
                            MenuCenterButton(this@HomeMenuManagerDelegate.context).apply {
                                // These ConstraintLayout params are not FlexboxLayout params, so
                                // the layout listener replaces them with fixed-size ones before
                                // adding the view.
                                layoutParams =
                                    ConstraintLayout.LayoutParams(
                                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                                    ).apply {
                                        matchConstraintPercentWidth = 0.25f
                                    }
                                id = View.generateViewId()
                                setTriggerDelay(600)
                                setOnClickListener {
                                    if (clickEnable()) {
                                        (it as MenuCenterButton).apply {
                                            // In edit mode the bound entity goes to collect, and a
                                            // button with no entity does nothing.
                                            if (!isEdit()) {
                                                jump()
                                            } else {
                                                entity?.also { bizEntity ->
                                                    collect.invoke(
                                                        bizEntity
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                    }
                }
                //【减】
                if (diff < 0) {
                    for (i in 0 until abs(diff)) {
                        // Hides from the end of the pool backwards, so the first views stay in use
                        // for the current items.
                        val findIndex = oldList.size - 1 - i
                        if (findIndex >= 0) {
                            oldList[findIndex].visibility = View.GONE
                        }
                    }
                }
                //【更新&显示【也就是扩容了几个之后，自己之前的数据也要去更新】】】
                var index = 0
                // After growth the pool is at least as large as the item list, so oldList[index]
                // is in range; the cast throws if a pooled view is not a MenuCenterButton.
                while (index < mBeanList.size) {
                    val menuButton = oldList[index]
                    val menuBean = mBeanList[index]
                    (menuButton as MenuCenterButton).apply {
                        bind(menuBean)
                        //是否显示编辑 逻辑在内部
                        resetStatus {
                            // The badge is hidden outside edit mode; in edit mode a collected item
                            // shows a minus, and an uncollected one shows a plus only while
                            // hasCollected is false for it.
                            if (!isEdit()) {
                                it.toggleVisible(false)
                            } else {
                                if (menuBean.isCollect()) {
                                    //已收藏，显示-号
                                    it.toggleVisible(true)
                                    it.setImageResource(R.mipmap.base_ic_reduce)
                                } else {
                                    //未收藏，显示+号，已添加不显示
                                    it.toggleVisible(
                                        !hasCollected(
                                            menuBean
                                        )
                                    )
                                    it.setImageResource(R.mipmap.base_ic_add)
                                }
                            }

                        }
                    }
                    // Needed because a view hidden by an earlier shrink is reused here and must be
                    // shown again.
                    menuButton.visibility = View.VISIBLE
                    showList.add(menuButton)
                    index++
                }
            }
            // A heightScale of 1.0 makes each cell as tall as it is wide.
            FlexBoxChildItemBean().apply {
                columnNum = 4f
                viewList = showList
                heightScale = 1.0f
            }.also {
                val showViewListWhole = it.viewList.filter { view -> view.visibility == View.VISIBLE }
                // With nothing to show, any pending listener is cancelled so it cannot add views
                // back after the layout is cleared.
                if (showViewListWhole.isEmpty()) {
                    (flexLayout.getTag(com.zendenor.utils.R.id.global_layout_listener) as? ViewTreeObserver.OnGlobalLayoutListener)
                        ?.let { pending -> flexLayout.viewTreeObserver.removeOnGlobalLayoutListener(pending) }
                    flexLayout.setTag(com.zendenor.utils.R.id.global_layout_listener, null)
                    flexLayout.removeAllViews()
                } else {
                    //region 显示view并调整出正确的width,height
                    val tagKey = com.zendenor.utils.R.id.global_layout_listener
                    var mGlobalLayoutListener =
                        flexLayout.getTag(tagKey) as? ViewTreeObserver.OnGlobalLayoutListener
                    // A listener left by an earlier bind holds an outdated view list, so it is
                    // removed before the new one is registered.
                    if (mGlobalLayoutListener != null) {
                        flexLayout.viewTreeObserver.removeOnGlobalLayoutListener(
                            mGlobalLayoutListener!!
                        )
                        flexLayout.setTag(tagKey, null)
                    }
                    mGlobalLayoutListener =
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                //等布局挂载并测量出宽度后再处理
                                if (flexLayout.parent != null && flexLayout.width > 0) {
                                    // The listener is one-shot: it removes itself only once the
                                    // layout is attached and has a width, and otherwise waits for
                                    // a later layout pass.
                                    flexLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    flexLayout.setTag(tagKey, null)
                                    // Removes the views hidden by a shrink, because they are not
                                    // in the current list.
                                    if (flexLayout.childCount - showViewListWhole.size > 0) {
                                        flexLayout.children.filter { !showViewListWhole.contains(it) }
                                            .toList().forEach { flexLayout.removeView(it) }
                                    }

                                    // The gap comes from the bean's space in px, else the width of
                                    // the vertical divider, else 0; with four columns the total
                                    // spacing is three gaps.
                                    val targetSpacing = it.space?.toPx()
                                        ?: flexLayout.dividerDrawableVertical?.intrinsicWidth ?: 0
                                    val totalSpacing: Float =
                                        (it.columnNum - 1).times(
                                            targetSpacing
                                        )

                                    val entity =
                                        FlexboxLayoutUtils.ShowWidthEntity(
                                            layout = flexLayout,
                                            bean = it,
                                            spaceWidth = totalSpacing
                                        )
                                    // Cell width is the usable width divided by the column count;
                                    // for example, a result of 1000 from getShowWidth gives 250 px
                                    // per button.
                                    val sizeWidth: Int =
                                        (it.getShowWidth(entity).toFloat() / it.columnNum).toInt()

                                    // With heightScale 1.0 a 250 px width gives a 250 px height; a
                                    // null scale leaves the height unconstrained.
                                    val sizeHeight: Int? =
                                        it.heightScale?.let { scale -> (sizeWidth / scale.toFloat()).toInt() }
                                    // Only views not yet in the layout get sized and added, so
                                    // children already attached keep the size they were given
                                    // before.
                                    showViewListWhole.asSequence().filter { !flexLayout.children.contains(it) }
                                        .forEach { view ->
                                            var mLayoutParams =
                                                view.layoutParams as? FlexboxLayout.LayoutParams
                                            // New buttons still carry ConstraintLayout params, so
                                            // the cast yields null and fresh wrap-content params
                                            // are built.
                                            if (mLayoutParams == null) {
                                                mLayoutParams = FlexboxLayout.LayoutParams(
                                                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                                                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                                                )
                                            }
                                            // Equal min and max width fix each button at exactly
                                            // one column.
                                            mLayoutParams.setMaxWidth(sizeWidth)
                                            mLayoutParams.setMinWidth(sizeWidth)
                                            sizeHeight?.also { height ->
                                                mLayoutParams.setMinHeight(height)
                                                mLayoutParams.setMaxHeight(
                                                    sizeHeight
                                                )
                                            }
                                            view.layoutParams = mLayoutParams
                                            (view.parent as? ViewGroup)?.removeView(view)
                                            // The view is first detached from any other parent,
                                            // because addView would fail for a view that still has
                                            // one.
                                            flexLayout.addView(view)
                                        }
                                }
                            }

                        }
                    // Storing the listener as a tag lets the next bind or the empty case find and
                    // remove it.
                    flexLayout.setTag(tagKey, mGlobalLayoutListener)
                    flexLayout.viewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener)
                    //调用这个后全局监听立马有效，但是触发次数不确定，不能单独依赖这个方法获取view的宽高
                    flexLayout.viewTreeObserver.dispatchOnGlobalLayout()
                    //endregion
                }
            }
        }
    }

    // Only HomeMenuEntity items use this delegate; bindHolder quietly skips any other bean.
    override fun isForViewType(t: HomeMenuAdapterInf, position: Int): Boolean =
        t is HomeMenuEntity
}
