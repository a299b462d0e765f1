/*
 * Shows a list of PresidentEntity rows with a check icon and the user name, reusing the
 * reserve-time item layout with its status text hidden. Selection lives in the map that selectMap
 * returns, keyed by id and fetched anew on each call; a tap toggles the entry, passes the entity
 * and position to blockListener, then rebinds that row.
 */
package com.zendenor.meeting.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zendenor.base.entity.PresidentEntity
import com.zendenor.meeting.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class PresidentOrgAdapter(
    context: Context, val selectMap: () -> MutableMap<String, PresidentEntity>,
    val blockListener: (PresidentEntity, Int) -> Unit
) : SingleAdapterAbs<PresidentEntity>(context, R.layout.item_reserve_time) {

    override fun MyBaseViewHolder<PresidentEntity>.initHolder() {
        itemView.setOnClickListener {
            val president = getBean() ?: return@setOnClickListener
            setSelected(president, !isSelected(president))
            // The listener and redraw run only when the holder still has a position, so the map
            // can change with neither a callback nor a redraw.
            getPos()?.let {
                blockListener(president, it)
                notifyItemChanged(it)
            }
        }
    }

    override fun MyBaseViewHolder<PresidentEntity>.bindHolder(
        t: PresidentEntity, pos: Int, payload: String?
    ) {

        getView<View>(R.id.tvStatus)!!.visibility = View.GONE

        val ivStatus = getView<ImageView>(R.id.ivStatus)!!
        if (isSelected(t)) {
            ivStatus.setImageResource(R.drawable.svg_select_checked2)
        } else {
            ivStatus.setImageResource(R.drawable.ic_select_normal)
        }
        setText2(R.id.tvTime, t.userName.toString())
    }

    private fun isSelected(president: PresidentEntity): Boolean {
        return selectMap().containsKey(president.id)
    }

    private fun setSelected(president: PresidentEntity, select: Boolean) {
        // A null id is never stored, so such a row stays unchecked however often it is tapped.
        if (select) president.id?.let { (selectMap()).put(it, president) }
        else (selectMap()).remove(president.id)
    }
}
