/*
 * Renders one follow-feed entry for an original (non-forwarded) post of content type 2 that has
 * more than one image. The multi-type adapter calls isForViewType to choose this delegate.
 * bindHolder then fills each child view of the inflated layout from the same CommentBean, passing
 * follow state 1 to the header and a fixed 1 to the top and bottom views. Nothing is prepared at
 * holder creation.
 */
package com.zendenor.topic.delegate

import android.view.View
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.topic.widget.ItemPersonalTopView
import com.zendenor.topic.widget.ItemTopicDetailsConstraintLayout
import com.zendenor.topic.widget.MultiImageView
import com.zendenor.topic.widget.TopicDetailsItemBottomView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class FollowPersonPageDelegate :
    MultiAdapterDelegateAbs<CommentBean>(R.layout.follow_item_person_page_multi) {

    // Non-forwarded posts of content type 2 with more than one image
    override fun isForViewType(t: CommentBean, position: Int): Boolean {
        // A null imageList counts as 0 images and fails the check. Requiring isTranspond 0 keeps
        // this from overlapping FollowReturnDelegate, which only takes isTranspond 1.
        return (t.imageList?.size ?: 0) > 1 && t.contentType == 2 && t.isTranspond == 0
    }

    override fun MyBaseViewHolder<CommentBean>.initHolder() {

    }

    override fun MyBaseViewHolder<CommentBean>.bindHolder(
        item: CommentBean,
        pos: Int,
        payload: String?
    ) {

        // Each !! throws NullPointerException if the layout has no view with that id.
        val view = getViewOrNull<View>(R.id.viewLine)!!
        // Example: pos 0 hides the divider so the first item has no line above it, while pos 1 and
        // later show it.
        view.visibility = if (pos == 0) View.GONE else View.VISIBLE
        getViewOrNull<ItemTopicDetailsConstraintLayout>(R.id.root)!!
            .bind(item, item.businessName, followState = 1)
        getViewOrNull<ItemPersonalTopView>(R.id.item_personal_top_view)!!
            .bind(item, 1)
        getViewOrNull<TopicDetailsItemBottomView>(
            R.id.topic_details_item_bottom_view
        )!!.let {
            it.businessName = item.businessName
            it.bind(item, 1)
        }
        getViewOrNull<MultiImageView>(R.id.multi_image_view)!!.bind(item)


    }


}
