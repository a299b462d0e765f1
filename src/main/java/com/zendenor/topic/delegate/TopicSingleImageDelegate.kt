/*
 * A list adapter delegate draws a comment with a single image, or with a null image list, as a
 * topic detail item. The host calls bind to store a TopicDetailsBean. bindHolder then reads that
 * bean's name for the root layout and the bottom view, so the name is null until bind has run.
 * bindHolder fills the top view, the root layout, one ShapeableImageView and the bottom view from
 * the CommentBean.
 */
package com.zendenor.topic.delegate

import android.view.View
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.R
import com.zendenor.topic.bean.TopicDetailsBean
import com.zendenor.topic.widget.ItemTopicDetailsConstraintLayout
import com.zendenor.topic.widget.TopicDetailsItemBottomView
import com.zendenor.topic.widget.TopicDetailsItemTopView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.image.load
import com.google.android.material.imageview.ShapeableImageView

class TopicSingleImageDelegate : MultiAdapterDelegateAbs<CommentBean>(R.layout.topic_item_details_single) {

    /**
     * Stays null until bind is called; bindHolder reads it with safe calls.
     */
    private var detailsBean: TopicDetailsBean? = null
    fun bind(detailsBean: TopicDetailsBean) {
        this.detailsBean = detailsBean
    }

    override fun isForViewType(t: CommentBean, position: Int): Boolean {
        val imageList = t.imageList
        // A null list counts as size 1, so this delegate claims it. An empty list gives 0 and is
        // left to other delegates: null → 1 → true, one entry → true, [] → 0 → false.
        val size = imageList?.size ?: 1
        return size == 1
    }

    override fun MyBaseViewHolder<CommentBean>.initHolder() {

    }

    override fun MyBaseViewHolder<CommentBean>.bindHolder(t: CommentBean, pos: Int, payload: String?) {

        //数据内容初始化
        itemView.findViewById<TopicDetailsItemTopView>(R.id.topic_details_item_top_view).bind(t)
        itemView.findViewById<ItemTopicDetailsConstraintLayout>(R.id.root).bind(t, detailsBean?.name)
        //内容图片----------------------------------
        val image1 = itemView.findViewById<ShapeableImageView>(R.id.topic_details_item_image_view1)
        // Null or empty lists hide the image, which covers the null case accepted by
        // isForViewType.
        image1.visibility = if (t.imageList.isNullOrEmpty()) View.GONE else View.VISIBLE
        // 获取图片链接并设置到 ImageView
        val imageUrl1 = t.imageList?.getOrNull(0) ?: ""
        image1.load(imageUrl1, ErrorImageOptions)
        //底部内容初始化
        val bottomView = itemView.findViewById<TopicDetailsItemBottomView>(R.id.topic_details_item_bottom_view)
        bottomView.bind(t)
        bottomView.setBusinessName(detailsBean?.name)
    }

    // 错误占位图配置
    private object ErrorImageOptions : (ImageOptions) -> Unit {
        /**
         * A singleton function object passed to load as its options block; it sets the same holder
         * drawable for both the error and the fallback image.
         */
        override fun invoke(options: ImageOptions) {
            options.errorRes(R.mipmap.ic_error_holder)  // 错误占位图
            options.fallback(R.mipmap.ic_error_holder) // 默认图
        }
    }
}
