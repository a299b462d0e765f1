/*
 * A row holder that passes itself to the supplied callback during construction, so listeners are
 * set before any bind. bind records the item and position and shows the company name in tvName.
 */
package com.zendenor.enterprise.widget

import android.view.View
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.AllCompanyInfo
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class SearchViewHolder(private val initHolderCallback:(MyBaseViewHolder<AllCompanyInfo>)->Unit
                       ,view:View) : MyBaseViewHolder<AllCompanyInfo>(view) {
    init {
        initHolderCallback(this)
    }
    override fun bind(t: AllCompanyInfo, position: Int, payload: String?) {
        bean = t
        pos = position
        setText2(R.id.tvName, t.name)
    }
}
