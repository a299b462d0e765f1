/*
 * Picks one of two ways to build a holder for a single item layout: convertHolder inflates
 * layoutRes when it is above zero, or else uses the view from createItemView. Either way,
 * initHolder runs once when the holder is created and bindHolder runs on every bind.
 */
package com.zendenor.utils.adapter

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 平铺列表使用的Holder抽象类无状态接口 （适合多种列表布局，根据类型）
 */
abstract class MultiAdapterDelegateAbs<T> @JvmOverloads constructor(@LayoutRes private val layoutRes: Int = RecyclerView.INVALID_TYPE) : MyBaseAdapter.ItemViewDelegate<T>() {

    /**
     * 初始化holder的一些view 的监听或属性，只执行一次
     */
    abstract fun MyBaseViewHolder<T>.initHolder()

    /**
     * item 数据绑定方法， 这里面可以给view赋值或其它操作
     */
    abstract fun MyBaseViewHolder<T>.bindHolder(item: T, pos: Int, payload: String?)

    /**
     * item 创建
     */
    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<T> {
        val holder: MyBaseViewHolder<T>

        // The default INVALID_TYPE is negative, so a delegate built without a layout id takes the
        // else branch.
        if (layoutRes > 0) {
            holder = createHolder(layoutRes, parent, inflater, { initHolder() }) { item, pos, payload ->
                bindHolder(item, pos, payload)
            }
        } else {
            // The !! throws if createItemView still returns null, so a subclass without layoutRes
            // must override it.
            val view = createItemView()!!
            holder = createHolder(view, { initHolder() }) { item, pos, payload ->
                bindHolder(item, pos, payload)
            }
        }
        return holder
    }


    /**
     * 使用viewItem 创建
     */
    open fun createItemView(): View? {
        return null
    }
}
