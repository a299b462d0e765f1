/*
 * Binds a comment row that carries more than one image. The top view, root layout, bottom view and
 * multi-image view each receive the same CommentBean. The topic name from the stored
 * TopicDetailsBean goes to the root layout and the bottom view. Call setDetailsBean before rows
 * bind, or they get a null name.
 */
package com.zendenor.topic.delegate

import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.topic.bean.TopicDetailsBean
import com.zendenor.topic.widget.ItemTopicDetailsConstraintLayout
import com.zendenor.topic.widget.MultiImageView
import com.zendenor.topic.widget.TopicDetailsItemBottomView
import com.zendenor.topic.widget.TopicDetailsItemTopView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class MultiImageDelegate : MultiAdapterDelegateAbs<CommentBean>(
    R.layout.topic_item_details_multi_imageview,
) {
    /**
     * Shared by every row this delegate binds; rows bound before a later setDetailsBean keep the
     * old name until they rebind.
     */
    private var detailsBean: TopicDetailsBean? = null

    fun setDetailsBean(detailsBean: TopicDetailsBean) {
        this.detailsBean = detailsBean
    }

    override fun MyBaseViewHolder<CommentBean>.bindHolder(
        item: CommentBean,
        position: Int,
        payLoad: String?,
    ) {
        val viewTop = getView<TopicDetailsItemTopView>(R.id.topic_details_item_top_view)!!
        viewTop.bind(item)

        val viewLayoutConstraint =
            getView<ItemTopicDetailsConstraintLayout>(R.id.root)!!
        // The safe call passes null while no details bean has been set.
        viewLayoutConstraint.bind(item, detailsBean?.name)

        val viewBottom =
            getView<TopicDetailsItemBottomView>(R.id.topic_details_item_bottom_view)!!
        viewBottom.bind(item)
        viewBottom.setBusinessName(detailsBean?.name)

        val imageView = getView<MultiImageView>(R.id.multi_image_view)!!
        imageView.bind(item)
    }

    override fun isForViewType(item: CommentBean, position: Int): Boolean {
        // A null list counts as 0, so null, empty and one-image lists go to other delegates; two
        // or more images match here.
        return (item.imageList?.size ?: 0) > 1
    }

    override fun MyBaseViewHolder<CommentBean>.initHolder() {

    }

}
