/*
 * Opens the article details screen for its bean, through the delegate's context, when a
 * multi-image group item is tapped.
 */
package com.zendenor.topic.adapter

import android.view.View
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.topic.ui.GroupArticleDetailsAty2
import com.zendenor.utils.ui.clickEnable

class GroupMultiClickListener(

    private val itemView: View,
    private val delegate: GroupMultiImageDelegate,
    private val bean: GroupCommetBean

) : View.OnClickListener {

    override fun onClick(v: View?) {

        // Starts only if clickEnable on the item view allows it; any null id or name would reach
        // the screen as the text "null".
        if (itemView.clickEnable()){
            GroupArticleDetailsAty2.start(
                delegate.context,
                bean.discussId.toString(),
                bean.groupName.toString(),
                bean.groupId.toString()
            )
        }

    }

}
