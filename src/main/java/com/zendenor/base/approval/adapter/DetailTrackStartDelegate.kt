/*
 * Renders the start point of the approval track: a fixed first-point icon, title, formatted time,
 * an optional remark and a header. isForViewType claims only DetailTrackEntity items with
 * isStartPoint set. The tinted icon drawable is built lazily on first use and then kept by the
 * delegate for every holder it creates. initHolder sets that icon and runs the optional block once
 * per holder. bindHolder fills in the text and shows the remark only when it has content.
 */
package com.zendenor.base.approval.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.approval.R
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.approval.widget.TrackHeaderWithNameLayout
import com.zendenor.base.utils.DateUtils
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.drawableValue

class DetailTrackStartDelegate(private val block: ((ClaRoundConstraintLayout) -> Unit)? = null) :
    MultiAdapterDelegateAbs<AdapterInf>(
        R.layout.base_approval_adapter_detail_track_start
    ) {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access, from initHolder, decides when
     * context is read.
     */
    private val drawable by lazy(LazyThreadSafetyMode.NONE) {
        context.drawableValue(R.drawable.base_approval_svg_first_point, R.color.c1)
    }

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        // Views are taken from the holder's cache, or looked up once and cached
        val iv: ImageView = ((views[R.id.iv] as? ImageView) ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(R.id.iv)?.also { views[R.id.iv] = it }
        })!!
        // The same drawable instance is set on every holder's ImageView, because the lazy value is
        // created only once per delegate.
        iv.setImageDrawable(drawable)
        // The cast requires the layout root to be a ClaRoundConstraintLayout, or a
        // ClassCastException follows.
        block?.invoke(itemView as ClaRoundConstraintLayout)
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?,
    ) {
        // Each lookup ends in !!, so a layout missing one of these ids makes binding throw.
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
        // Binding reads the holder's item; when it is not a DetailTrackEntity, the views keep
        // their earlier content.
        val bean = item as? DetailTrackEntity
        bean?.let {
            tvTitle.text = it.operateLabel
            tvSubTitle.text = with(DateUtils) { it.approvalTime.format() }
            tvRemark.text = it.approvalComments
            // The second argument true sets this header apart from the intermediate-step delegate,
            // which passes only the entity.
            llHeaderView.setData(it, true)
            // Example: comments of null, "" or "  " hide the remark; "ok" shows it. Visibility is
            // reset on each bind, so a recycled holder does not keep a stale state.
            tvRemark.isVisible = it.approvalComments.isNullOrBlank().not()
        }
    }

    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is DetailTrackEntity && t.isStartPoint
    }
}
