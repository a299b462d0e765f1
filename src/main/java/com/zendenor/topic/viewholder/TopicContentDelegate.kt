/*
 * Binds a list row for a CommentBean with contentType 1, more than one image and isTranspond()
 * equal to 0. bindHolder passes followState = 2 to the root layout and the top view, sets
 * businessName on the bottom view before binding it, and hands the whole item to MultiImageView.
 * Views come from cachedView, which caches found views in the holder's viewCache.
 */
package com.zendenor.topic.viewholder

import android.view.View
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.topic.widget.ItemPersonalTopView
import com.zendenor.topic.widget.ItemTopicDetailsConstraintLayout
import com.zendenor.topic.widget.MultiImageView
import com.zendenor.topic.widget.TopicDetailsItemBottomView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 文字+多图
 */
class TopicContentDelegate : MultiAdapterDelegateAbs<CommentBean>(R.layout.follow_item_person_page_multi) {
    override fun MyBaseViewHolder<CommentBean>.initHolder() {

    }

    override fun MyBaseViewHolder<CommentBean>.bindHolder(item: CommentBean, pos: Int, payload: String?) {
        cachedView<View>(R.id.viewLine).visibility = if (pos == 0) View.GONE else View.VISIBLE

        cachedView<ItemTopicDetailsConstraintLayout>(R.id.root).bind(item, item.businessName, followState = 2)

        cachedView<ItemPersonalTopView>(R.id.item_personal_top_view).bind(item, followState = 2)

        cachedView<TopicDetailsItemBottomView>(R.id.topic_details_item_bottom_view).apply {
            businessName = item.businessName
            bind(item)
        }

        cachedView<MultiImageView>(R.id.multi_image_view).bind(item)

    }

    /**
     * A null imageList counts as 0 and never matches, while three images with contentType 1 and
     * isTranspond() of 0 do.
     */
    override fun isForViewType(t: CommentBean, position: Int): Boolean =
        (t.imageList?.size?:0) > 1 && t.contentType == 1 && t.isTranspond() == 0

    /**
     * Returns the view from the holder's cache, or looks it up under the item view's lock and caches it.
     */
    private inline fun <reified V : View> MyBaseViewHolder<CommentBean>.cachedView(id: Int): V {
        val view = viewCache[id] as? V ?: synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
        // The non-null assertion throws if the id is absent from the inflated layout.
        return view!!
    }
}
