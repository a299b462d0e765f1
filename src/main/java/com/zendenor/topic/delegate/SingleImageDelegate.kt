/*
 * Binds a comment row with at most one image and plain content, and that is not a repost. Each row
 * takes its business name from its own CommentBean, not from shared state. The root layout and the
 * personal top view are both given the extra argument 2. The divider is hidden on the first row,
 * and the image view is hidden when there is no image list.
 */
package com.zendenor.topic.delegate

import android.view.View
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.topic.widget.ItemPersonalTopView
import com.zendenor.topic.widget.ItemTopicDetailsConstraintLayout
import com.zendenor.topic.widget.TopicDetailsItemBottomView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.load
import com.google.android.material.imageview.ShapeableImageView

class SingleImageDelegate : MultiAdapterDelegateAbs<CommentBean>(
    R.layout.topic_item_person_page_single,
) {

    override fun MyBaseViewHolder<CommentBean>.bindHolder(
        item: CommentBean,
        position: Int,
        payLoad: String?,
    ) {
        val viewLayoutConstraint =
            getView<ItemTopicDetailsConstraintLayout>(R.id.root)!!
        viewLayoutConstraint.bind(item, item.businessName, 2)

        val lineView =
            getView<View>(R.id.viewLine)!!
        // Hiding the divider at position 0 leaves no line above the first row.
        lineView.visibility = if (position == 0) View.GONE else View.VISIBLE

        val personalTopView = getView<ItemPersonalTopView>(R.id.item_personal_top_view)!!
        personalTopView.bind(item, 2)

        val imageView1 =
            getView<ShapeableImageView>(R.id.topic_details_item_image_view1)!!
        // isForViewType rejects an empty list, since size 0 is not 1, so get(0) here only runs on
        // a one-element list or, through the safe call, on a null list.
        imageView1.load(item.imageList?.get(0)) {
            placeholder(R.mipmap.ic_error_holder)
            error(R.mipmap.ic_error_holder)
        }
        // With a null list this is false, so the image view is gone even though load was still
        // called.
        val hasImage = item.imageList?.isNotEmpty() == true
        imageView1.visibility = if (hasImage) View.VISIBLE else View.GONE

        val viewBottom =
            getView<TopicDetailsItemBottomView>(R.id.topic_details_item_bottom_view)!!
        viewBottom.bind(item)
        viewBottom.setBusinessName(item.businessName)
    }

    // Single image (or no list), plain content, not a repost
    override fun isForViewType(item: CommentBean, position: Int): Boolean {
        // A null list counts as 1 and an empty list as 0, so null matches and empty does not; both
        // contentType must be 1 and isTranspond must return 0.
        return (item.imageList?.size ?: 1) == 1 && item.contentType == 1 && item.isTranspond() == 0
    }

    override fun MyBaseViewHolder<CommentBean>.initHolder() {

    }

}
