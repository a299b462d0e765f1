/*
 * Shows handling records in a list, filling each row from a HandleRecordEntity and opening
 * ReleaseDetailOfHandleAty for that record's releaseId on tap. initHolder wires the click once per
 * holder, while bindHolder runs per position and gets its views through findTextView, which fills
 * the holder's viewCache so later binds reuse them.
 */
package com.zendenor.material.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.material.R
import com.zendenor.material.bean.HandleRecordEntity
import com.zendenor.material.ui.ReleaseDetailOfHandleAty
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setDrawableIcon
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 处理记录
 */
class HandleRecordAdapter(context: Context) :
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
                // bean is read at click time, so the id belongs to whichever record the holder
                // shows now; with no bean bound, null is passed.
                ReleaseDetailOfHandleAty.launch(this@HandleRecordAdapter.context, bean?.releaseId)
        }
    }

    override fun MyBaseViewHolder<HandleRecordEntity>.bindHolder(
        t: HandleRecordEntity,
        pos: Int,
        payload: String?
    ) {
        val tvName: TextView = findTextView(R.id.tvName)
        val tvStatus: TextView = findTextView(R.id.tvStatus)

        val tvAddress: TextView = findTextView(R.id.tvAddress)
        val tvTime: TextView = findTextView(R.id.tvTime)
        val tvRemark: TextView = findTextView(R.id.tvRemark)


        tvName.text = t.travelUserName
        tvStatus.text = t.statusAppDesc
        tvStatus.setDrawableIcon(t.statusIcon, drawablePadding = 16)
        tvAddress.text = t.releaseSite
        // handleAt is shown as date then 24-hour time with seconds.
        tvTime.text = DateUtils.format(
            t.handleAt,
            "yyyy-MM-dd HH:mm:ss"
        )
        tvRemark.text = t.handleRemark
    }

    // 先从缓存中取控件，没有则查找并放入缓存
    private fun MyBaseViewHolder<HandleRecordEntity>.findTextView(id: Int): TextView {
        // A missing or non-TextView cache entry falls back to findViewById under a lock on
        // itemView, and any View found is cached.
        val view = viewCache[id] as? TextView ?: synchronized(itemView) {
            itemView.findViewById<View>(id)?.also { viewCache[id] = it }
        }
        // The id must exist in the row layout as a TextView: !! throws if it is absent and the
        // cast fails for another type.
        return view!! as TextView
    }
}
