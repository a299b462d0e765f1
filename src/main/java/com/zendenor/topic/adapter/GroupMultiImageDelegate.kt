/*
 * Renders group beans that carry two or more images with the multi-image layout. isForViewType
 * selects those beans. bindHolder fills the top view (compact mode, content capped at five lines)
 * and the bottom view from the holder's bean. It then attaches a click listener that opens the
 * details screen for item t, and binds the image grid to t.
 */
package com.zendenor.topic.adapter

import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.topic.R
import com.zendenor.topic.widget.MultiImageView2
import com.zendenor.topic.widget.TopicDetailsItemBottomView2
import com.zendenor.topic.widget.TopicDetailsItemTopView2
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.triggerDelay

class GroupMultiImageDelegate(

    private val compactMode:Boolean

) : MultiAdapterDelegateAbs<GroupCommetBean>(R.layout.group_item_details_mulsp) {


    override fun MyBaseViewHolder<GroupCommetBean>.bindHolder(t: GroupCommetBean, pos: Int, payload: String?) {



        getBean()?.let { bean ->
            findViewById2<TopicDetailsItemTopView2>(R.id.topic_details_item_top_view2).apply {
                this.bind(bean, compactMode)
                this.setContentMaxLine(5)
            }

            findViewById2<TopicDetailsItemBottomView2>(R.id.topic_details_item_bottom_view2).apply {
                bind(bean)
            }
        }


        //初始化 itemView 点击事件
        itemView.triggerDelay = 600
        itemView.setOnClickListener(GroupMultiClickListener(itemView,this@GroupMultiImageDelegate,t))

        findViewById2<MultiImageView2>(R.id.multi_image_view).apply {

            bind(t)

        }

    }

    override fun isForViewType(t: GroupCommetBean, position: Int): Boolean {

        // A null list counts as zero, so null, empty and single-image beans are left to other
        // delegates.
        return (t.imageList?.size ?: 0) > 1

    }

    override fun MyBaseViewHolder<GroupCommetBean>.initHolder() {
    }



}
