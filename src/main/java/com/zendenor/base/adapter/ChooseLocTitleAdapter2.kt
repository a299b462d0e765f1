/*
 * Shows the chosen location of each level; items with a negative grade are placeholders drawn in
 * c1, all others in c4, and a null grade counts as 0.
 */
package com.zendenor.base.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendenor.base.R
import com.zendenor.base.bean.FormLocationBean

/**
 * 位置选择：已选的各级位置，“请选择”占位项（grade为负数）用主题色显示
 */
class ChooseLocTitleAdapter2 : BaseQuickAdapter<FormLocationBean, BaseViewHolder>(R.layout.base_item_choose_loc_title) {

    override fun convert(holder: BaseViewHolder, item: FormLocationBean) {
        val placeholder = (item.grade ?: 0) < 0
        holder.setText(R.id.tvTitle, item.title.orEmpty())
        holder.setTextColor(
            R.id.tvTitle,
            ContextCompat.getColor(context, if (placeholder) R.color.c1 else R.color.c4)
        )
    }
}
