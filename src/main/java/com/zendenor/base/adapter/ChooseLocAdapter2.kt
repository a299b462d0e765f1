/*
 * Lists the locations of the current level, showing each title, or empty text when the title is
 * null.
 */
package com.zendenor.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendenor.base.R
import com.zendenor.base.bean.FormLocationBean

/**
 * 位置选择：当前层级的位置列表
 */
class ChooseLocAdapter2 : BaseQuickAdapter<FormLocationBean, BaseViewHolder>(R.layout.base_item_choose_loc) {

    override fun convert(holder: BaseViewHolder, item: FormLocationBean) {
        holder.setText(R.id.tvName, item.title.orEmpty())
    }
}
