/*
 * Holder for an inflated layout: initHolder runs once when the holder is built, and each bind
 * stores bean and pos before handing off to bindHolder.
 */
package com.zendenor.utils.adapter

import android.view.View
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 使用传递进来的view作为显示view
 */
class SingleHolderInflated<T>( view: View,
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
