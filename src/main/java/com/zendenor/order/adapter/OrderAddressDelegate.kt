/*
 * Renders OrderAddressEntity rows for the multi-type adapter without click handling. bindHolder
 * fetches the name, address and root views and copies in the bean's text and rounded styling.
 */
package com.zendenor.order.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.bean.setBg
import com.zendenor.base.bean.setViewLine
import com.zendenor.order.R
import com.zendenor.order.bean.OrderAddressEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class OrderAddressDelegate(

) : MultiAdapterDelegateAbs<AdapterInf>(
    R.layout.order_details_address
) {
    override fun isForViewType(t: AdapterInf, position: Int) = t is OrderAddressEntity

    /**
     * No per-holder setup is needed, since this row has no listeners.
     */
    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
    }

    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?
    ) {
        // Views come from the holder's cache; on a miss they are looked up and cached.
        val tvName = (viewCache[R.id.tvName] as? TextView) ?: synchronized(itemView) {
            // A missing id makes findViewById return null, and the !! then throws, so each id must
            // exist in order_details_address.
            itemView.findViewById<TextView>(R.id.tvName)?.also { viewCache[R.id.tvName] = it }
        }!!
        val tvAddress = (viewCache[R.id.tvAddress] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvAddress)?.also { viewCache[R.id.tvAddress] = it }
        }!!
        val root = (viewCache[R.id.root] as? ClaRoundConstraintLayout) ?: synchronized(itemView) {
            itemView.findViewById<ClaRoundConstraintLayout>(R.id.root)?.also { viewCache[R.id.root] = it }
        }!!
        // The holder's bean is used, not t; any other bean type leaves the row unchanged.
        val bean = this.bean
        if (bean is OrderAddressEntity) {
            val roundEntity = bean.entity
            // Styling is reapplied on every bind so a recycled row never keeps another item's
            // background or border.
            root.setBg(ClaRoundStateType.NORMAL, roundEntity)
            root.setViewLine(roundEntity)
            tvName.text = bean.namePhone
            tvAddress.text = bean.address
        }

    }
}
