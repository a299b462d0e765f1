/*
 * Displays one supply line in the same multi-type adapter: cover image, name and quantity.
 * isForViewType matches only SuppliesQrListEntity. bindHolder resolves views through the holder
 * cache, changes only the bottom padding, loads the cover with a fallback image and writes the
 * texts.
 */
package com.zendenor.supplies.apply.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.supplies.apply.R
import com.zendenor.supplies.apply.entity.SuppliesQrAdapterInf
import com.zendenor.supplies.apply.entity.SuppliesQrListEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.loadWithOptions

class SuppliesCodeListDelegate :
    MultiAdapterDelegateAbs<SuppliesQrAdapterInf>(R.layout.supplies_apply_adapter_supplies_code_list) {
    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<SuppliesQrAdapterInf>.bindHolder(
        t: SuppliesQrAdapterInf,
        pos: Int,
        payload: String?,
    ) {
        // Views are looked up once and then cached on the holder
        val ivCoverId = R.id.ivCover
        // The view is looked up under a lock on itemView on the first bind and cached after that;
        // the !! throws if the id is missing from the layout.
        val ivCover = ((viewCache[ivCoverId] as? ImageView) ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(ivCoverId)?.also { viewCache[ivCoverId] = it }
        })!!
        val tvNameId = R.id.tvName
        val tvName = ((viewCache[tvNameId] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(tvNameId)?.also { viewCache[tvNameId] = it }
        })!!
        val tvNumId = R.id.tvNum
        val tvNum = ((viewCache[tvNumId] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(tvNumId)?.also { viewCache[tvNumId] = it }
        })!!
        val bean = item as? SuppliesQrListEntity ?: return
        // Left, top and right padding keep their current values, and only the bottom padding is
        // replaced by the entity's padBottom.
        itemView.setPadding(
            itemView.paddingLeft,
            itemView.paddingTop,
            itemView.paddingRight,
            bean.padBottom
        )
        // The same image serves as placeholder and error, so banner_error shows while the cover
        // loads and also if the load fails.
        ivCover.loadWithOptions(bean.cover) {
            this.placeholder(R.mipmap.banner_error)
            this.error(R.mipmap.banner_error)
        }
        tvName.text = bean.name
        // The count is built in code with an x prefix, so num 3 shows as "x3". That in-code string
        // is why SetTextI18n is suppressed.
        tvNum.text = "x${bean.num}"
        return
    }

    override fun isForViewType(
        t: SuppliesQrAdapterInf,
        position: Int,
    ): Boolean {
        return t is SuppliesQrListEntity
    }

    override fun MyBaseViewHolder<SuppliesQrAdapterInf>.initHolder() {
        return
    }
}
