/*
 * Binds a list row for a CommentBean with contentType 3 and at most one image inside a multi-type
 * adapter. isForViewType picks the row, and bindHolder then fills the root layout, divider, top
 * view, single image and bottom view. Each view comes through cachedView, which keeps found views
 * in the holder's viewCache so later binds skip findViewById.
 */
package com.zendenor.topic.viewholder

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

/**
 * 单图
 */
class PersonPageSingleIvDelegate : MultiAdapterDelegateAbs<CommentBean>(R.layout.topic_item_person_page_single) {
    override fun MyBaseViewHolder<CommentBean>.initHolder() {

    }

    override fun MyBaseViewHolder<CommentBean>.bindHolder(item: CommentBean, pos: Int, payload: String?) {

        cachedView<ItemTopicDetailsConstraintLayout>(R.id.root).bind(item,item.businessName)

        // The divider is hidden only for the row at position 0, so the first row has no line above
        // it.
        cachedView<View>(R.id.viewLine).visibility = if (pos == 0) View.GONE else View.VISIBLE

        cachedView<ItemPersonalTopView>(R.id.item_personal_top_view).bind(item)

        cachedView<ShapeableImageView>(R.id.topic_details_item_image_view1).apply {
            load(item.imageList?.get(0)){
                placeholder(R.mipmap.ic_error_holder)
                error(R.mipmap.ic_error_holder)
            }
            // A null or empty list hides the image view.
            visibility = if (item.imageList?.isNotEmpty() == true) View.VISIBLE else View.GONE
        }

        cachedView<TopicDetailsItemBottomView>(R.id.topic_details_item_bottom_view).apply {
            bind(item)
            businessName = item.businessName
        }
    }

    /**
     * A null imageList counts as size 1, so a contentType 3 item with no list still matches; a
     * list of two images does not.
     */
    override fun isForViewType(t: CommentBean, position: Int): Boolean = (t.imageList?.size ?: 1) == 1 && t.contentType == 3

    /**
     * Returns the view from the holder's cache, or looks it up under the item view's lock and caches it.
     */
    private inline fun <reified V : View> MyBaseViewHolder<CommentBean>.cachedView(id: Int): V {
        val view = viewCache[id] as? V ?: synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
        return view!!
    }
}
