/*
 * Shows a name/value row in a multi-type list, with a copy control that puts the value text on the
 * clipboard. initHolder wires the copy click once per holder. bindHolder fills text, colour,
 * padding, background and divider from the entity's delegateEntity. isForViewType sends only
 * OrderDetailCopyEntity items here.
 */
package com.zendenor.order.base.adapter

import android.widget.TextView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.bean.setBg
import com.zendenor.base.bean.setViewLine
import com.zendenor.order.base.R
import com.zendenor.order.base.entity.OrderDetailCopyEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.copyToClipboard
import com.zendenor.utils.widget.AlphaTextView

class OrderDetailCopyDelegate : MultiAdapterDelegateAbs<AdapterInf>(R.layout.base_order_copy_text) {
    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        val tvCopy = getView<TextView>(R.id.tvCopy)
        val tvValue = getView<TextView>(R.id.tvValue)
        // The text is read at tap time, not at setup, so a recycled holder copies whatever value
        // its latest bind wrote.
        tvCopy.setOnClickListener {
            copyToClipboard(tvValue.text.toString())
        }
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?
    ) {
        // Binding reads the holder's bean rather than t; if that is not an OrderDetailCopyEntity,
        // no view is touched and the previous contents stay.
        val llContent = getView<ClaRoundConstraintLayout>(R.id.llContent)
        val tvName = getView<TextView>(R.id.tvName)
        val tvValue = getView<AlphaTextView>(R.id.tvValue)
        (bean as? OrderDetailCopyEntity?)?.also { item ->
            tvName.setTextColor(item.delegateEntity.textColor)
            with(item) {
                llContent.setPadding(delegateEntity.left, delegateEntity.top, delegateEntity.right, delegateEntity.bottom)
                llContent.setBg(ClaRoundStateType.NORMAL, delegateEntity)
                llContent.setViewLine(delegateEntity)
                tvName.text = name
                tvValue.text = value
            }
        }

    }

    override fun isForViewType(t: AdapterInf, position: Int): Boolean = t is OrderDetailCopyEntity

}
