/*
 * Base for adapters with one item type. A subclass supplies either a layout resource or
 * createItemView, plus initHolder and bindHolder, which both holder classes call.
 */
package com.zendenor.utils.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 单item类型的adapter，可以在需要单item的列表使用，调用简单，快捷。
 * 也可在动态类型的其中一个类型item中使用。一定要实现足够的功能函数
 */
abstract class SingleAdapterAbs<T>(
    context: Context,
    @LayoutRes private val layoutRes: Int = -1
) : MyBaseAdapter<T>(context) {

    /**
     * A layoutRes above 0 is inflated without attaching to the parent. Otherwise, including the
     * default -1, createItemView must be overridden, because a null result makes !! throw.
     */
    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<T> {
        return if (layoutRes > 0){
            // 布局xml创建view
            val itemView = inflater.inflate(layoutRes, parent, false)
            SingleHolderInflated(itemView, this, this@SingleAdapterAbs)
        }else{
            val itemView = createItemView()!!
            // 代码生成view，复写createItemView创建view
            SingleHolderView(itemView, this, this@SingleAdapterAbs)
        }
    }

    /**
     * Declared as holder extensions so implementations reach holder members directly; holders call
     * them through with(adapter).
     */
    abstract fun MyBaseViewHolder<T>.bindHolder(t: T, pos: Int, payload: String?)
    abstract fun MyBaseViewHolder<T>.initHolder()
    open fun createItemView():View?{
        return null
    }
}
