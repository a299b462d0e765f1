package com.zendenor.topic.adapter

import android.view.View
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.topic.widget.ItemTopicDetailsConstraintLayout
import com.zendenor.topic.widget.MultiImageView
import com.zendenor.topic.widget.TopicDetailsItemBottomView
import com.zendenor.topic.widget.TopicDetailsItemTopView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class MultiImageDelegate : MultiAdapterDelegateAbs<CommentBean>(R.layout.topic_item_details_multi_imageview) {

    override fun MyBaseViewHolder<CommentBean>.bindHolder(
        t: CommentBean,
        position: Int,
        payload: String?
    ) {
        // Uses the holder's bean instead of t; when it is null the method returns
        // early and no view is bound.
        val bean = this.bean ?: return
        cachedView<TopicDetailsItemTopView>(R.id.topic_details_item_top_view).apply {
            bind(bean)
            setContentMaxLine(5)
        }
        cachedView<ItemTopicDetailsConstraintLayout>(R.id.root).bind(bean,bean.businessName)
        cachedView<TopicDetailsItemBottomView>(R.id.topic_details_item_bottom_view).apply {
            bind(bean)
            setBusinessName(bean.businessName)
        }
        cachedView<MultiImageView>(R.id.multi_image_view).bind(bean)
    }

    /**
     * The condition is (size ?: 0) > 1 with isTranspond equal to 0, so a null list counts as zero:
     * three images match, a single image does not.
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
        // The !! throws when the id is missing from this layout.
        return synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }!!
    }
}
