/*
 * Sizes the views in list as equal-width grid cells inside a FlexboxLayout once the host view is
 * first measured. The single layout pass removes surplus children, computes one cell width and an
 * optional height from the bean, then applies them to each selected view and re-adds it to layout.
 */
package com.zendenor.utils.ui

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.zendenor.utils.R
import com.zendenor.utils.app.toPx
import com.google.android.flexbox.FlexboxLayout
import androidx.core.view.children

/* CALL BACK 监听当前布局计算列数*/
internal class ChildItemLayoutListener(
    private val view: View, private val layout: FlexboxLayout,
    private val list: List<View>, private val  bean: FlexBoxChildItemBean
) :  ViewTreeObserver.OnGlobalLayoutListener {


    override fun onGlobalLayout() {
        // Until the view is attached and has a nonzero width, the listener stays registered and
        // waits for a later layout pass.
        if (view.parent != null && view.width > 0) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this)
            view.setTag(R.id.global_layout_listener, null)

            //开始自动填充子控件
            if (layout.childCount-list.size>0){
                // toList copies the matches first, so removing views does not change the live
                // children sequence while it is being walked.
                layout.children.filter(AddItemView1Predicate(list)).toList().forEach {
                    layout.removeView(it)
                }
            }
            val dividerWidth = bean.space?.let { toPx(it) } ?: (layout.dividerDrawableVertical?.intrinsicWidth ?: 0)
            val showWidthEntity = FlexboxLayoutUtils.ShowWidthEntity(
                layout,bean,(dividerWidth * (bean.columnNum - 1)).toFloat())
            //计算每个子控件的应该展示宽高
            val childWidth =
                (bean.getShowWidth(showWidthEntity) / bean.columnNum.toFloat()).toInt()
            // Example: a show width of 1000 px over 3 columns gives 333 px per cell, and a
            // heightScale of 3 would then give a height of 111.
            val resultHeight = bean.heightScale?.let { (childWidth / it).toInt() }
            //设置均等宽高
            list.asSequence().filter(AddItemView1Predicate2(layout)).forEach {
                (it.layoutParams as? FlexboxLayout.LayoutParams
                    ?: FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
                    width = childWidth //宽
                    minWidth = width  //最小宽度 等于 宽度
                    resultHeight?.let {
                        height = it //根据宽高比例 计算高度
                        minHeight = it //同上
                    }
                }.let { layoutParams ->
                    it.layoutParams = layoutParams
                    (it.parent as? ViewGroup)?.removeView(it)
                    // Any earlier parent is dropped first, because addView rejects a child that
                    // still has a parent.
                    layout.addView(it)
                }
            }
        }
    }
}
