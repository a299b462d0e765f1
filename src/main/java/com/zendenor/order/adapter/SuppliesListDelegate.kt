/*
 * Binds supplies-list rows in a multi-type list. isForViewType claims only SuppliesListEntity
 * items, and bindHolder shows each item's cover, name and count, adding bottom padding after the
 * last entry. Rows have no click handling, since initHolder is empty.
 */
package com.zendenor.order.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.R
import com.zendenor.order.bean.SuppliesListEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp
import com.zendenor.utils.image.loadCover

class SuppliesListDelegate : MultiAdapterDelegateAbs<AdapterInf>(R.layout.order_adapter_supplies_apply_order_detail_supplies_list) {

    /**
     * Converted once per delegate and used only as the last row's bottom padding.
     */
    private val pad = 16.dp

    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<AdapterInf>.bindHolder(t: AdapterInf, pos: Int, payload: String?) {
        val ivCover = findCachedView<ImageView>(R.id.ivCover)
        val tvName = findCachedView<TextView>(R.id.tvName)
        val tvNum = findCachedView<TextView>(R.id.tvNum)
        (bean as? SuppliesListEntity)?.run {
            val v = itemView
            // Only the last entry gets the 16 dp bottom gap; other rows reset it to 0 so a
            // recycled view does not keep it.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, if (isLast) pad else 0)
            ivCover.loadCover(cover, 4.dp, placeholder = R.mipmap.banner_error, error = R.mipmap.banner_error)
            tvName.text = name
            tvNum.text = "x" + num
        }
    }

    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is SuppliesListEntity
    }

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
    }

}

/** Returns the view from the holder's cache, looking it up and caching it on a miss. */
private inline fun <reified V : View> MyBaseViewHolder<*>.findCachedView(id: Int): V {
    val cached = viewCache[id] as? V
    if (cached != null) return cached
    val found = synchronized(itemView) {
        itemView.findViewById<V>(id)?.also { viewCache[id] = it }
    }
    return found!!
}
