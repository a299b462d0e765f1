/*
 * Renders one follow-feed entry for a forwarded post of content type 2, alongside
 * FollowPersonPageDelegate in the same multi-type adapter. Once isForViewType selects it,
 * bindHolder fills the header, divider, top view, forwarded-topic view and bottom view from one
 * CommentBean. It uses the same follow state of 1 as the multi-image delegate.
 */
package com.zendenor.topic.delegate

import android.view.View
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.topic.widget.ItemPersonalTopView
import com.zendenor.topic.widget.ItemTopicDetailsConstraintLayout
import com.zendenor.topic.widget.ReturnTopicView
import com.zendenor.topic.widget.TopicDetailsItemBottomView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class FollowReturnDelegate :
    MultiAdapterDelegateAbs<CommentBean>(R.layout.follow_return_det_item) {

    // Forwarded posts of content type 2
    override fun isForViewType(t: CommentBean, position: Int): Boolean {
        // Image count is not checked, so a forwarded post with zero, one or many images lands
        // here.
        return t.contentType == 2 && t.isTranspond == 1
    }

    override fun MyBaseViewHolder<CommentBean>.initHolder() {

    }

    override fun MyBaseViewHolder<CommentBean>.bindHolder(
        item: CommentBean,
        pos: Int,
        payload: String?
    ) {
        getViewOrNull<ItemTopicDetailsConstraintLayout>(R.id.root)!!
            .bind(item, businessName = item.businessName, followState = 1)
        getViewOrNull<View>(R.id.viewLine)!!.let {
            // This uses the same divider rule as the multi-image delegate: it is hidden only at
            // position 0.
            it.visibility = if (pos  == 0) View.GONE else View.VISIBLE
        }
        getViewOrNull<ItemPersonalTopView>(R.id.item_personal_top_view)!!
            .bind(item, 1)
        getViewOrNull<ReturnTopicView>(R.id.topic_details_item_image_view3)!!
            .bindComment(bean = item)
        getViewOrNull<TopicDetailsItemBottomView>(
            R.id.topic_details_item_bottom_view
        )!!.apply {
            bind(item, 1)
            // Here businessName is assigned after bind, the reverse of the order in
            // FollowPersonPageDelegate.
            businessName = item.businessName
        }
    }


}
