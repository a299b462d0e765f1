/*
 * Binds a comment item into the single-image follow layout, and is chosen only for items whose
 * imageList is null or has one entry and whose isTranspond is 0. bindHolder reads the holder's
 * current item rather than its t argument. It fetches each child view from the holder's viewCache,
 * finding it by id the first time. It then passes the bean to the top, root and bottom custom
 * views, sets the visibility of the image and the video icon, and loads the first image URL into
 * the image view.
 */
package com.zendenor.topic.adapter

import android.view.View
import android.widget.ImageView
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.topic.widget.ItemTopicDetailsConstraintLayout
import com.zendenor.topic.widget.TopicDetailsItemBottomViewFollow
import com.zendenor.topic.widget.TopicDetailsItemTopView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.load
import com.google.android.material.imageview.ShapeableImageView

class TopSingleDelegate2 :
    MultiAdapterDelegateAbs<CommentBean>(R.layout.topic_item_details_single_follow) {
    /**
     * Nothing is prepared when the holder is created, so every view lookup happens lazily on the
     * first bind.
     */
    override fun MyBaseViewHolder<CommentBean>.initHolder() {}

    override fun MyBaseViewHolder<CommentBean>.bindHolder(t: CommentBean, pos: Int, payload: String?) {
        // The whole bind runs only when the holder has an item. Otherwise no view is
        // touched.
        val bean = itemBean()

        if (bean != null) {
            // Views are looked up once and then kept in the holder's cache
            val viewTop = (viewCache[R.id.topic_details_item_top_view] as? TopicDetailsItemTopView
                ?: synchronized(itemView) {
                    // The id lookup and the cache write both run under a lock on itemView, and the
                    // trailing !! throws if the layout has no view with this id.
                    itemView.findViewById<TopicDetailsItemTopView>(R.id.topic_details_item_top_view)
                        ?.also { viewCache[R.id.topic_details_item_top_view] = it }
                })!!
            viewTop.bind(bean)
            viewTop.setContentMaxLine(3)

            val root = (viewCache[R.id.root] as? ItemTopicDetailsConstraintLayout
                ?: synchronized(itemView) {
                    itemView.findViewById<ItemTopicDetailsConstraintLayout>(R.id.root)
                        ?.also { viewCache[R.id.root] = it }
                })!!
            root.bind(bean, bean.businessName, 1)

            val ivSingleImg = (viewCache[R.id.topic_details_item_image_view1] as? ShapeableImageView
                ?: synchronized(itemView) {
                    itemView.findViewById<ShapeableImageView>(R.id.topic_details_item_image_view1)
                        ?.also { viewCache[R.id.topic_details_item_image_view1] = it }
                })!!
            val imageVideo = (viewCache[R.id.imageViewShipinzanting] as? ImageView
                ?: synchronized(itemView) {
                    itemView.findViewById<ImageView>(R.id.imageViewShipinzanting)
                        ?.also { viewCache[R.id.imageViewShipinzanting] = it }
                })!!
            imageVideo.visibility = View.GONE
            // A null or empty imageList hides the image, and since isForViewType accepts a null
            // list, such items are still shown here, just without an image.
            ivSingleImg.visibility = if (bean.imageList?.isNotEmpty() == true) View.VISIBLE else View.GONE
            // This replaces the GONE set two lines up: the video icon shows only when imgType is
            // exactly 2, so imgType 1 or null gives GONE.
            imageVideo.visibility = if (bean.imgType != null && bean.imgType == 2) View.VISIBLE else View.GONE

            // getOrNull(0) avoids an index error on an empty list, and orEmpty turns the null into
            // an empty string, so load always gets a non-null String.
            val imageUrl = bean.imageList?.getOrNull(0).orEmpty()
            ivSingleImg.load(imageUrl) {
                placeholder(R.mipmap.ic_error_holder)
                error(R.mipmap.ic_error_holder)
            }

            val bottomView = (viewCache[R.id.topic_details_item_bottom_view] as? TopicDetailsItemBottomViewFollow
                ?: synchronized(itemView) {
                    itemView.findViewById<TopicDetailsItemBottomViewFollow>(R.id.topic_details_item_bottom_view)
                        ?.also { viewCache[R.id.topic_details_item_bottom_view] = it }
                })!!
            bottomView.bind(bean)
            // Set after bind(bean), which reads no businessName, so the order does not matter.
            bottomView.businessName = bean.businessName
        }
    }

    override fun isForViewType(t: CommentBean, position: Int): Boolean {
        // A null imageList counts as one image: null gives 1 and matches, size 1 matches, size 0
        // or 2 does not; isTranspond must also equal 0.
        return (t?.imageList?.size ?: 1) == 1 && t?.isTranspond == 0
    }
}
