/*
 * Holds the data types and predicates used to lay out views in a FlexboxLayout, either by equal
 * columns or by percent. It also holds addItemView, which keeps only the visible views, stores one
 * pending global layout listener in the layout's tag and triggers it at once. A new non-empty call
 * removes the previous pending listener before adding its own.
 */
package com.zendenor.utils.ui

import android.view.View
import android.view.ViewTreeObserver
import com.zendenor.utils.R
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

    /**
     * Same as ShowWidthEntity, but for percent-based children.
     */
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
    /**
     * Views are compared with equals, which for View is identity.
     */
    override fun invoke(view: View): Boolean = !list.contains(view)
}

/**
 * 需要添加的子控件：还不在布局中
 */
internal class AddItemView1Predicate2(private val layout: FlexboxLayout) : (View) -> Boolean {
    /**
     * This is an identity check on the parent, so a view held by another parent also counts as
     * needing to be added.
     */
    override fun invoke(view: View): Boolean = view.parent !== layout
}

internal class AddPercentViewPredicate(private val layout: FlexboxLayout) : (FlexBoxPercentItemBean) -> Boolean {
    override fun invoke(bean: FlexBoxPercentItemBean): Boolean = bean.percentView.parent !== layout
}

/**
 * 按列均分宽度放入子控件：[block] 设置列数 [FlexBoxChildItemBean.columnNum] 和子控件 [FlexBoxChildItemBean.viewList]，
 * 只排列其中可见的子控件。布局测量出宽度后由 [ChildItemLayoutListener] 计算宽高并添加。
 */
fun FlexboxLayout.addItemView(block: FlexBoxChildItemBean.() -> Unit) {
    val bean = FlexBoxChildItemBean().apply(block)
    val showList = bean.viewList.filter { it.visibility == View.VISIBLE }
    // With no visible view the layout is emptied and no listener is registered.
    if (showList.isEmpty()) {
        removeAllViews()
        return
    }
    // 上一次还没执行的监听持有旧的列表，先移除
    (getTag(R.id.global_layout_listener) as? ViewTreeObserver.OnGlobalLayoutListener)?.let {
        viewTreeObserver.removeOnGlobalLayoutListener(it)
        setTag(R.id.global_layout_listener, null)
    }
    ChildItemLayoutListener(this, this, showList, bean).let {
        setTag(R.id.global_layout_listener, it)
        viewTreeObserver.addOnGlobalLayoutListener(it)
        // 已经测量过时立即排列
        viewTreeObserver.dispatchOnGlobalLayout()
    }
}
