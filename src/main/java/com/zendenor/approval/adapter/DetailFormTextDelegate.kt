/*
 * Renders a plain label-and-value row of an approval detail form. The delegate claims
 * DetailFormEntity items with none of the file, sheet or image flags. On bind it writes fieldDesc
 * and attrValue into the two TextViews and sets the row padding. initHolder prepares nothing, so
 * all the work happens on each bind.
 */
package com.zendenor.approval.adapter

import android.widget.TextView
import com.zendenor.approval.R
import com.zendenor.approval.entity.DetailFormEntity
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp

internal class DetailFormTextDelegate : MultiAdapterDelegateAbs<AdapterInf>(R.layout.approval_adapter_detail_form_text) {
    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        // Excluding every flagged kind makes this delegate the fallback for ordinary form fields.
        return t is DetailFormEntity && !t.isFile && !t.isSheet && !t.isImg
    }

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {

    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(t: AdapterInf, pos: Int, payload: String?) {
        // views come from the holder's cache, or are looked up once and cached
        val tvName = (map[R.id.tvName] as? TextView ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvName)?.also { map[R.id.tvName] = it }
        })!!
        val tvContent = (map[R.id.tvValue] as? TextView ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvValue)?.also { map[R.id.tvValue] = it }
        })!!
        (bean as? DetailFormEntity)?.run {
            tvName.text = fieldDesc
            tvContent.text = attrValue
            // Only index 0 gets 15dp of top padding; bottom is always 15dp. For example, index 0
            // gives 15dp top and 15dp bottom, and index 3 gives 0 top and 15dp bottom.
            this@bindHolder.itemView.setPadding(0, if (index == 0) dp(15) else 0, 0, dp(15))
        }
    }
}
