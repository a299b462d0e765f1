/*
 * Lists building names, shows the selected building in a highlight colour and passes each tapped
 * building to the callback.
 */
package com.zendenor.entrance.c

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.zendenor.base.bean.CodeBuildBean
import com.zendenor.entrance.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 门禁二维码的楼栋列表，点击一行把该楼栋交给 [onItemClick]
 */
class BuildCodeAdapter(context: Context, private val onItemClick: (CodeBuildBean) -> Unit) :
    SingleAdapterAbs<CodeBuildBean>(context, R.layout.adapter_build_code_name) {

    override fun MyBaseViewHolder<CodeBuildBean>.bindHolder(t: CodeBuildBean, pos: Int, payload: String?) {
        setText2(R.id.textViewBuildsName, t.buildingName)
        // The colour follows each bean's isSelected flag, which this adapter never changes, so the
        // callback's owner has to update the flags and refresh the list.
        itemView.findViewById<TextView>(R.id.textViewBuildsName)
            .setTextColor(Color.parseColor(if (t.isSelected) "#1D6FE9" else "#323233"))
        // Set again on every bind so the listener captures the bean currently shown in this row.
        itemView.setOnClickListener { onItemClick(t) }
    }

    override fun MyBaseViewHolder<CodeBuildBean>.initHolder() {}
}
