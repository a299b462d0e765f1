/*
 * Shows departments as expandable group headers with their users as child rows, and lets the user
 * select whole departments or single users. The header tap toggles expansion, the header status
 * icon selects or clears a department and all its users, and a user tap toggles that user and
 * recomputes the department's checkbox. Click listeners are attached once per holder and find
 * their data through the itemView tag written during binding. Every change ends with
 * notifyDataSetChanged, and selection changes also invoke onItemSelectedChangeListener.
 */
package com.zendenor.meeting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.meeting.R
import com.zendenor.meeting.bean.DeptPrincipalBean
import com.zendenor.meeting.bean.ExpandGroupItemEntity
import com.zendenor.meeting.bean.OrgUserBean

/**
 *  @des  参会人员adapter
 */
class ParticipantsGroupAdapter(val onItemSelectedChangeListener: () -> Unit) :
    ExpandableGroupAdapter<DeptPrincipalBean, OrgUserBean, RecyclerView.ViewHolder>() {
    override fun bindPinnedViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        super.bindPinnedViewHolder(holder, position)
    }

    override fun createPinnedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The cast requires the base adapter's pinned holder to be a TitleItemHolder.
        return super.createPinnedViewHolder(parent, viewType) as TitleItemHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val style = getItemViewType(position)
        // TYPE_GROUP is a group header and any other type is a child row. The indexes list maps
        // the flat adapter position to its group and child.
        if (style == TYPE_GROUP) {
            val groupPosition = indexes[position].groupIndex
            val titleItemHolder = holder as TitleItemHolder
            // The tag lets the listeners created in onCreateViewHolder act on whichever group is
            // currently bound to this recycled holder.
            titleItemHolder.itemView.tag = data[groupPosition]
            val itemEntity = data[groupPosition]
            val deptPrincipalBean = itemEntity?.parent
            titleItemHolder.mTvTitle.text = deptPrincipalBean?.orgName
            // The arrow points up when the group is expanded and down when it is collapsed.
            titleItemHolder.mImageExpandFlag.setImageResource(if (itemEntity?.isExpand == true) R.drawable.base_ic_arrow_top else R.drawable.base_ic_arrow_bottom)
            titleItemHolder.mIvStatus.setImageResource(if (deptPrincipalBean?.selected == true) R.drawable.svg_select_checked2 else R.drawable.ic_select_normal)
        } else {
            val subItemHolder = holder as SubItemHolder
            val groupPosition = indexes[position].groupIndex
            val childPosition = indexes[position].childIndex
            // This assumes that a child row only exists for a group with a non-null child list.
            val entity =
                data[groupPosition]!!.childList!![childPosition]
            subItemHolder.itemView.tag = entity
            subItemHolder.mTextUsers.text = entity.name
            subItemHolder.imageView.setImageResource(if (entity.selected) R.drawable.svg_select_checked2 else R.drawable.ic_select_normal)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Listeners are set here only once, so they must read the entity from the tag rather than
        // capture it.
        return if (viewType == TYPE_GROUP) {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.meeting_item_expand_header_title, parent, false)
            val titleItemHolder = TitleItemHolder(inflate)
            titleItemHolder.mIvStatus.setOnClickListener {
                val entity = titleItemHolder.itemView.tag
                        as? ExpandGroupItemEntity<DeptPrincipalBean,OrgUserBean> ?: return@setOnClickListener
                // The new state is the inverse of the department's flag, so an unselected
                // department with three users becomes selected and marks all three users selected.
                val selectState = !(entity.parent?.selected ?: true)
                entity.parent.selected = selectState
                entity.childList?.forEach { it.selected = selectState }
                notifyDataSetChanged()
                onItemSelectedChangeListener()
            }
            titleItemHolder.itemView.setOnClickListener {
                val originTag = it.tag as? ExpandGroupItemEntity<DeptPrincipalBean,OrgUserBean>
                // A group with a null or empty child list ignores taps, so it never shows as
                // expanded.
                if (originTag != null && originTag.childList != null
                    && originTag.childList!!.isNotEmpty()
                ) {
                    originTag.isExpand = !originTag.isExpand
                    notifyDataSetChanged()
                    onItemSelectedChangeListener()
                }
            }
            titleItemHolder
        } else {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.meeting_item_expand_header_sub, parent, false)
            val subTitleItemHolder = SubItemHolder(inflate)
            subTitleItemHolder.itemView.setOnClickListener {
                val originTag = it.tag as? OrgUserBean
                if (originTag != null) {
                    // After the user is toggled, the department is found by its orgUserList. It is
                    // marked selected only when every entry in its childList is selected. Example:
                    // with two of three users selected, tapping the third selects the department.
                    // Unselecting any user clears it. If no department contains the user, no
                    // assignment happens.
                    originTag.selected = !originTag.selected
                    data.firstOrNull { entity ->
                        entity.parent?.orgUserList?.contains(originTag) == true
                    }
                        ?.parent
                        ?.selected = (data.firstOrNull { entity ->
                    entity.parent?.orgUserList?.contains(originTag) == true
                }?.childList?.all { bean -> bean.selected } ?: false)
                    this.notifyDataSetChanged()
                    onItemSelectedChangeListener() // 通知调用者选择已更改
                }
            }
            subTitleItemHolder
        }
    }


    /**
     * 切换展开收缩
     */
    fun switchExpand(adapterPosition: Int) {
        // The flat adapter position is mapped to a group. This toggles expansion the same way a
        // header tap does, but it does not call onItemSelectedChangeListener.
        val groupIndex = indexes[adapterPosition].groupIndex
        val titleData = data[groupIndex] ?: return
        if ((titleData.childList?.size ?: 0) > 0) {
            titleData.isExpand = !titleData.isExpand
            notifyDataSetChanged()
        }
    }

    /**
     * Binds the header layout's status icon, title and expand arrow.
     */
    class TitleItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mIvStatus: ImageView = itemView.findViewById(R.id.ivStatus)
        var mTvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var mImageExpandFlag: ImageView = itemView.findViewById(R.id.ivExpend)
    }

    /**
     * Binds the child layout's status icon and user name, which reuse the header's view ids.
     */
    class SubItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.ivStatus)
        var mTextUsers: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
