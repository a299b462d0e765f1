package com.zendenor.topic.adapter

import android.content.Context
import android.widget.ImageView
import com.zendenor.base.bean.GroupDataBean
import com.zendenor.topic.R
import com.zendenor.utils.ImageLoader.Companion.loadImageWithCorners
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.core.ImageOptions

class GroupCallAdapter(context: Context) :
    SingleAdapterAbs<GroupDataBean>(context, R.layout.adapter_group_call) {



    override fun MyBaseViewHolder<GroupDataBean>.initHolder() {

    }

    override fun MyBaseViewHolder<GroupDataBean>.bindHolder(bean: GroupDataBean, pos: Int, payload: String?) {
        val groupImageId = R.id.imageViewMyGroup
        // Cached view lookup; falls back to findViewById and stores the result in the cache
        val groupImage = (viewCache[groupImageId] as? ImageView) ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(groupImageId)?.also { viewCache[groupImageId] = it }
        }
        // Throws NullPointerException if adapter_group_call lacks imageViewMyGroup. The
        // placeholder comes from the com.zendenor.base.room R class, not this module's R.
        groupImage!!
            .loadImageWithCorners(bean.groupImg, cornerRadius = 16, cornerType = ImageOptions.CornerType.ALL, placeholder = com.zendenor.base.room.R.mipmap.ic_common_head_defalut)


    }


}
