/*
 * Binds each RentalPointEntity to a row that shows its name, contact phone and detailed address,
 * finding the three TextViews through a per-holder view cache. initHolder registers the row for
 * child clicks once per holder through addChildClickListener, and bindHolder runs for each
 * position.
 */
package com.zendenor.rental.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zendenor.rental.R
import com.zendenor.rental.eneity.RentalPointEntity
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 描述：选择还车网点列表适配器
 */
class ChooseReturnSiteAdapter(context: Context) : SingleAdapterAbs<RentalPointEntity>(
    context,
    R.layout.rental_adapter_choose_return_site
) {

    override fun MyBaseViewHolder<RentalPointEntity>.initHolder() {
        addChildClickListener(this, itemView)
    }

    override fun MyBaseViewHolder<RentalPointEntity>.bindHolder(t: RentalPointEntity, pos: Int, payload: String?) {
        // The !! makes these ids a precondition: if the layout lacks one, cachedView returns null
        // and binding throws NullPointerException.
        val tvName = cachedView<TextView>(R.id.tvName)!!
        val tvPhone = cachedView<TextView>(R.id.tvPhone)!!
        val tvSite = cachedView<TextView>(R.id.tvSite)!!
        tvName.text = t.positionName
        tvPhone.text = t.contactPhone
        tvSite.text = t.detailedAddress
    }

    /** 先从 holder 的控件缓存中取，取不到再 findViewById 并放入缓存 */
    private inline fun <reified V : View> MyBaseViewHolder<*>.cachedView(id: Int): V? {
        (viewCache[id] as? V)?.let { return it }
        return synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
    }
}
