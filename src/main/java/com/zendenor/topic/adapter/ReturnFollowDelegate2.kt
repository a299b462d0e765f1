/*
 * Renders forwarded comment items (isTranspond() == 1) in the single-return layout, like
 * ReturnFollowDelegate. It also forces the forwarded view visible and passes an extra argument 1
 * to the root layout's bind. bindHolder resolves the top, forwarded, root and bottom views through
 * the holder's viewCache. The passed item goes to the forwarded view and the holder's bean to the
 * others.
 */
package com.zendenor.topic.adapter

import android.view.View
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.topic.widget.ItemTopicDetailsConstraintLayout
import com.zendenor.topic.widget.ReturnTopicView
import com.zendenor.topic.widget.TopicDetailsItemBottomViewFollow
import com.zendenor.topic.widget.TopicDetailsItemTopView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class ReturnFollowDelegate2: MultiAdapterDelegateAbs<CommentBean>(R.layout.topic_item_details_single_return){
    override fun MyBaseViewHolder<CommentBean>.bindHolder(
        t: CommentBean,
        pos: Int,
        payload: String?
    ) {
        // Binding relies on the holder's bean rather than t. If bean is null, nothing
        // below runs and the views keep whatever they showed before.
        val beanData = bean
        if (beanData != null) {
            // views are taken from the holder's cache, falling back to findViewById
            val topId = R.id.topic_details_item_top_view
            // A cache miss locks on itemView, calls findViewById and caches the result; the !!
            // throws NullPointerException when the id is absent from the layout.
            val topView = (viewCache[topId] as? TopicDetailsItemTopView
                ?: synchronized(itemView) {
                    itemView.findViewById<TopicDetailsItemTopView>(topId)?.also { viewCache[topId] = it }
                })!!
            val returnId = R.id.topic_details_item_image_view3
            val returnView = (viewCache[returnId] as? ReturnTopicView
                ?: synchronized(itemView) {
                    itemView.findViewById<ReturnTopicView>(returnId)?.also { viewCache[returnId] = it }
                })!!
            // The forwarded view is bound from t, but the top, root and bottom views use beanData,
            // so they show different data if the holder's bean differs from t.
            returnView.bindComment(t)
            topView.bind(beanData)
            topView.setContentMaxLine(5)
            // Visibility is set on every bind, overriding whatever the view had from the layout or
            // from an earlier use of this holder.
            returnView.visibility = View.VISIBLE
            val rootId = R.id.root
            val constView = (viewCache[rootId] as? ItemTopicDetailsConstraintLayout
                ?: synchronized(itemView) {
                    itemView.findViewById<ItemTopicDetailsConstraintLayout>(rootId)?.also { viewCache[rootId] = it }
                })!!
            // Unlike ReturnFollowDelegate, this passes 1 as a third argument to the root layout's
            // bind.
            constView.bind(beanData, beanData.businessName, 1)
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
     * Holder creation does no setup; views are found lazily in bindHolder.
     */
    override fun MyBaseViewHolder<CommentBean>.initHolder() {

    }

    override fun isForViewType(t: CommentBean, position: Int): Boolean {
        // Same test as ReturnFollowDelegate: accepts only items whose isTranspond() is 1.
        return t.isTranspond() == 1
    }

}
