/*
 * Binds a home-list row that shows a title above a grid of service buttons inside a FlexboxLayout,
 * reusing button views across binds. initHolder sets the layout's side padding, and bindHolder
 * matches the pool of ServiceCenterButton views to itemList, hides the surplus, and binds each
 * entry together with its status icon. Sizing and attaching the views is left to
 * ItemLayoutListener, which is registered on the layout's ViewTreeObserver and kept in its tag so
 * that the next bind can detach it first. The constructor callbacks decide icon state and click
 * behaviour.
 */
package com.zendenor.scaffold.adapter

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.base.utils.horizontalPadding
import com.zendenor.base.widget.ServiceCenterButton
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeFlexForServiceEntity
import com.zendenor.utils.R as UtilsR
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.ui.FlexBoxChildItemBean
import com.zendenor.utils.ui.FlexboxLayoutUtils
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setVisibleIf
import com.google.android.flexbox.FlexboxLayout
import kotlin.math.abs

/**
 * isEdit is read when status icons are bound and again on every click, hasCollected chooses
 * whether the add icon shows, and collect receives the entity clicked while in edit mode.
 */
class SbpHomeFlexForServiceDelegate(
    private val isEdit: () -> Boolean = { false },
    private val hasCollected: (ServiceCenterBtnEntity) -> Boolean = { false },
    private val collect: (ServiceCenterBtnEntity) -> Unit = {}
) : MultiAdapterDelegateAbs<SbpHomeAdapterInf>(R.layout.scaffold_adapter_sbp_home_flex_wrap_for_order) {

    override fun MyBaseViewHolder<SbpHomeAdapterInf>.initHolder() {
        // Cached view lookup, falling back to findViewById on the item view
        val flexLayout = (viewCache[R.id.flexLayout] as? FlexboxLayout) ?: synchronized(itemView) {
            itemView.findViewById<FlexboxLayout>(R.id.flexLayout)?.also { viewCache[R.id.flexLayout] = it }
        }
        flexLayout!!.run {
            // Only the left and right padding are replaced; the existing top and bottom padding
            // are kept.
            setPadding(horizontalPadding(), paddingTop, horizontalPadding(), paddingBottom)
        }
    }

    override fun MyBaseViewHolder<SbpHomeAdapterInf>.bindHolder(t: SbpHomeAdapterInf, pos: Int, payload: String?) {
        val flexLayout = (viewCache[R.id.flexLayout] as? FlexboxLayout) ?: synchronized(itemView) {
            itemView.findViewById<FlexboxLayout>(R.id.flexLayout)?.also { viewCache[R.id.flexLayout] = it }
        }
        flexLayout!!.run {
            (this@bindHolder.bean as? SbpHomeFlexForServiceEntity)?.run {
                this@bindHolder.setText2(R.id.tvTitle, title)
                val flexBean = itemList.run {
                    // childList must be mutable because new buttons are appended to it below.
                    val childList = getViewList<View>()
                    val showList = mutableListOf<View>()
                    if (isNotEmpty()) {
                        (size - childList.size).apply {
                            if (this > 0) {
                                repeat(this) {
                                    // New buttons are only added to childList here; they reach the
                                    // layout later, when ItemLayoutListener adds them.
                                    childList.add(ServiceCenterButton(this@SbpHomeFlexForServiceDelegate.context).apply {
                                        setOnClickListener {
                                            // Edit mode is checked when the click happens, so the
                                            // same button either jumps or passes its entity to
                                            // collect.
                                            if (!this@SbpHomeFlexForServiceDelegate.isEdit.invoke()) (it as ServiceCenterButton).jump()
                                            else (it as ServiceCenterButton).entity?.let { entity -> collect.invoke(entity) }
                                        }
                                    })
                                }
                            } else if (this < 0) {
                                repeat(abs(this)) {
                                    // Counting back from the end hides the trailing views: with 5
                                    // views and 2 to hide, indices 4 and 3.
                                    childList.getOrNull(childList.size - 1 - it)?.visibility = View.GONE
                                }
                            }
                        }
                        // Only the first size views are bound, made visible and placed in
                        // showList; hidden extras stay out of it.
                        for (index in 0 until size) {
                            val child = childList[index]
                            val item = this[index]
                            (child as ServiceCenterButton).run {
                                bind(item)
                                resetStatus(object : (ImageView) -> Unit {
                                    override fun invoke(ivStatus: ImageView) {
                                        // Outside edit mode the icon is hidden; in edit mode, a
                                        // selected item shows the reduce icon, and any other item
                                        // shows the add icon only while hasCollected is false.
                                        when {
                                            !isEdit() -> ivStatus.setVisibleIf(false)
                                            item.isSelect -> ivStatus.run {
                                                setVisibleIf(true)
                                                setImageResource(R.mipmap.base_ic_reduce)
                                            }

                                            else -> ivStatus.run {
                                                setVisibleIf(!hasCollected.invoke(item))
                                                setImageResource(R.mipmap.base_ic_add)
                                            }
                                        }
                                    }
                                })
                            }
                            child.visibility = View.VISIBLE
                            showList.add(child)
                        }
                    }
                    FlexBoxChildItemBean().apply {
                        // The buttons are laid out in four columns.
                        columnNum = 4f
                        viewList = showList
                    }
                }
                // An empty list (for example, an empty itemList) detaches any pending listener and
                // clears the layout, so no stale buttons remain.
                when (val visibleList = flexBean.viewList.filter { it.isVisible }) {
                    emptyList<View>() -> {
                        (getTag(UtilsR.id.global_layout_listener) as? ViewTreeObserver.OnGlobalLayoutListener)?.run {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                            setTag(UtilsR.id.global_layout_listener, null)
                        }
                        removeAllViews()
                    }

                    else -> {
                        (getTag(UtilsR.id.global_layout_listener) as? ViewTreeObserver.OnGlobalLayoutListener)?.run {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                            setTag(UtilsR.id.global_layout_listener, null)
                        }
                        ItemLayoutListener(
                            flexLayout,
                            flexLayout,
                            visibleList,
                            flexBean
                        ).apply {
                            setTag(UtilsR.id.global_layout_listener, this)
                        }.run {
                            viewTreeObserver.addOnGlobalLayoutListener(this)
                            // The immediate dispatch applies sizing at once if the layout is
                            // already attached and measured; otherwise the listener waits for a
                            // later layout pass.
                            viewTreeObserver.dispatchOnGlobalLayout()
                        }
                    }
                }
            }
        }
    }

    override fun isForViewType(t: SbpHomeAdapterInf, position: Int): Boolean = t is SbpHomeFlexForServiceEntity

    // Lays the visible items out in equal-width columns once the layout has been measured.
    private class ItemLayoutListener(
        private val target: View,
        private val layout: FlexboxLayout,
        private val list: List<View>,
        private val bean: FlexBoxChildItemBean
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Work waits until the view is attached and has a width; the listener then unregisters
            // itself, so sizing runs only once per bind.
            if (target.parent != null && target.width > 0) {
                target.apply {
                    viewTreeObserver.removeOnGlobalLayoutListener(this@ItemLayoutListener)
                    setTag(UtilsR.id.global_layout_listener, null)
                }
                // Children not in the visible list, such as buttons hidden by a smaller itemList,
                // are removed from the layout.
                if (layout.childCount - list.size > 0) {
                    layout.children
                        .filter { it !in list }
                        .toList()
                        .forEach { layout.removeView(it) }
                }
                // The gaps between columns, (columnNum − 1) × gap, are passed to getShowWidth. The
                // gap is bean.space in dp, else the vertical divider's width, else 0; with 4
                // columns and a 10px gap that is 30px. The result is split evenly, so 428 gives
                // 107 per item.
                val itemWidth = (bean.getShowWidth(
                    FlexboxLayoutUtils.ShowWidthEntity(layout, bean, bean.columnNum.run {
                        minus(1) * (bean.space?.dp2px() ?: layout.dividerDrawableVertical?.intrinsicWidth ?: 0)
                    }
                    )
                ).toFloat() / bean.columnNum).toInt()
                // heightScale is width divided by height; with itemWidth 107 and scale 0.5 the
                // height is 214. If it is null, the height is left unconstrained.
                val itemHeight = bean.heightScale?.run {
                    (itemWidth / toFloat()).toInt()
                }
                // Only views that are not yet children get fixed sizes and are added; views
                // already in the layout keep their earlier params.
                list.asSequence().filter { it !in layout.children }.forEach { item ->
                    val params = item.layoutParams as? FlexboxLayout.LayoutParams ?: FlexboxLayout.LayoutParams(
                        WRAP_CONTENT, WRAP_CONTENT
                    )
                    params.apply {
                        setMaxWidth(itemWidth)
                        setMinWidth(itemWidth)
                        itemHeight?.let {
                            setMinHeight(itemHeight)
                            setMaxHeight(itemHeight)
                        }
                    }
                    item.layoutParams = params
                    (item.parent as? ViewGroup)?.removeView(item)
                    layout.addView(item)
                }
            }
        }
    }
}
