/*
 * Binds each supplies list entry to a row showing its cover image, material name and quantity.
 * bindHolder gets its three views through cachedView, which first checks the holder's viewCache
 * and otherwise finds the view in itemView and stores it, so later binds of the same holder skip
 * the lookup. Covers load with BannerLoadOptions, which sets one image for both placeholder and
 * error.
 */
package com.zendenor.supplies.apply.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.supplies.apply.R
import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.image.load

class SuppliesApplyAdapter(context: Context) :
        SingleAdapterAbs<SuppliesListEntity>(context, R.layout.supplies_apply_adapter_supplies_apply) {

    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<SuppliesListEntity>.bindHolder(t: SuppliesListEntity, pos: Int, payload: String?) {
        // The !! throws if the row layout has no view with this id.
        val ivCover = cachedView<ImageView>(R.id.ivCover)!!
        val tvName = cachedView<TextView>(R.id.tvName)!!
        val tvNum = cachedView<TextView>(R.id.tvNum)!!
        ivCover.load(t.cover, BannerLoadOptions)
        tvName.text = t.materialName
        // The quantity gets an "x" prefix, so a curNum of 3 shows as "x3".
        tvNum.text = "x" + t.curNum
    }

    override fun MyBaseViewHolder<SuppliesListEntity>.initHolder() {

    }

    /**
     * Returns the view with [id] from the holder's view cache, looking it up in the item view
     * and caching it when it is not cached yet.
     */
    private inline fun <reified V : View> MyBaseViewHolder<*>.cachedView(id: Int): V? {
        (viewCache[id] as? V)?.let { return it }
        synchronized(itemView) {
            val view: V? = itemView.findViewById<V>(id)
            // A missing view is not cached, so each later call repeats the lookup for that id.
            if (view != null) {
                viewCache[id] = view
            }
            return view
        }
    }

    /**
     * A single object serves as the options lambda, so every load passes the same instance.
     */
    private object BannerLoadOptions : (ImageOptions) -> Unit {
        override fun invoke(options: ImageOptions) {
            options.placeholder(R.mipmap.banner_error)
            options.error(R.mipmap.banner_error)
        }
    }
}
