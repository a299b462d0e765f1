/*
 * Builds MyBaseViewHolder instances from lambdas rather than subclasses. The layout overload
 * inflates the view without attaching it and passes it to the view overload. That overload returns
 * an anonymous holder that runs initHolder once on creation and forwards every bind to bindData.
 */
package com.zendenor.utils.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

inline fun <T> createHolder(
    @LayoutRes layoutRes: Int,
    parent: ViewGroup,
    inflater: LayoutInflater,
    crossinline initHolder: MyBaseViewHolder<T>.() -> Unit = {},
    crossinline bindData: MyBaseViewHolder<T>.(T, Int, String?) -> Unit
): MyBaseViewHolder<T> {
    val view = inflater.inflate(layoutRes, parent, false)
    return createHolder(view, initHolder, bindData)
}

inline fun <T> createHolder(
    view: View,
    crossinline initHolder: MyBaseViewHolder<T>.() -> Unit = {},
    crossinline bindData: MyBaseViewHolder<T>.(T, Int, String?) -> Unit
): MyBaseViewHolder<T> {
    // initHolder runs once when the holder is created, bindData on every bind
    return object : MyBaseViewHolder<T>(view) {

        init {
            initHolder(this)
        }

        override fun bind(t: T, position: Int, payload: String?) {
            // bean and pos are stored before bindData runs, so the lambda and listeners set in
            // initHolder can read the current item.
            bean = t
            pos = position
            bindData(t, position, payload)
        }
    }
}
