/*
 * Lists the choices at the location picker's current level, labelling each FormLocationBean row
 * with its title.
 */
package com.zendenor.form.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendenor.base.bean.FormLocationBean
import com.zendenor.form.R

/**
 * 选择位置弹框: 当前层级的位置
 */
class ChooseLocAdapter : BaseQuickAdapter<FormLocationBean, BaseViewHolder>(R.layout.item_choose_location) {
    override fun convert(holder: BaseViewHolder, item: FormLocationBean) {
        holder.setText(R.id.tvName, item.title)
    }
}
