/*
 * Binds meeting-room images into a banner with Glide and makes every page open the meeting room
 * list through RouterJump.
 */
package com.zendenor.scaffold.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.utils.RouterJump
import com.zendenor.scaffold.R

/**
 * 首页空间预定的轮播，点击打开会议室列表
 */
class MeetRoomBannerAdapter(list: List<MeetingListBean>, private val context: Context) :
    BannerImageAdapter<MeetingListBean>(list) {

    override fun onBindView(holder: BannerImageHolder, data: MeetingListBean, position: Int, size: Int) {
        holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // banner_error is shown both while the image loads and when it fails to load.
        Glide.with(holder.imageView)
            .load(data.image)
            .placeholder(R.mipmap.banner_error)
            .error(R.mipmap.banner_error)
            .into(holder.imageView)
        // The listener ignores the data and position, so every page leads to the same list.
        holder.itemView.setOnClickListener {
            RouterJump.launchMeetRoomListAty(context, true)
        }
    }
}
