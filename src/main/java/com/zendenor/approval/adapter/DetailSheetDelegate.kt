/*
 * Shows a sheet field of an approval detail form as a label plus a tappable value row that opens
 * ApprovalSheetAty. initHolder styles the value view and attaches its click listener once per
 * holder. bindHolder only sets the label and padding. The click reads the holder's bean when it
 * fires, so a recycled holder opens the entity it currently shows, passing that entity's fieldDesc
 * and attrValue.
 */
package com.zendenor.approval.adapter

import android.widget.TextView
import com.zendenor.approval.R
import com.zendenor.approval.aty.ApprovalSheetAty
import com.zendenor.approval.entity.DetailFormEntity
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.changeSvgColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setDrawables
import com.zendenor.utils.ui.triggerDelay

internal class DetailSheetDelegate : MultiAdapterDelegateAbs<AdapterInf>(R.layout.approval_adapter_detail_form_sheet) {
    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is DetailFormEntity && t.isSheet
    }

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        // views come from the holder's cache, or are looked up once and cached
        (map[R.id.tvValue] as? TextView ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvValue)?.also { map[R.id.tvValue] = it }
        })!!.run {
            // The svg_more_right arrow is tinted with c1 and placed at the right of the value text
            // once per holder, not on every bind.
            setDrawables(right = R.drawable.svg_more_right.changeSvgColor(R.color.c1))
            triggerDelay = 600
            setOnClickListener {
                // Nothing launches unless clickEnable() returns true for this view, whose
                // triggerDelay was set to 600 above.
                if (clickEnable()) {
                    (this@initHolder.bean as? DetailFormEntity)?.run {
                        ApprovalSheetAty.launch(this@DetailSheetDelegate.context, fieldDesc, attrValue)
                    }
                }
            }
        }
    }

    /**
     * The value text is never set here; this row shows only the label and the arrow.
     */
    override fun MyBaseViewHolder<AdapterInf>.bindHolder(t: AdapterInf, pos: Int, payload: String?) {
        val tvName = (map[R.id.tvName] as? TextView ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvName)?.also { map[R.id.tvName] = it }
        })!!
        (bean as? DetailFormEntity)?.run {
            tvName.text = fieldDesc
            // Index 0 gets 15dp top padding and other rows 0; bottom padding is always 15dp.
            this@bindHolder.itemView.setPadding(0, if (index == 0) dp(15) else 0, 0, dp(15))
        }
    }
}
