/*
 * Builds the list of debug buttons with a single DebugBtnDelegate, sized from the list width and
 * its start and end padding. It also keeps one click callback, and dispatchItemClick passes items
 * on to it.
 */
package com.zendenor.scaffold.adapter

import android.content.Context
import com.zendenor.scaffold.bean.DebugAdapterAbs
import com.zendenor.utils.adapter.MyBaseAdapter

internal class DebugAdapter(
    context: Context,
    private val rvWidth: Int,
    private val rvStartPad: Int,
    private val rvEndPad: Int
) : MyBaseAdapter<DebugAdapterAbs>(context) {

    override fun addDelegate(): List<DebugBtnDelegate> {
        return listOf(
            DebugBtnDelegate(rvWidth, rvStartPad, rvEndPad)
        )
    }

    /** 点击按钮 */
    private var onItemClick: ((DebugAdapterAbs) -> Unit)? = null

    /**
     * This replaces any earlier listener, so only the latest one gets clicks; until one is set,
     * dispatched clicks are dropped.
     */
    fun setOnItemClickListener(listener: (DebugAdapterAbs) -> Unit) {
        onItemClick = listener
    }

    internal fun dispatchItemClick(item: DebugAdapterAbs) {
        onItemClick?.invoke(item)
    }
}
