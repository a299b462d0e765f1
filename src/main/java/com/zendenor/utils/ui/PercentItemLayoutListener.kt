/*
 * Sizes percentage-based flex items inside a FlexboxLayout once the host view is first measured.
 * The single layout pass derives an equal column width and an optional height from the bean, then
 * applies them to each selected item's view. For items with a percent, it switches that view to a
 * flex-basis fraction on its own line before re-adding it to layout.
 */
package com.zendenor.utils.ui

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.zendenor.utils.R
import com.zendenor.utils.app.toPx
import com.google.android.flexbox.FlexboxLayout

/* CALL BACK 监听当前布局计算列数*/
internal class PercentItemLayoutListener(
    private val view: View,
    private val bean: FlexBoxPercentBean,
    private val layout: FlexboxLayout,
    private val list: List<FlexBoxPercentItemBean>
) : ViewTreeObserver.OnGlobalLayoutListener {



    override fun onGlobalLayout() {
        // This runs only once: the listener and its tag are cleared only after the view is
        // attached and has a nonzero width.
        if (view.parent != null && view.width > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            view.setTag(R.id.global_layout_listener, null)
            bean.viewList.forEach {
                it.percentView.visibility
            }
            // The gap total counts one divider per column boundary; for example, a 10 px divider
            // over 3 columns gives 20 px.
            val dividerWidth = bean.space?.let { toPx(it) } ?: (layout.dividerDrawableVertical?.intrinsicWidth ?: 0)
            val showWidthEntity = FlexboxLayoutUtils.ShowWidthPercentEntity(
                layout, bean, (dividerWidth * (bean.columnNum - 1)).toFloat()
            )
            //计算每个子控件的应该展示宽高
            val showWidthPercentValueFitLayoutBean =
                bean.getShowWidth(showWidthEntity)
            val childWidth =
                (showWidthPercentValueFitLayoutBean / bean.columnNum.toFloat()).toInt()
            val resultHeight = bean.heightScale?.let { (childWidth / it).toInt() }
            //设置均等宽高
            list.asSequence().filter(AddPercentViewPredicate(layout)).forEach {
                (it.percentView.layoutParams as? FlexboxLayout.LayoutParams
                    ?: FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )).apply {
                    width = childWidth //宽
                    minWidth = width  //最小宽度 等于 宽度
                    resultHeight?.let {
                        height = it //根据宽高比例 计算高度
                        minHeight = it //同上
                    }
                    //percent 为 -1 时不按百分比设置宽度
                    if (it.percent!=-1F){
                        setFlexBasisPercent(it.percent)
                        isWrapBefore = true
                        width = showWidthPercentValueFitLayoutBean.toInt()
                    }
                }.let { layoutParams ->
                    it.percentView.layoutParams = layoutParams
                    (it.percentView.parent as? ViewGroup)?.removeView(it.percentView)
                    layout.addView(it.percentView)
                }
            }
        }
    }
}
