/*
 * Renders the home list's meeting-room row as a banner of MeetingListBean items with a "more"
 * link. The setup that runs once per holder may make the card background transparent when
 * ScaffoldHelper.isMeetRoomVisible() is true, and it wires the link to the meeting-room list
 * screen. Each bind checks that the bound bean is a HomeMeetRoomBean, then sets the title and
 * loads its list into the banner.
 */
package com.zendenor.scaffold.adapter

import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.utils.RouterJump
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.bean.HomeMeetRoomBean
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

internal class MeetRoomDelegate2(
    private val scroll2Top: () -> Boolean
) : MultiAdapterDelegateAbs<HomeAdapterBean>(R.layout.scaffic_kongjianyuding) {

    override fun MyBaseViewHolder<HomeAdapterBean>.initHolder() {
        // The layout root must be a ClaRoundConstraintLayout, otherwise this cast throws when the
        // holder is created.
        val layout = itemView as ClaRoundConstraintLayout
        if (ScaffoldHelper.isMeetRoomVisible()) {
            /**配置透明效果*/
            layout.setClaBackground {
                setBgColor(getColor(R.color.transparent))
            }
        }
        val tvMore = getView<TextView>(R.id.tvMore)!!
        tvMore.setTriggerDelay(600)
        tvMore.setOnClickListener {
            if (tvMore.clickEnable()) {
                (getBean() as? HomeMeetRoomBean)?.apply {
                    RouterJump.launchMeetRoomListAty(context, needLogin)
                }
            }
        }
    }

    override fun MyBaseViewHolder<HomeAdapterBean>.bindHolder(
        t: HomeAdapterBean,
        pos: Int,
        payload: String?
    ) {
        (getBean() as? HomeMeetRoomBean)?.let { adapterBean ->
            val banner = getView<Banner<MeetingListBean, MeetRoomBannerAdapter>>(R.id.banner)!!
            setText2(R.id.tvName, "空间预定")
            // Logs every image URL in the list at error level on each bind.
            LogUtils.e("bannerImageList", (adapterBean.list).map { it.image }.toString())
            banner.setDatas(adapterBean.list)
            // A new MeetRoomBannerAdapter and CircleIndicator are created on every bind rather
            // than reused.
            banner.setAdapter(MeetRoomBannerAdapter(adapterBean.list, context))
            banner.setIndicator(CircleIndicator(context))
        }
    }

    /**
     * Only rows with type TYPE_MEET_ROOM use this layout.
     */
    override fun isForViewType(t: HomeAdapterBean, position: Int): Boolean =
        t.getType() == HomeAdapterBean.TYPE_MEET_ROOM
}
