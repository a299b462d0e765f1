/*
 * Builds the approval detail list by giving MyBaseAdapter a fixed set of delegates, each of which
 * decides through its isForViewType which AdapterInf items it renders. The SpaceColor function
 * given to the constructor is passed only to DetailSpaceDelegate.
 */
package com.zendenor.approval.adapter

import android.content.Context
import com.zendenor.base.approval.adapter.DetailTrackDelegate
import com.zendenor.base.approval.adapter.DetailTrackDoingDelegate
import com.zendenor.base.approval.adapter.DetailTrackFinishDelegate
import com.zendenor.base.approval.adapter.DetailTrackStartDelegate
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter

class DetailAdapter(context: Context, private val spaceColor: SpaceColor)
    : MyBaseAdapter<AdapterInf>(context) {

    /**
     * Every call builds a new list with fresh delegate instances.
     */
    override fun addDelegate(): List<MultiAdapterDelegateAbs<AdapterInf>> {
        return listOf(
                DetailFormTextDelegate(),
                DetailFormFileDelegate(),
                DetailSheetDelegate(),
                DetailImgDelegate(),
                DetailSpaceDelegate(spaceColor),
                DetailTrackDelegate(),
                DetailTrackFinishDelegate(),
                DetailTrackStartDelegate(),
                DetailTrackDoingDelegate()
        )
    }
}
