/*
 * Shows a checkable list of devices. Whether a device is selected is kept in the map that
 * selectMap returns, keyed by id, not in the entity. The click listener set in initHolder toggles
 * that state, reports the entity and position to blockListener, then calls notifyItemChanged so
 * bindHolder redraws the check icon.
 */
package com.zendenor.meeting.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zendenor.base.entity.DeviceEntity
import com.zendenor.meeting.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 预定时，选择设备
 */
class DeviceOrgAdapter(
    context: Context,
    val selectMap: () -> MutableMap<String, DeviceEntity>,
    val blockListener: (bean: DeviceEntity, pos: Int) -> Unit
) :
    SingleAdapterAbs<DeviceEntity>(context, R.layout.item_reserve_time) {

    private var DeviceEntity.selected: Boolean
        // 是否被选中
        get() = selectMap().containsKey(id)
        // 修改选中状态
        set(value) {
            if (value) {
                // When id is null nothing is stored, so such a device cannot become selected.
                id?.let { selectMap().put(it, this) }
            } else {
                selectMap().remove(id)
            }
        }

    override fun MyBaseViewHolder<DeviceEntity>.initHolder() {
        itemView.setOnClickListener {
            val entity = bean ?: return@setOnClickListener
            entity.selected = !entity.selected
            // The toggle happens before this check, so with a null pos the map still changes but
            // there is no callback or redraw.
            val position = pos ?: return@setOnClickListener
            blockListener(entity, position)
            notifyItemChanged(position)
        }
    }

    override fun MyBaseViewHolder<DeviceEntity>.bindHolder(
        t: DeviceEntity,
        pos: Int,
        payload: String?,
    ) {
        // cached view lookup, falling back to findViewById
        val tvStatus = views[R.id.tvStatus] ?: synchronized(itemView) {
            itemView.findViewById<View>(R.id.tvStatus)?.also { views[R.id.tvStatus] = it }
        }
        // tvStatus is hidden on every bind, and it must exist or the !! throws.
        tvStatus!!.visibility = View.GONE
        val ivStatus = (views[R.id.ivStatus] as? ImageView ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(R.id.ivStatus)?.also { views[R.id.ivStatus] = it }
        })!!
        if (t.selected) {
            ivStatus.setImageResource(R.drawable.svg_select_checked2)
        } else {
            ivStatus.setImageResource(R.drawable.ic_select_normal)
        }

        // The string template shows a null deviceName as the text "null".
        setText2(R.id.tvTime, "${t.deviceName}")

    }


}
