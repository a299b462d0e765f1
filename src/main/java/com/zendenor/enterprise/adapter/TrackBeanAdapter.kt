/*
 * Shows approval track items and leaves each row's layout and binding to the four track delegates
 * returned below.
 */
package com.zendenor.enterprise.adapter

import android.content.Context
import com.zendenor.base.approval.adapter.DetailTrackDelegate
import com.zendenor.base.approval.adapter.DetailTrackDoingDelegate
import com.zendenor.base.approval.adapter.DetailTrackFinishDelegate
import com.zendenor.base.approval.adapter.DetailTrackStartDelegate
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter

class TrackBeanAdapter(
    context: Context
) : MyBaseAdapter<AdapterInf>(context) {
    /**
     * Each call returns a new list holding one instance of each delegate.
     */
    override fun addDelegate(): MutableList<MultiAdapterDelegateAbs<AdapterInf>> {
        return mutableListOf(
            DetailTrackDelegate(),
            DetailTrackFinishDelegate(),
            DetailTrackStartDelegate(),
            DetailTrackDoingDelegate(),
        )
    }
}
