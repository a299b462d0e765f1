package com.zendenor.utils.ui

import android.view.View
import com.google.android.flexbox.FlexboxLayout

/**
 * FlexboxLayout 按列均分子控件宽度时使用的数据
 */
object FlexboxLayoutUtils {

    /**
     * 计算可显示宽度的参数
     * @param layout 父布局
     * @param bean 子控件的配置
     * @param spaceWidth 子控件之间间距的总宽度
     */
    data class ShowWidthEntity(
        val layout: FlexboxLayout,
        val bean: FlexBoxChildItemBean,
        val spaceWidth: Float,
    )

    data class ShowWidthPercentEntity(
        val layout: FlexboxLayout,
        val bean: FlexBoxPercentBean,
        val spaceWidth: Float,
    )
}

/**
 * 按百分比占宽度的子控件
 * @param percent 占父布局宽度的百分比，-1 表示按列均分
 * @param percentView 子控件
 */
data class FlexBoxPercentItemBean(
    var percent: Float = -1f,
    var percentView: View,
)

/**
 * 需要移除的子控件：不在新的列表中
 */
internal class AddItemView1Predicate(private val list: List<View>) : (View) -> Boolean {
    override fun invoke(view: View): Boolean = !list.contains(view)
}

/**
 * 需要添加的子控件：还不在布局中
 */
internal class AddItemView1Predicate2(private val layout: FlexboxLayout) : (View) -> Boolean {
    override fun invoke(view: View): Boolean = view.parent !== layout
}

internal class AddPercentViewPredicate(private val layout: FlexboxLayout) : (FlexBoxPercentItemBean) -> Boolean {
    override fun invoke(bean: FlexBoxPercentItemBean): Boolean = bean.percentView.parent !== layout
}
