/*
 * Binds address rows in a multi-type list: isForViewType claims only AddressInfoBean items,
 * bindHolder fills title, description, icon and padding from that bean, and initHolder wires an
 * icon click.
 */
package com.zendenor.service.adapter

import android.view.View
import android.widget.ImageView
import com.zendenor.service.R
import com.zendenor.service.bean.AddressInfoBean
import com.zendenor.service.bean.ServiceAdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 地址信息条目delegate
 */
class AddressInfoDelegate : MultiAdapterDelegateAbs<ServiceAdapterInf>(R.layout.service_delegate_address_info) {

    override fun MyBaseViewHolder<ServiceAdapterInf>.initHolder() {
        // The lambda reads bean only when clicked, so a reused holder fires the callback of its
        // latest item; nothing happens if bean isn't an AddressInfoBean or has no callback.
        getView<View>(R.id.ivIcon).setOnClickListener {
            (bean as? AddressInfoBean)?.itemClickListener?.invoke()
        }
    }

    override fun MyBaseViewHolder<ServiceAdapterInf>.bindHolder(
        t: ServiceAdapterInf,
        pos: Int,
        payload: String?
    ) {
        val ivIcon = getView<ImageView>(R.id.ivIcon)
        (bean as? AddressInfoBean)?.let {
            setText(R.id.tvTitle, it.title)
            setText(R.id.tvDesc, it.desc)
            ivIcon.setImageResource(it.rightIconRes)

            // Padding is set on each bind so a reused view doesn't keep the previous item's
            // insets.
            itemView.setPadding(it.entity.left, it.entity.top, it.entity.right, it.entity.bottom)
        }
    }

    override fun isForViewType(t: ServiceAdapterInf, position: Int): Boolean {
        return t is AddressInfoBean
    }
}
