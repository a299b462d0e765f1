/*
 * Renders a non-forwarded comment with at most one image in the single layout. isForViewType
 * accepts items with isTranspond() == 0 and an image list that has size 1 or is null. bindHolder
 * binds the top, root and bottom views from the holder's bean and loads the first image, hiding
 * the image view when the list is null or empty. Views are resolved lazily through the holder's
 * viewCache.
 */
package com.zendenor.topic.adapter

import android.view.View
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.topic.widget.ItemTopicDetailsConstraintLayout
import com.zendenor.topic.widget.TopicDetailsItemBottomView
import com.zendenor.topic.widget.TopicDetailsItemTopView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.load
import com.google.android.material.imageview.ShapeableImageView

class TopSingleDelegate : MultiAdapterDelegateAbs<CommentBean>(R.layout.topic_item_details_single)
{
    override fun MyBaseViewHolder<CommentBean>.bindHolder(
        t: CommentBean,
        pos: Int,
        payload: String?
    ) {
        // Binding uses the holder's bean. If it is null, the whole bind is skipped
        // and the views keep their previous content.
        val beanData = bean
        if (beanData != null) {
            // views are taken from the holder's cache, falling back to findViewById
            val topId = R.id.topic_details_item_top_view
            // A cache miss locks on itemView, searches with findViewById and stores the found
            // view; the !! throws NullPointerException if the id is missing.
            val topView = (viewCache[topId] as? TopicDetailsItemTopView
                ?: synchronized(itemView) {
                    itemView.findViewById<TopicDetailsItemTopView>(topId)?.also { viewCache[topId] = it }
                })!!
            topView.bind(beanData)
            topView.setContentMaxLine(5)
            val rootId = R.id.root
            val constView = (viewCache[rootId] as? ItemTopicDetailsConstraintLayout
                ?: synchronized(itemView) {
                    itemView.findViewById<ItemTopicDetailsConstraintLayout>(rootId)?.also { viewCache[rootId] = it }
                })!!
            constView.bind(beanData,beanData.businessName)
            val imageId = R.id.topic_details_item_image_view1
            val imageView = (viewCache[imageId] as? ShapeableImageView
                ?: synchronized(itemView) {
                    itemView.findViewById<ShapeableImageView>(imageId)?.also { viewCache[imageId] = it }
                })!!
            val list = beanData.imageList
            // The view is visible only for a non-null, non-empty list. For a null list, isEmpty()
            // yields null, which is not false, so imageList = null gives GONE, while a one-element
            // list gives VISIBLE.
            imageView.visibility = if (list?.isEmpty() == false) View.VISIBLE else View.GONE
            // Passes the first entry, or an empty string when the list is null or empty. The same
            // holder image is set as both placeholder and error drawable.
            imageView.load(list?.getOrNull(0) ?: "") {
                placeholder(R.mipmap.ic_error_holder)
                error(R.mipmap.ic_error_holder)
            }
            val bottomId = R.id.topic_details_item_bottom_view
            // This delegate uses TopicDetailsItemBottomView, not the Follow variant used by the
            // forwarded-item delegates.
            val bottomView = (viewCache[bottomId] as? TopicDetailsItemBottomView
                ?: synchronized(itemView) {
                    itemView.findViewById<TopicDetailsItemBottomView>(bottomId)?.also { viewCache[bottomId] = it }
                })!!
            bottomView.bind(beanData)
            bottomView.setBusinessName(beanData.businessName)
        }
    }

    /**
     * Holder creation does no setup; all lookup happens in bindHolder.
     */
    override fun MyBaseViewHolder<CommentBean>.initHolder() {

    }

    override fun isForViewType(t: CommentBean, position: Int): Boolean {
        // A null imageList counts as size 1, so an item with no list and isTranspond() 0 is
        // accepted. An empty list (size 0), two images (size 2) or any forwarded item is rejected.
        return (t.imageList?.size ?: 1) == 1  && t.isTranspond() == 0
    }

}
