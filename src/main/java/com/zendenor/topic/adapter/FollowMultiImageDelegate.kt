package com.zendenor.topic.adapter

import android.view.View
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.topic.widget.ItemTopicDetailsConstraintLayout
import com.zendenor.topic.widget.MultiImageView
import com.zendenor.topic.widget.TopicDetailsItemBottomViewFollow
import com.zendenor.topic.widget.TopicDetailsItemTopView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class FollowMultiImageDelegate : MultiAdapterDelegateAbs<CommentBean>(R.layout.topic_item_details_multi_imageview_follow) {

    override fun MyBaseViewHolder<CommentBean>.bindHolder(
        t: CommentBean,
        position: Int,
        payload: String?
    ) {
        // Binds from the holder's own bean rather than t; if the holder has no bean, the
        // method returns and none of the views are bound.
        val bean = this.bean ?: return
        cachedView<TopicDetailsItemTopView>(R.id.topic_details_item_top_view).apply {
            bind(bean)
            setContentMaxLine(5)
        }
        cachedView<ItemTopicDetailsConstraintLayout>(R.id.root).bind(bean,bean.businessName,1)
        cachedView<TopicDetailsItemBottomViewFollow>(R.id.topic_details_item_bottom_view).apply {
            bind(bean)
            setBusinessName(bean.businessName)
        }
        cachedView<MultiImageView>(R.id.multi_image_view).bind(bean)
    }

    /**
     * Elvis binds tighter than the comparison, so a null list counts as zero images: two images
     * match, one or none do not, and isTranspond must be 0.
     */
    override fun isForViewType(t: CommentBean, position: Int): Boolean {
        return (t.imageList?.size ?: 0 > 1)&&t.isTranspond==0
    }

    override fun MyBaseViewHolder<CommentBean>.initHolder() {
    }

    // Returns the view from the holder's cache, or finds it in the item view and caches it.
    private inline fun <reified V : View> MyBaseViewHolder<CommentBean>.cachedView(id: Int): V {
        val cached = viewCache[id] as? V
        if (cached != null) return cached
        // Throws if the layout lacks this id; a cached entry of another type is replaced by a
        // fresh lookup.
        return synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }!!
    }
}
