/*
 * Renders one intermediate approval step in the detail track list: a numbered state badge, title,
 * formatted time, remark, a connector line and a header that receives the whole entity.
 * isForViewType accepts only DetailTrackEntity items that are neither start/finish nor the current
 * point, so other delegates must cover those. initHolder hands the root layout to the optional
 * block. bindHolder then resolves its child views through the holder's view cache and copies the
 * entity's fields and flags onto them.
 */
package com.zendenor.base.approval.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.approval.R
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.approval.widget.TrackHeaderWithNameLayout
import com.zendenor.base.utils.DateUtils
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * block is optional and receives the root layout; a null block leaves the layout unchanged.
 */
class DetailTrackDelegate(private val block: ((ClaRoundConstraintLayout) -> Unit)? = null) :
    MultiAdapterDelegateAbs<AdapterInf>(
        R.layout.base_approval_adapter_detail_track
    ) {

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        // The cast needs the layout root to be a ClaRoundConstraintLayout, otherwise a
        // ClassCastException is thrown.
        block?.invoke(itemView as ClaRoundConstraintLayout)
    }

    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?,
    ) {
        // Views are taken from the holder's cache, or looked up once and cached
        val lineView: View = (views[R.id.lineBottom] ?: synchronized(itemView) {
            // The !! makes binding throw when the layout lacks this id, so every id used below
            // must exist in the layout.
            itemView.findViewById<View>(R.id.lineBottom)?.also { views[R.id.lineBottom] = it }
        })!!
        // A cached entry whose type does not match fails the as? check and is looked up again.
        val tvState: ClaRoundTextView = ((views[R.id.tvSerial] as? ClaRoundTextView) ?: synchronized(itemView) {
            itemView.findViewById<ClaRoundTextView>(R.id.tvSerial)?.also { views[R.id.tvSerial] = it }
        })!!
        val tvTitle: TextView = ((views[R.id.tvTitle] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvTitle)?.also { views[R.id.tvTitle] = it }
        })!!
        val tvSubTitle: TextView = ((views[R.id.tvSubTitle] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvSubTitle)?.also { views[R.id.tvSubTitle] = it }
        })!!
        val tvRemark: TextView = ((views[R.id.tvRemark] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvRemark)?.also { views[R.id.tvRemark] = it }
        })!!
        val llHeaderView: TrackHeaderWithNameLayout =
            ((views[R.id.llHeaderView] as? TrackHeaderWithNameLayout) ?: synchronized(itemView) {
                itemView.findViewById<TrackHeaderWithNameLayout>(R.id.llHeaderView)
                    ?.also { views[R.id.llHeaderView] = it }
            })!!
        // Binding reads the holder's item, not t; a non-DetailTrackEntity item leaves every view
        // showing what it held before.
        val bean = item as? DetailTrackEntity
        bean?.let {
            // The three flags map to separate view states, so the badge's state-list resources
            // decide the look: a callback step is disabled, a refused step activated, a done step
            // selected.
            tvState.isEnabled = !it.isCallback
            tvState.isActivated = it.isRefused
            tvState.isSelected = it.isDone
            tvRemark.text = it.approvalComments
            tvState.text = "${it.seq}"
            tvTitle.text = it.operateLabel
            tvSubTitle.text = with(DateUtils) { it.approvalTime.format() }
            // The connector below a finished step uses c1; for any unfinished step it falls back
            // to the grey color_d9d9d9.
            lineView.setBackgroundResource(if (it.isDone) R.color.c1 else R.color.color_d9d9d9)
            llHeaderView.setData(it)
        }
    }

    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        // Example: a DetailTrackEntity with isStartOrFinish false and isCurrentPoint false
        // matches; setting either flag hands it to another delegate.
        return if (t is DetailTrackEntity) !t.isStartOrFinish && !t.isCurrentPoint
        else false
    }
}
