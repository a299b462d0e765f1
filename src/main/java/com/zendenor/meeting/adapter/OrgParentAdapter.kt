/*
 * Shows a sequence of organization titles in which the last entry is drawn in c4 without the ivOrg
 * icon and ignores clicks. A click on any earlier entry passes that bean and its position to
 * itemClickListener. Position checks use dataSize, so they depend on the list being current at
 * click time.
 */
package com.zendenor.meeting.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zendenor.meeting.R
import com.zendenor.meeting.bean.OrganizationTreeBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.resColor

open class OrgParentAdapter(context: Context) :
    SingleAdapterAbs<OrganizationTreeBean>(context, R.layout.meeting_item_org) {
    var itemClickListener: ((OrganizationTreeBean, pos: Int) -> Unit)? = null

    private fun handleItemClick(
        holder: MyBaseViewHolder<OrganizationTreeBean>,
        adapter: OrgParentAdapter,
        view: View
    ) {
        holder.bean?.let { bean ->
            if (adapter.dataSize - 1 != holder.pos)
                // A null holder position is passed on as -1.
                adapter.itemClickListener?.invoke(bean, holder.pos ?: -1)
        }
    }

    override fun MyBaseViewHolder<OrganizationTreeBean>.initHolder() {
        itemView.setOnClickListener {
            handleItemClick(this@initHolder, this@OrgParentAdapter, it)
        }
    }

    override fun MyBaseViewHolder<OrganizationTreeBean>.bindHolder(
        t: OrganizationTreeBean,
        pos: Int,
        payload: String?
    ) {
        val tvOrgName = findViewByIdYet<TextView>(R.id.tvOrgName)!!
        val isMax = pos == dataSize - 1
        //最后一项或仅有一项时使用 c4 颜色
        val color = if ((pos == 0 && dataSize == 1) || isMax) {
            R.color.c4
        } else {
            R.color.c1
        }
        // The trailing icon shows on every entry except the last.
        findViewByIdYet<View>(R.id.ivOrg)!!.visibility =
            if (isMax) View.GONE else View.VISIBLE
        tvOrgName.setTextColor(resColor(color))
        tvOrgName.text = t.title
    }
}
