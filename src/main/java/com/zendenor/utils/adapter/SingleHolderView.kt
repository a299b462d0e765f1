/*
 * Holder for a view from createItemView, working like SingleHolderInflated: initHolder runs once
 * at construction, and bind records bean and pos before calling bindHolder.
 */
package com.zendenor.utils.adapter

import android.view.View
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 使用重写SingleAdapterAbs中的createItemView创建view进行展示
 */
class SingleHolderView<T>( view: View,
                           private val adapter: SingleAdapterAbs<T>,
                           _this: SingleAdapterAbs<T>
): MyBaseViewHolder<T>(view){

    init {
        with(adapter) { initHolder() }
    }
    override fun bind(t: T, position: Int, payload: String?) {
        bean = t
        pos = position
        with(adapter) { bindHolder(t, position, payload) }
    }

}
