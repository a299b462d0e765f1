/*
 * Lays out the track row for the step currently in progress, showing its sequence number,
 * operation label and a header filled from the entity. isForViewType selects it for an item,
 * initHolder passes the root layout to the optional block, and bindHolder fills the views for each
 * bound item.
 */
package com.zendenor.base.approval.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.approval.R
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.approval.widget.TrackHeaderWithNameLayout
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class DetailTrackDoingDelegate(
    private val block: ((ClaRoundConstraintLayout) -> Unit)? = null,
) : MultiAdapterDelegateAbs<AdapterInf>(R.layout.base_approval_adapter_detail_track_doing) {

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        // The cast requires the layout's root view to be a ClaRoundConstraintLayout, otherwise it
        // throws.
        block?.invoke(itemView as ClaRoundConstraintLayout)
    }

    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<AdapterInf>.bindHolder(t: AdapterInf, pos: Int, payload: String?) {
        val tvSerial = getView<ClaRoundTextView>(R.id.tvSerial)
        val tvTitle = getView<TextView>(R.id.tvTitle)
        val tvSubTitle = getView<TextView>(R.id.tvSubTitle)
        val header = getView<TrackHeaderWithNameLayout>(R.id.llHeaderView)

        // The holder's bound item is used here, not the passed-in value
        val entity = item as? DetailTrackEntity
        // A non-track item leaves the views holding whatever they showed before.
        if (entity != null) {
            tvSerial.text = "${entity.seq}"
            tvTitle.text = entity.operateLabel
            header.setData(entity, true)
        }
    }

    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        // True only for a DetailTrackEntity that is neither the start nor finish node and is
        // marked as the current point.
        return t is DetailTrackEntity && !t.isStartOrFinish && t.isCurrentPoint
    }
}
