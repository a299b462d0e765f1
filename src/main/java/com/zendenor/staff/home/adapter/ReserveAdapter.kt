/*
 * Shows date items with at most one selected at a time. A tap clears the old selection and marks
 * the new one. Both rows are refreshed with a selection-only payload, and then the callback runs.
 * The click path and full binds share `selectedEntity`, so an item that arrives already selected
 * becomes the tracked selection.
 */
package com.zendenor.staff.home.adapter

import android.content.Context
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class ReserveAdapter(context: Context, private var click: (ReserveAdapterEntity) -> Unit) :
    SingleAdapterAbs<ReserveAdapterEntity>(context) {

    companion object {
        private const val REFRESH_SELECT_KEY = "refresh_select_key"
    }

    /**
     * The item currently marked selected, or null before any selection; it is cleared through this
     * reference on the next tap.
     */
    private var selectedEntity: ReserveAdapterEntity? = null

    override fun createItemView() = ReserveDateView(context)

    override fun MyBaseViewHolder<ReserveAdapterEntity>.initHolder() {
        val holder = this

        holder.itemView.setOnClickListener {
            val entity = holder.bean ?: return@setOnClickListener
            // Tapping the selected item again does nothing, so the callback does not fire twice
            // for the same item.
            if (entity.select) return@setOnClickListener
            if (null != selectedEntity) {
                selectedEntity!!.select = false
                // The old row is repainted with the payload key, so only its selected state
                // changes and its data is not rebound.
                refreshItem(selectedEntity!!, REFRESH_SELECT_KEY)
            }
            entity.select = true
            refreshItem(entity, REFRESH_SELECT_KEY)
            selectedEntity = entity
            // The callback runs only after both rows and `selectedEntity` are updated.
            click(entity)
        }
    }


    override fun MyBaseViewHolder<ReserveAdapterEntity>.bindHolder(t: ReserveAdapterEntity, pos: Int, payload: String?) {
        val holder = this
        val view = holder.itemView as ReserveDateView
        // A selection refresh only updates the selected state
        if (REFRESH_SELECT_KEY == payload) {
            view.isSelected = t.select
            return
        }
        // On a full bind without the payload, the data is rebound and the selected state is
        // restored from the entity.
        view.bindData(t)
        view.isSelected = t.select
        if (t.select) {
            selectedEntity = t
        }
    }


}
