/*
 * Shows a QR code row in a multi-type adapter and claims SuppliesQrCodeEntity items. On bind it
 * fills the title and subtitle, then shows either the bitmap or an invalid-code image with the
 * error text. Views come through findCachedView, which stores each found view in the holder's
 * viewMap by id, so later binds skip findViewById.
 */
package com.zendenor.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.R
import com.zendenor.order.bean.SuppliesQrCodeEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class SuppliesQrCodeDelegate :
    MultiAdapterDelegateAbs<AdapterInf>(R.layout.order_adapter_supplies_apply_order_detail_qr_code) {

    override fun isForViewType(t: AdapterInf, position: Int) = t is SuppliesQrCodeEntity

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {

    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?
    ) {
        // The !! makes binding throw if the layout lacks any of these ids.
        val img = findCachedView<ImageView>(R.id.ivQr)!!
        val tvError = findCachedView<TextView>(R.id.tvError)!!
        val tvTitle = findCachedView<TextView>(R.id.tvTitle)!!
        val tvSub = findCachedView<TextView>(R.id.tvSubTitle)!!
        // If the bean is not a SuppliesQrCodeEntity, nothing is updated and the views keep their
        // previous content.
        val bean = getBean() as? SuppliesQrCodeEntity
        if (bean != null) {
            tvTitle.text = bean.title
            tvSub.text = bean.sub
            if (bean.qrBitmap == null) {
                img.setImageResource(R.mipmap.ic_qr_invalid)
                tvError.visibility = View.VISIBLE
                tvError.text = bean.error
            } else {
                img.setImageBitmap(bean.qrBitmap)
                // The error text is hidden explicitly because a recycled holder may still show it
                // from an earlier row without a bitmap.
                tvError.visibility = View.GONE
            }
        }
    }

    // Looks the view up in the holder's cache first, otherwise finds it and caches it
    private inline fun <reified V : View> MyBaseViewHolder<AdapterInf>.findCachedView(id: Int): V? {
        val cached = viewMap[id]
        (cached as? V)?.let { return it }
        synchronized(itemView) {
            val view = itemView.findViewById<V>(id)
            // A missing view is not cached, so each call searches for it again.
            if (view != null) {
                viewMap[id] = view
            }
            return view
        }
    }
}
