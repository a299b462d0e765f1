/*
 * Shows organisations as a multi-select list. Each row hides its status label, shows a checked or
 * unchecked icon and the org name. Selection lives in the caller's map from selectMap, keyed by
 * orgId. The map is read on every bind and edited on click, after which blockListener runs and the
 * row is redrawn.
 */
package com.zendenor.meeting.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zendenor.base.entity.OrgEntity
import com.zendenor.meeting.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * Describe:组织机构多选列表适配器
 */
internal class MeetingOrgAdapter(
    context: Context,
    val selectMap: (() -> MutableMap<String,OrgEntity>),
    val blockListener: (OrgEntity, pos: Int) -> Unit,
) : SingleAdapterAbs<OrgEntity>(context, R.layout.item_reserve_time) {

    override fun MyBaseViewHolder<OrgEntity>.bindHolder(
        t: OrgEntity,
        pos: Int,
        payload: String?
    ) {
        itemView.findViewById<View>(R.id.tvStatus).visibility = View.GONE
        val ivStatus = itemView.findViewById<ImageView>(R.id.ivStatus)
        if (isSelected(t)) {
            ivStatus.setImageResource(R.drawable.svg_select_checked2)
        } else {
            ivStatus.setImageResource(R.drawable.ic_select_normal)
        }
        setText2(R.id.tvTime, "${t.orgName}")
    }

    override fun MyBaseViewHolder<OrgEntity>.initHolder() {
        itemView.setOnClickListener {
            onItemClick(this)
        }
    }

    /**
     * Selection is matched by orgId, so entities sharing an orgId always show the same state.
     */
    private fun isSelected(entity: OrgEntity): Boolean = selectMap().containsKey(entity.orgId)

    private fun setSelected(entity: OrgEntity, needSelect: Boolean) {
        if (needSelect) {
            // An entity with a null orgId is never stored, so it stays unselected, but
            // blockListener still fires for it.
            entity.orgId?.also { selectMap().put(it, entity) }
        } else {
            selectMap().remove(entity.orgId)
        }
    }

    private fun onItemClick(holder: MyBaseViewHolder<OrgEntity>) {

        val bean = holder.getBean() ?: return

        this.setSelected(bean, !this.isSelected(bean))
        // Without a position, the map has already changed, but neither the listener nor the redraw
        // happens.
        holder.getPos()?.also {
            this.blockListener(bean, it)
            notifyItemChanged(it)
        }
    }


}
