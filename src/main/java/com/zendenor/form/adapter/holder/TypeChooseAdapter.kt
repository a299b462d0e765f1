/*
 * Shows the options of a drop-down dialog with single selection. The selection lives only in each
 * TypeEntity's active flag inside the public dataList, which the owner reads back. Tapping a row
 * clears every flag, sets the tapped one and redraws the list.
 */
package com.zendenor.form.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.form.R

/**
 * 下拉选择弹框中的选项, 单选
 */
class TypeChooseAdapter(val dataList: MutableList<TypeEntity>) : RecyclerView.Adapter<TypeChooseAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvAddress: TextView = view.findViewById(R.id.tvAddress)
        val checkbox: ImageView = view.findViewById(R.id.checkbox)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.base_item_choose_type, parent, false))

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entity = dataList[position]
        holder.tvAddress.text = entity.typeText
        // The icon is derived purely from active, so the redraw after a tap keeps every row in
        // sync.
        holder.checkbox.setImageResource(if (entity.active) R.drawable.svg_select_checked else R.drawable.svg_select_normal)
        holder.itemView.setOnClickListener {
            // 只能选中一个
            dataList.forEach { it.active = false }
            entity.active = true
            // Every row may have changed, because the previously selected row could be anywhere in
            // the list, so the whole list is redrawn.
            notifyDataSetChanged()
        }
    }
}
