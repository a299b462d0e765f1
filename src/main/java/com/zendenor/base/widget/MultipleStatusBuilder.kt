/*
 * Global defaults for MultipleStatusLayout, held in one shared instance. createStatusView reads
 * the layout ids and useDefaultLayouts each time it makes a status view. animate is copied into a
 * layout when the layout is constructed.
 */
package com.zendenor.base.widget

import android.view.View
import androidx.annotation.LayoutRes

/**
 * [MultipleStatusLayout] 的全局配置，通过 [MultipleStatusLayout.init] 或 [MultipleStatusLayout.config] 设置；
 * 每个 [MultipleStatusLayout] 没有单独指定时使用这里的配置。
 */
class MultipleStatusBuilder {

    /** 切换状态时是否使用渐显动画 */
    var animate: Boolean = false

    /** 是否使用这里配置的布局，否则使用代码创建的默认视图 */
    var useDefaultLayouts: Boolean = true

    /**
     * Layout ids per status, null when unset. A layout's own id takes priority over these.
     */
    @LayoutRes
    var loadingLayout: Int? = null

    @LayoutRes
    var errorLayout: Int? = null

    @LayoutRes
    var emptyLayout: Int? = null

    @LayoutRes
    var noNetLayout: Int? = null

    /** 与 [errorLayout] 相同 */
    var failureLayout: Int?
        get() = errorLayout
        set(value) {
            // failureLayout has no storage of its own; reads and writes go to errorLayout.
            errorLayout = value
        }

    /**
     * 状态视图（加载中0、空1、失败2、无网络3）创建后的回调
     */
    var viewListener: ((type: Int, layout: MultipleStatusLayout, view: View) -> Unit)? = null

    /** 与 [viewListener] 相同 */
    var statusViewShower: ((type: Int, layout: MultipleStatusLayout, view: View) -> Unit)?
        get() = viewListener
        set(value) {
            viewListener = value
        }

    /**
     * Renamed for the JVM because the viewListener property already generates a setViewListener
     * setter with the same signature.
     */
    @JvmName("assignViewListener")
    fun setViewListener(listener: (type: Int, layout: MultipleStatusLayout, view: View) -> Unit) {
        viewListener = listener
    }
}
