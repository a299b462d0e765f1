/*
 * Renders the home screen's meeting-room section as a header with a title and a "more" link above
 * a horizontal list of room cards. MeetRoomDelegate claims TYPE_MEET_ROOM items; initHolder styles
 * the header and wires the nested RecyclerView to one shared pool and one shared RoomItemAdapter,
 * and bindHolder hands the HomeMeetRoomBean list to that adapter. ScaffoldHelper's big-style and
 * resource-mode flags pick layouts, colors, the title text and where a card click leads. Both the
 * "more" link and over-scrolling the spring layout open the room list screen.
 */
package com.zendenor.scaffold.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.bean.MeetingDetailsExtra
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.config.IBaseRoomInfoProviderHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.defaultPaddingTop
import com.zendenor.base.utils.resourcePaddingTop
import com.zendenor.base.widget.HorizontalSpringBackLayout
import com.zendenor.net.config.INetHelper
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.bean.HomeMeetRoomBean
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.decoration.DividerItemDecoration
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.resColor
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setDrawableLeft
import com.zendenor.utils.ui.setFontSize
import com.zendenor.utils.ui.setTriggerDelay

/**
 * Called on every bind, and its result is passed to refreshData along with the new list.
 */
class MeetRoomDelegate(
    private val scroll2Top: () -> Boolean
) :
    MultiAdapterDelegateAbs<HomeAdapterBean>(R.layout.scaffold_adapter_home_recycler_view) {

    /**
     * Shared by every rvData this delegate sets up, so cards recycled in one list can be reused by
     * another; LazyThreadSafetyMode.NONE means it is only touched from one thread.
     */
    private val pool by lazy(LazyThreadSafetyMode.NONE) { RecyclerView.RecycledViewPool() }

    /**
     * A single adapter for all holders of this delegate, so each bind replaces the rooms shown by
     * every list attached to it.
     */
    private val roomAdapter by lazy(LazyThreadSafetyMode.NONE) { RoomItemAdapter(context) }

    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<HomeAdapterBean>.initHolder() {
        // The cast requires the root of scaffold_adapter_home_recycler_view to be a
        // ClaRoundConstraintLayout, or it throws ClassCastException.
        val layout = itemView as ClaRoundConstraintLayout
        if (ScaffoldHelper.isBigStyle()) {
            layout.setClaBackground {
                bgColor = resColor(R.color.transparent)
            }
        }

        val tvName = findCachedView<TextView>(R.id.tvName)
        if (ScaffoldHelper.isBigStyle()) {
            tvName.setFontSize(16f)
            tvName.setTextColor(resColor(R.color.c16))
        } else {
            tvName.setDrawableLeft(R.drawable.scaffold_svg_meet_room)
        }
        val tvMore = findCachedView<TextView>(R.id.tvMore)
        if (ScaffoldHelper.isBigStyle()) tvMore.setTextColor(resColor(R.color.c17))
        val rvData = findCachedView<RecyclerView>(R.id.rvData)
        val layoutSpring = findCachedView<HorizontalSpringBackLayout>(R.id.layoutSpring)
        layoutSpring.limitCall = true
        // Past an over-scroll of 100 the room list opens; the bean is read when the callback
        // fires, so it reflects the latest bind, and other bean types do nothing.
        layoutSpring.onOverScroll(100) {
            val data = bean as? HomeMeetRoomBean
            data ?: return@onOverScroll
            RouterJump.launchMeetRoomListAty(context, data.needLogin)
        }

        if (ScaffoldHelper.isResourceMode()) {
            tvName.text = "资源预定"
        } else {
            tvName.setText(R.string.scaffold_reserve_meet_room)
        }
        rvData.setRecycledViewPool(pool)
        // Both decorations use a space of 12 between the horizontal cards.
        rvData.addItemDecoration(SpaceItemDecoration3(space = 12))
        rvData.addItemDecoration(DividerItemDecoration(space = 12))
        rvData.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvData.adapter = roomAdapter
        // The 600 ms delay works with safeClick to limit how often repeated taps can open the
        // list.
        tvMore.setTriggerDelay(600L)
        tvMore.safeClick {
            val data = bean as? HomeMeetRoomBean
            data ?: return@safeClick
            RouterJump.launchMeetRoomListAty(context, data.needLogin)
        }
    }

    override fun MyBaseViewHolder<HomeAdapterBean>.bindHolder(
        t: HomeAdapterBean,
        pos: Int,
        payload: String?
    ) {
        // The bean is cast rather than t, so a holder whose bean is not a HomeMeetRoomBean leaves
        // the shared adapter unchanged.
        val data = bean as? HomeMeetRoomBean
        data ?: return
        roomAdapter.refreshData(data.list, scroll2Top())
    }

    override fun isForViewType(t: HomeAdapterBean, position: Int): Boolean {
        // Only items whose type is TYPE_MEET_ROOM are handled by this delegate.
        return t.getType() == HomeAdapterBean.TYPE_MEET_ROOM
    }

    /**
     * The card layout is picked from isBigStyle when the adapter is built, which happens once
     * because roomAdapter is lazy.
     */
    private class RoomItemAdapter(context: Context) :
        SingleAdapterAbs<MeetingListBean>(
            context,
            if (ScaffoldHelper.isBigStyle()) R.layout.scaffold_adapter_home_meet_room_item_big
            else R.layout.scaffold_adapter_home_meet_room_item
        ) {

        @SuppressLint("SetTextI18n")
        override fun MyBaseViewHolder<MeetingListBean>.initHolder() {
            itemView.setTriggerDelay(600L)
            itemView.safeClick {
                // In resource mode the card opens a web page whose query carries the room's id and
                // typeId, built on INetHelper.activeUrl.
                if (ScaffoldHelper.isResourceMode()) {
                    val data = bean
                    RouterJump.jumpWeb(
                        context,
                    "${INetHelper.activeUrl}h5/activity/#/pages/assets-info/index?id=${data?.id}&resourceTypeId=${data?.typeId}&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D",
                        true
                    )
                } else {
                    // Otherwise a bean is required and its id is passed to the meeting details
                    // screen as a string.
                    val data = bean
                    data ?: return@safeClick
                    RouterJump.launchMeetingDetails(context, MeetingDetailsExtra(data.id.toString()))
                }
            }
        }

        override fun MyBaseViewHolder<MeetingListBean>.bindHolder(
            t: MeetingListBean,
            pos: Int,
            payload: String?
        ) {
            val iv = findCachedView<ImageView>(R.id.ivCover)
            val tvName = findCachedView<TextView>(R.id.tvName)
            val tvPrice = findCachedView<TextView>(R.id.tvPrice)

            // Resource mode shows resourceName and cover1; the other mode shows name and cover,
            // with the same error and placeholder images.
            if (ScaffoldHelper.isResourceMode()) {
                tvName.text = t.resourceName
                iv.loadWithOptions(t.cover1) {
                    error(R.mipmap.ic_error_holder)
                    placeholder(R.mipmap.ic_error_holder)
                    IBaseRoomInfoProviderHelper.showRoomPrice(tvPrice, t)
                }
            } else {
                tvName.text = t.name
                iv.loadWithOptions(t.cover) {
                    error(R.mipmap.ic_error_holder)
                    placeholder(R.mipmap.ic_error_holder)
                    IBaseRoomInfoProviderHelper.showRoomPrice(tvPrice, t)
                }
            }


            // The top padding depends only on isPublicResource, not on the mode; left, right and
            // bottom padding are always reset to 0.
            if (t.isPublicResource) {
                tvPrice.setPadding(0, resourcePaddingTop(), 0, 0)
            } else {
                tvPrice.setPadding(0, defaultPaddingTop(), 0, 0)
            }
        }
    }
}

/** Returns the cached view for [id], looking it up and caching it on a miss. */
private inline fun <reified V : View> MyBaseViewHolder<*>.findCachedView(id: Int): V {
    (viewCache[id] as? V)?.let { return it }
    // A miss is looked up under a lock on itemView, and only a found view is stored in viewCache.
    val view = synchronized(itemView) {
        itemView.findViewById<V>(id)?.also { viewCache[id] = it }
    }
    // Throws NullPointerException when the layout has no view with this id.
    return view!!
}
