/*
 * Binds each row of the more-groups list into one fixed layout. No per-holder setup is needed; on
 * bind, the group name and member count are written into the two text views.
 */
package com.zendenor.topic.adapter

import android.content.Context
import com.zendenor.base.comment.bean.MoreGroupBean
import com.zendenor.topic.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 更多小组的二级列表：小组名称和成员数
 */
class GroupSecondListAdapter(context: Context) :
    SingleAdapterAbs<MoreGroupBean>(context, R.layout.adapter_more_group) {

    override fun MyBaseViewHolder<MoreGroupBean>.initHolder() {
    }

    override fun MyBaseViewHolder<MoreGroupBean>.bindHolder(t: MoreGroupBean, pos: Int, payload: String?) {
        setText2(R.id.textViewXiaozu, t.groupName)
        // The count is followed by the member suffix. For example, a groupUser of 12 shows as
        // "12成员".
        setText2(R.id.textViewNumber, "${t.groupUser}成员")
    }
}
