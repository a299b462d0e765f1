/*
 * Shows a list of TypeEntity choices where tapping a row makes it the only active one. The tap
 * handler rewrites every entity's active flag and refreshes the list, and bindHolder turns that
 * flag into the checked or unchecked icon.
 */
package com.zendenor.form.adapter.holder

import android.content.Context
import android.view.View
import com.zendenor.form.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

internal class CheckAdapter(context: Context) : SingleAdapterAbs<TypeEntity>(context, R.layout.base_item_choose_type) {

    /**
     * Does nothing when the holder has no bean yet; clearing every flag first keeps exactly one
     * active, even when the active row is tapped again.
     */
    private fun onCheckClicked(holder: MyBaseViewHolder<TypeEntity>, adapter: CheckAdapter, view: View?) {
        holder.bean?.also { it ->
            // 只能选中一个
            adapter.dataList.forEach { entity -> entity.active = false }
            it.active = true
            adapter.refreshData(adapter.dataList)
        }
    }

    override fun MyBaseViewHolder<TypeEntity>.initHolder() {
        val holder = this
        holder.findViewById<View>(R.id.consCheck)!!
            .setOnClickListener { onCheckClicked(holder, this@CheckAdapter, it) }
    }

    override fun MyBaseViewHolder<TypeEntity>.bindHolder(t: TypeEntity, pos: Int, payload: String?) {
        setText2(R.id.tvAddress, t.typeText)
        setImageResource(R.id.checkbox, if (t.active) R.drawable.svg_select_checked else R.drawable.svg_select_normal)
    }
}
