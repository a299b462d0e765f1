package com.zendenor.scaffold.adapter

import android.content.Context
import com.zendenor.scaffold.bean.DebugAdapterAbs
import com.zendenor.utils.adapter.MyBaseAdapter

class DebugAdapter(
    context: Context,
    private val rvWidth: Int,
    private val rvStartPad: Int,
    private val rvEndPad: Int
) : MyBaseAdapter<DebugAdapterAbs>(context) {

    /**
     * A single delegate, sized from the list's width and its start and end padding.
     */
    override fun addDelegate(): List<DebugBtnDelegate> {
        return listOf(
            DebugBtnDelegate(rvWidth, rvStartPad, rvEndPad)
        )
    }
}
