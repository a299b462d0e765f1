/*
 * A holder whose itemView is a ContainerView, used as the target for swapping header, footer or
 * empty views. bind does nothing, so what is shown depends only on the last setContent call.
 */
package com.zendenor.utils.adapter.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * 以一个容器作为 itemView 的 holder，头部、尾部、空布局放入容器中显示
 */
open class ContainerViewHolder<T : Any>(context: Context) : MyBaseViewHolder<T>(ContainerView(context)) {

    /**
     * 把 [view] 放入容器，null 时清空容器
     */
    fun setContent(view: View?) {
        val container = itemView as ViewGroup
        if (view == null) {
            container.removeAllViews()
            return
        }
        // If the view is already in this container, it returns without clearing, so the view is
        // not removed and re-added.
        if (view.parent === container) return
        container.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
    }

    override fun bind(t: T, position: Int, payload: String?) {}
}
