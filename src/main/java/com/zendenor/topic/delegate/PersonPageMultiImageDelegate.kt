/*
 * Decides which CommentBean items use the multi-image person-page layout and fills that row's
 * views. isForViewType accepts items with more than one image and contentType 3. bindHolder then
 * finds each child view through cachedView, which keeps found views in the holder's viewCache so
 * later binds skip findViewById. Each child widget binds itself from the same item.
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

class PersonPageMultiImageDelegate : MultiAdapterDelegateAbs<CommentBean>(R.layout.topic_item_person_page_multi) {

    override fun isForViewType(item: CommentBean, position: Int): Boolean {
        // A null imageList counts as zero images, so such items never match here.
        val size = item.imageList?.size?:0
        return if (size > 1 && item.contentType == 3) true else return false
    }

    override fun MyBaseViewHolder<CommentBean>.initHolder() {

    }

    override fun MyBaseViewHolder<CommentBean>.bindHolder(
        item: CommentBean,
        pos: Int,
        payload: String?
    ) {
        // Only the first row (pos 0) hides the divider line.
        cachedView<View>(R.id.viewLine)!!.visibility = if (pos == 0) View.GONE else View.VISIBLE
        cachedView<ItemTopicDetailsConstraintLayout>(R.id.root)!!.bind(item, item.businessName)
        // 头部
        cachedView<ItemPersonalTopView>(R.id.item_personal_top_view)!!.bind(item)
        // 底部
        cachedView<TopicDetailsItemBottomView>(R.id.topic_details_item_bottom_view)!!.apply {
            businessName = item.businessName
            bind(item)
        }
        //多图
        cachedView<MultiImageView>(R.id.multi_image_view)!!.bind(item)
    }
}

// Looks the view up in the holder's cache first, otherwise in itemView, caching what is found.
private inline fun <reified V : View> MyBaseViewHolder<CommentBean>.cachedView(id: Int): V? {
    (viewCache[id] as? V)?.let { return it }
    // Cache hits return before this lock, so only lookups through findViewById synchronize on
    // itemView.
    synchronized(itemView) {
        // A missing id returns null and is not cached, so the next call searches again; the
        // callers' !! turns that null into a NullPointerException.
        val view = itemView.findViewById<V>(id) ?: return null
        viewCache[id] = view
        return view
    }
}
