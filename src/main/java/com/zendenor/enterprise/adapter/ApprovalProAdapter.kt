package com.zendenor.enterprise.adapter

import android.content.Context
import com.zendenor.base.approval.adapter.DetailTrackDelegate
import com.zendenor.base.approval.adapter.DetailTrackDoingDelegate
import com.zendenor.base.approval.adapter.DetailTrackFinishDelegate
import com.zendenor.base.approval.adapter.DetailTrackStartDelegate
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter

class ApprovalProAdapter(context: Context) : MyBaseAdapter<AdapterInf>(context) {
    /**
     * Registers the four track delegates that this list draws its AdapterInf items with; a new
     * kind of track item needs one here.
     */
    override fun addDelegate(): List<MultiAdapterDelegateAbs<AdapterInf>> {
        return listOf(
            DetailTrackDelegate(),
            DetailTrackFinishDelegate(),
            DetailTrackStartDelegate(),
            DetailTrackDoingDelegate()
        )
    }
}
