/*
 * Lists outgoing release records with the same row layout and entity as HandleRecordAdapter, but
 * relabels the titles so a row reads company, traveler, then either release place and time or
 * reason and time. Tapping opens ReleaseDetailOfHandleAty with the record's releaseId and an extra
 * true argument.
 */
package com.zendenor.material.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zendenor.material.R
import com.zendenor.material.bean.HandleRecordEntity
import com.zendenor.material.ui.ReleaseDetailOfHandleAty
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setDrawableIcon
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 外出放行记录
 */
class TravelRecordAdapter(context: Context) :
    SingleAdapterAbs<HandleRecordEntity>(
        context,
        R.layout.material_permit_adapter_handle_record
    ) {


    /**
     * 初始化条目点击
     * @receiver MyBaseViewHolder<HandleRecordEntity>
     */
    override fun MyBaseViewHolder<HandleRecordEntity>.initHolder() {
        val itemView = this.itemView
        itemView.setTriggerDelay(600L)
        itemView.setOnClickListener {
            if (it.clickEnable())
                // releaseId comes from the bean bound at click time; with none bound, null is
                // passed.
                ReleaseDetailOfHandleAty.launch(this@TravelRecordAdapter.context, bean?.releaseId, true)
        }
    }

    override fun MyBaseViewHolder<HandleRecordEntity>.bindHolder(
        t: HandleRecordEntity,
        pos: Int,
        payload: String?
    ) {
        val tvStatus: TextView = findTextView(R.id.tvStatus)
        setText2(R.id.tvName, t.companyName)// 公司名称
        setText3(R.id.tvAddressTitle, R.string.material_traveler)
        setText2(R.id.tvAddress, t.travelUserName)
        // tvRemark shows handleAtText in both cases; only its title changes with hasRelease.
        setText2(R.id.tvRemark, t.handleAtText)

        // Both branches set the same three views, so a recycled row keeps no labels from its last
        // record; with hasRelease false, tvTime shows statusWebDesc under the reason title.
        if (t.hasRelease) {
            setText3(R.id.tvTimeTitle, R.string.material_tralvel_release_address)
            setText3(R.id.tvRemarkTitle, R.string.material_travel_release_time)
            setText2(R.id.tvTime, t.releaseSite)
        } else {
            setText3(R.id.tvTimeTitle, R.string.material_reason)
            setText3(R.id.tvRemarkTitle, R.string.material_time)
            setText2(R.id.tvTime, t.statusWebDesc)
        }
        tvStatus.text = t.statusAppDesc
        // Uses travelStatusIcon rather than statusIcon.
        tvStatus.setDrawableIcon(t.travelStatusIcon, drawablePadding = 16)
    }

    // 先从缓存中取控件，没有则查找并放入缓存
    private fun MyBaseViewHolder<HandleRecordEntity>.findTextView(id: Int): TextView {
        // Cache misses fall back to findViewById under a lock on itemView, caching any View found.
        val view = viewCache[id] as? TextView ?: synchronized(itemView) {
            itemView.findViewById<View>(id)?.also { viewCache[id] = it }
        }
        // Throws if id is absent from the layout or is not a TextView.
        return view!! as TextView
    }
}
