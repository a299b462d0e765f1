/*
 * Binds each handler row to an avatar view and a name text. The name prefers nickName and falls
 * back to name. Holders need no one-time setup, so initHolder is empty.
 */
package com.zendenor.base.work.order.adapter

import android.content.Context
import com.zendenor.base.widget.HeaderView
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 督办人员列表
 */
class SupervisePersonAdapter(context: Context) :
    SingleAdapterAbs<ChooseHandlerBean>(context, R.layout.base_work_order_adapter_supervise_person) {

    override fun MyBaseViewHolder<ChooseHandlerBean>.initHolder() {}

    override fun MyBaseViewHolder<ChooseHandlerBean>.bindHolder(t: ChooseHandlerBean, pos: Int, payload: String?) {
        // One resolved name feeds both the avatar view and the text. It is null when both fields
        // are null.
        val name = t.nickName ?: t.name
        getView<HeaderView>(R.id.viewHeader).loadAvatar(t.avatar, name)
        setText(R.id.tvName, name)
    }
}
