/*
 * Renders a comment item marked as forwarded (isTranspond() == 1) in the single-return layout. The
 * adapter asks isForViewType whether this delegate fits an item. bindHolder then looks up four
 * child views through the holder's viewCache and binds them. The forwarded view gets the passed
 * item, and the rest get the holder's bean.
 */
package com.zendenor.topic.adapter

import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.topic.widget.ItemTopicDetailsConstraintLayout
import com.zendenor.topic.widget.ReturnTopicView
import com.zendenor.topic.widget.TopicDetailsItemBottomViewFollow
import com.zendenor.topic.widget.TopicDetailsItemTopView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class ReturnFollowDelegate: MultiAdapterDelegateAbs<CommentBean>(R.layout.topic_item_details_single_return){
    override fun MyBaseViewHolder<CommentBean>.bindHolder(
        t: CommentBean,
        pos: Int,
        payload: String?
    ) {
        // The holder's bean, not t, drives most of this bind. A null bean
        // skips every step, so the views stay as last bound.
        val beanData = bean
        if (beanData != null) {
            // views are taken from the holder's cache, falling back to findViewById
            val topId = R.id.topic_details_item_top_view
            // On a cache miss, this locks on itemView, searches the view tree and stores the hit,
            // so later binds skip findViewById. The !! throws NullPointerException if the layout
            // has no view with this id.
            val topView = (viewCache[topId] as? TopicDetailsItemTopView
                ?: synchronized(itemView) {
                    itemView.findViewById<TopicDetailsItemTopView>(topId)?.also { viewCache[topId] = it }
                })!!
            val returnId = R.id.topic_details_item_image_view3
            val returnView = (viewCache[returnId] as? ReturnTopicView
                ?: synchronized(itemView) {
                    itemView.findViewById<ReturnTopicView>(returnId)?.also { viewCache[returnId] = it }
                })!!
            // Only this view receives t, while every other view below is fed beanData, so the two
            // can differ when the holder's bean is not the same object as t.
            returnView.bindComment(t)
            topView.bind(beanData)
            // Limits the top view's content to 5 lines, and the limit is applied again on every
            // bind, right after bind(beanData).
            topView.setContentMaxLine(5)
            val rootId = R.id.root
            val constView = (viewCache[rootId] as? ItemTopicDetailsConstraintLayout
                ?: synchronized(itemView) {
                    itemView.findViewById<ItemTopicDetailsConstraintLayout>(rootId)?.also { viewCache[rootId] = it }
                })!!
            constView.bind(beanData, beanData.businessName)
            val bottomId = R.id.topic_details_item_bottom_view
            val bottomView = (viewCache[bottomId] as? TopicDetailsItemBottomViewFollow
                ?: synchronized(itemView) {
                    itemView.findViewById<TopicDetailsItemBottomViewFollow>(bottomId)?.also { viewCache[bottomId] = it }
                })!!
            bottomView.bind(beanData)
            bottomView.setBusinessName(beanData.businessName)
        }
    }

    /**
     * Nothing is prepared when the holder is created; every view lookup is deferred to the first
     * bindHolder.
     */
    override fun MyBaseViewHolder<CommentBean>.initHolder() {

    }

    override fun isForViewType(t: CommentBean, position: Int): Boolean {
        // Accepts only items whose isTranspond() returns exactly 1; 0 or any other value is
        // rejected.
        return t.isTranspond() == 1
    }

}
