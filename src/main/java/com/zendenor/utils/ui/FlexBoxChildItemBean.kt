/*
 * Holds the settings for one flexbox child item: column span, views, optional spacing and height
 * scale, and a width function whose default is layout width minus horizontal padding and
 * spaceWidth.
 */
package com.zendenor.utils.ui

import android.view.View

data class FlexBoxChildItemBean(
    var columnNum: Float = 1f,  //占据列数
    var viewList: List<View> = emptyList(),
    var space: Int? = null,
    var heightScale: Float? = null,
    var getShowWidth: (layoutUtils: FlexboxLayoutUtils.ShowWidthEntity) -> Float =
        { it.layout.width - it.layout.paddingStart - it.layout.paddingEnd - it.spaceWidth }
) {
    // The JvmName stops this method clashing on the JVM with the setter that the var property
    // already generates, and the same holds for setViewList below.
    @JvmName("columnNumValue")
    fun setColumnNum(columnNum: Float) {
        this.columnNum = columnNum
    }

    @JvmName("viewListValue")
    fun setViewList(viewList: List<View>) {
        this.viewList = viewList
    }
}
