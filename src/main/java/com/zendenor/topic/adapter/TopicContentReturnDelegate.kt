/*
 * Renders comment items that have both contentType 1 and isTranspond 1, using the
 * follow_return_det_item layout. bindHolder looks up each child view through findCached and passes
 * the same CommentBean to the root layout, the top view, the ReturnTopicView and the bottom view.
 * Repeat binds reuse the holder's viewCache instead of searching the view tree again. initHolder
 * does no per-holder setup, so all the work happens at bind time.
 */
package com.zendenor.topic.adapter

import android.view.View
import androidx.core.view.isVisible
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.topic.widget.ItemPersonalTopView
import com.zendenor.topic.widget.ItemTopicDetailsConstraintLayout
import com.zendenor.topic.widget.ReturnTopicView
import com.zendenor.topic.widget.TopicDetailsItemBottomView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/*

转发的话题 */
class TopicContentReturnDelegate :
    MultiAdapterDelegateAbs<CommentBean>(R.layout.follow_return_det_item) {
    override fun MyBaseViewHolder<CommentBean>.bindHolder(item: CommentBean,
        position: Int, payload: String?
    ) {
        val holder = this
        val root = holder.findCached<ItemTopicDetailsConstraintLayout>(R.id.root)
        // Passes businessName and the literal 2 along with the bean, as the top view does on the
        // next lines.
        root.bind(item, item.businessName, 2);
        val viewLine = holder.findCached<View>(R.id.viewLine);
        // Hides the divider only for the row at position 0, so the list does not start with a
        // line.
        viewLine.isVisible = position != 0
        val item_personal_top_view = holder.findCached<ItemPersonalTopView>(R.id.item_personal_top_view)
        item_personal_top_view.bind(item,2)

        val topic_details_item_image_view3 =
            holder.findCached<ReturnTopicView>(R.id.topic_details_item_image_view3)
        topic_details_item_image_view3.bindComment(item)


        holder.findCached<TopicDetailsItemBottomView>(R.id.topic_details_item_bottom_view).apply {
            bind(item)
            // businessName is assigned after bind(item), so bind runs before this value is
            // updated.
            businessName = item.businessName
        }
    }

    // Returns the child view with the given id, using the holder's view cache and filling it on a miss.
    private inline fun <reified V : View> MyBaseViewHolder<CommentBean>.findCached(id: Int): V {
        // A null lookup result is not stored, so a later call searches again. With no matching
        // child, the !! below throws NullPointerException.
        val view = viewCache[id] as? V ?: synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
        return view!!
    }


    override fun MyBaseViewHolder<CommentBean>.initHolder() {
    }

    override fun isForViewType(t: CommentBean, position: Int): Boolean {
        // Both flags must equal 1. For example, contentType 1 with isTranspond 0 is not handled by
        // this delegate.
        return t.contentType == 1 && t.isTranspond == 1;
    }

}
