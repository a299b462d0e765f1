/*
 * Renders group beans with at most one image using the single-image layout. isForViewType picks
 * these beans by image count. bindHolder fills the top view in compact or full mode with five
 * content lines, shows or hides the cover image and loads its first entry, and binds the bottom
 * view. It also sets triggerDelay and a click listener that opens the details screen.
 */
package com.zendenor.topic.adapter

import android.view.View
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.topic.R
import com.zendenor.topic.widget.TopicDetailsItemBottomView2
import com.zendenor.topic.widget.TopicDetailsItemTopView2
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.PictureUtils
import com.zendenor.utils.ui.triggerDelay
import com.google.android.material.imageview.ShapeableImageView

class GroupSingleImageDelegate(
    private val compactMode:Boolean
) : MultiAdapterDelegateAbs<GroupCommetBean>(R.layout.group_item_details_single) {


    override fun MyBaseViewHolder<GroupCommetBean>.bindHolder(t: GroupCommetBean, pos: Int, payload: String?) {

        getBean()?.let { bean ->
            findViewById2<TopicDetailsItemTopView2>(R.id.topic_details_item_top_view2).apply {
                this.bind(bean, compactMode)
                this.setContentMaxLine(5)
            }
            val shapeableImageView = findViewById2<ShapeableImageView>(R.id.topic_details_item_image_view1).apply {
                // The image is hidden for a null or empty list, which covers the null-list beans
                // this delegate accepts.
                visibility = if (
                    bean.imageList.isNullOrEmpty()
                ){
                    View.GONE
                }else{
                    View.VISIBLE
                }
            }
            PictureUtils.load(
                shapeableImageView,
                bean.imageList?.getOrNull(0) ?: "",
                ErrorHolderOptions::applyErrorHolder
            )
            findViewById2<TopicDetailsItemBottomView2>(R.id.topic_details_item_bottom_view2).apply {
                bind(bean)
            }
        }


        //初始化 itemView 点击事件
        itemView.triggerDelay = 600
        itemView.setOnClickListener(GroupSingleClickListener(itemView,this@GroupSingleImageDelegate,t))


    }

    override fun isForViewType(t: GroupCommetBean, position: Int): Boolean {

        // A null list defaults to 1 and is claimed here, while an empty list matches neither this
        // test nor the multi delegate's test.
        return (t.imageList?.size ?: 1) == 1

    }

    override fun MyBaseViewHolder<GroupCommetBean>.initHolder() {
    }



}
