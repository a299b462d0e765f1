/*
 * Lists rental points so the user can pick one, with each row showing the point name and a
 * RentalPointInfoView bound to the entity. A click hands the chosen RentalPointEntity back to the
 * Activity behind the context as a RESULT_OK result under the key select_point_info. It then
 * finishes that Activity, so the caller gets the point in its activity-result callback.
 */
package com.zendenor.rental.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.zendenor.rental.R
import com.zendenor.rental.eneity.RentalPointEntity
import com.zendenor.rental.widget.RentalPointInfoView
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.findActivity
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * Description: list adapter for choosing a rental point; a click returns the chosen point to the caller
 */
class SelectPointAdapter(context: Context) : SingleAdapterAbs<RentalPointEntity>(
    context,
    R.layout.rental_item_select_point
) {

    override fun MyBaseViewHolder<RentalPointEntity>.initHolder() {
        itemView.setTriggerDelay(600)
        itemView.setOnClickListener {
            if (itemView.clickEnable()) {
                // If the holder has no bean, nothing happens and the Activity stays open with no
                // result.
                bean?.let { info ->
                    val intent = Intent()
                    intent.putExtra("select_point_info", info)
                    // findActivity is called twice, and if no Activity is found, both setting the
                    // result and finishing are silently skipped.
                    context.findActivity()?.setResult(Activity.RESULT_OK, intent)
                    context.findActivity()?.finish()
                }
            }
        }
    }

    override fun MyBaseViewHolder<RentalPointEntity>.bindHolder(t: RentalPointEntity, pos: Int, payload: String?) {
        setText(R.id.tvName, t.positionName)
        cachedView<RentalPointInfoView>(R.id.pointInfoView)!!.bind(t)
    }

    /** Looks the view up in the holder's view cache first, otherwise finds it and caches it */
    private inline fun <reified V : View> MyBaseViewHolder<*>.cachedView(id: Int): V? {
        (viewCache[id] as? V)?.let { return it }
        return synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
    }
}
