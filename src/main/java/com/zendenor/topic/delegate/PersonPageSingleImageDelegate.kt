/*
 * Decides which items use the single-image person-page layout and binds them. An item matches when
 * contentType is 2, isTranspond is 0 and it has exactly one image, with a null imageList counted
 * as one. bindHolder finds children through cachedView, which reuses views stored in viewCache.
 * The root, header and bottom widgets get the extra argument 1. The image comes from the first
 * list entry, and a play overlay shows only for imgType 2.
 */
package com.zendenor.topic.delegate

import android.view.View
import android.widget.ImageView
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.topic.widget.ItemPersonalTopView
import com.zendenor.topic.widget.ItemTopicDetailsConstraintLayout
import com.zendenor.topic.widget.TopicDetailsItemBottomView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.loadWithOptions
import com.google.android.material.imageview.ShapeableImageView

class PersonPageSingleImageDelegate : MultiAdapterDelegateAbs<CommentBean>(R.layout.topic_item_person_page_single) {

    override fun isForViewType(item: CommentBean, position: Int): Boolean {
        // Because of ?: 1, a null list still matches, while an empty list (size 0) does not.
        val size = item.imageList?.size ?: 1
        return if (size == 1 && item.contentType == 2 && item.isTranspond == 0) true else return false
    }

    override fun MyBaseViewHolder<CommentBean>.initHolder() {

    }

    override fun MyBaseViewHolder<CommentBean>.bindHolder(
        item: CommentBean,
        pos: Int,
        payload: String?
    ) {
        cachedView<ItemTopicDetailsConstraintLayout>(R.id.root)!!.bind(item, item.businessName, 1)
        cachedView<View>(R.id.viewLine)!!.visibility =
            if (pos == 0) View.GONE else View.VISIBLE

        //头部区域
        cachedView<ItemPersonalTopView>(R.id.item_personal_top_view)!!.bind(item, 1)
        val view1 =
            cachedView<ShapeableImageView>(R.id.topic_details_item_image_view1)!!
        val view2 = cachedView<ImageView>(R.id.imageViewShipinzanting)!!
        //单图区域
        view2.visibility = View.GONE
        val imageList = item.imageList
        // When imageList is null, the loader receives null. Placeholder and error both show
        // ic_error_holder.
        view1.loadWithOptions(imageList?.get(0)) {
            placeholder(R.mipmap.ic_error_holder)
            error(R.mipmap.ic_error_holder)
        }
        // A null or empty list hides the image, so a null-list item accepted by isForViewType
        // shows no picture.
        view1.visibility = if (imageList.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Holders are recycled, so every value other than imgType 2 must reset the overlay to
        // GONE.
        view2.visibility = if (item.imgType == 2) View.VISIBLE else View.GONE
        cachedView<TopicDetailsItemBottomView>(R.id.topic_details_item_bottom_view)!!
            .apply {
                bind(item, 1)
                businessName = item.businessName
            }
    }


}

// Looks the view up in the holder's cache first, otherwise in itemView, caching what is found.
private inline fun <reified V : View> MyBaseViewHolder<CommentBean>.cachedView(id: Int): V? {
    (viewCache[id] as? V)?.let { return it }
    synchronized(itemView) {
        val view = itemView.findViewById<V>(id) ?: return null
        viewCache[id] = view
        return view
    }
}
