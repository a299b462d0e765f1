/*
 * Opens the article details screen for its bean, through the single-image delegate's context, when
 * that item is tapped.
 */
package com.zendenor.topic.adapter

import android.view.View
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.topic.ui.GroupArticleDetailsAty2
import com.zendenor.utils.ui.clickEnable

class GroupSingleClickListener(

    private val itemView: View,
    private val delegate: GroupSingleImageDelegate,
    private val bean: GroupCommetBean

) : View.OnClickListener {

    override fun onClick(v: View?) {

        // Nothing starts unless clickEnable on the item view returns true; each id and name is
        // converted with toString before it is passed.
        if (itemView.clickEnable()) {
            GroupArticleDetailsAty2.start(
                delegate.context,
                bean.discussId.toString(),
                bean.groupName.toString(),
                bean.groupId.toString()
            )
        }
    }

}
