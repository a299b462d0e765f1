/*
 * Backs the visitor details list with three delegates over VisitorAdapterInf:
 * VisitorTitleDelegate, VisitorItemInfoDelegate and VisitorDetailsDelegate, which MyBaseAdapter
 * receives through addDelegate.
 */
package com.zendenor.enterprise.adapter

import android.content.Context
import com.zendenor.enterprise.entity.VisitorAdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter

internal class VisitorDetailsAdapter(context: Context):MyBaseAdapter<VisitorAdapterInf>(context) {
    override fun addDelegate(): List<MultiAdapterDelegateAbs<VisitorAdapterInf>> {

        return listOf(
            VisitorTitleDelegate(),
            VisitorItemInfoDelegate(),
            VisitorDetailsDelegate()
        )
    }
}
