/*
 * Renders the home-screen row for TYPE_RESOURCE_ROOM entries: a titled card that holds a
 * horizontal list of resources and a "more" link. initHolder styles the card once per holder,
 * based on ScaffoldHelper.isBigStyle(). It sends both the more link and the over-scroll gesture to
 * the room-list screen and attaches the one shared RoomItemAdapter2. bindHolder then pushes the
 * bean's list into that adapter. RoomItemAdapter2 shows each ResourceMngListBean's cover, name and
 * price, and a tap opens the meeting-details screen.
 */
package com.zendenor.scaffold.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.bean.MeetingDetailsExtra
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.config.IBaseRoomInfoProviderHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.normalPaddingTop
import com.zendenor.base.utils.publicPaddingTop
import com.zendenor.base.widget.HorizontalSpringBackLayout
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.bean.HomeMeetRoomBean2
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.decoration.DividerItemDecoration
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.applyTextSize
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setCompoundDrawable
import com.zendenor.utils.ui.setTriggerDelay
import kotlin.LazyThreadSafetyMode

/**
 * 会议室适配
 **/
class ResourceRoomDelegate(private val scroll2Top: () -> Boolean) : MultiAdapterDelegateAbs<HomeAdapterBean>(R.layout.scaffold_adapter_home_recycler_view) {

    /**
     * Every RecyclerView set up in initHolder shares this one pool. Initialization is
     * unsynchronized, so the first access must come from a single thread.
     */
    private val pool: RecycledViewPool by lazy(LazyThreadSafetyMode.NONE) { RecycledViewPool() }
    /**
     * One adapter instance serves every holder this delegate creates, so each bindHolder call
     * replaces the data for all of them.
     */
    private val roomAdapter2: RoomItemAdapter2 by lazy(LazyThreadSafetyMode.NONE) { RoomItemAdapter2(context) }

    override fun MyBaseViewHolder<HomeAdapterBean>.initHolder() {
        (itemView as ClaRoundConstraintLayout).apply {
            // Big style makes the rounded card background transparent; the default style keeps the
            // background the layout declares.
            if (ScaffoldHelper.isBigStyle()) {
                setClaBackground {
                    bgColor = getResColor(R.color.transparent)
                }
            }
        }
        getView<TextView>(R.id.tvName)!!.apply {
            if (ScaffoldHelper.isBigStyle()) {
                applyTextSize(16f)
                setTextColor(getResColor(R.color.c16))
            } else {
                // The drawable is only added in the default style; in big style the title's size
                // and colour change instead.
                setCompoundDrawable(R.drawable.scaffold_svg_meet_room)
            }
        }
        getView<TextView>(R.id.tvMore)!!.apply {
            if (ScaffoldHelper.isBigStyle()) {
                setTextColor(getResColor(R.color.c17))
            }
        }
        // The non-null assertions throw if the layout lacks these ids, so the layout and these
        // lookups must change together.
        val rvRes: RecyclerView = getView<RecyclerView>(R.id.rvData)!!
        val spiLayout: HorizontalSpringBackLayout = getView<HorizontalSpringBackLayout>(R.id.layoutSpring)!!
        spiLayout.apply {
            limitCall = true
            // The callback resolves the holder's current bean when it fires, not when it is
            // registered, so a recycled holder routes using its latest bound row.
            onOverScroll(100) {
                (this@initHolder.bean as? HomeMeetRoomBean2)?.also {
                    RouterJump.launchMeetRoomListAty(this@ResourceRoomDelegate.context, it.needLogin)
                }
            }
        }
        getView<TextView>(R.id.tvName)!!.text = "资源预定"
        rvRes.apply {
            // The pool must be set before the adapter is attached so this list draws its view
            // holders from the shared pool.
            setRecycledViewPool(pool)
            addItemDecoration(SpaceItemDecoration3(rightEdge = 12))
            addItemDecoration(DividerItemDecoration(right = 12))
            // Passing false for reverseLayout lays the items out left to right.
            layoutManager = LinearLayoutManager(this@ResourceRoomDelegate.context, RecyclerView.HORIZONTAL, false)
            adapter = roomAdapter2
        }
        getView<TextView>(R.id.tvMore)!!.apply {
            setTriggerDelay(600L)
            setOnClickListener {
                // clickEnable() together with setTriggerDelay(600L) filters out repeated taps
                // before navigation.
                if (!clickEnable()) return@setOnClickListener
                (this@initHolder.bean as? HomeMeetRoomBean2)?.also {
                    RouterJump.launchMeetRoomListAty(this@ResourceRoomDelegate.context, it.needLogin)
                }
            }
        }
    }

    /**
     * The data comes from the holder's bean cast to HomeMeetRoomBean2, not from t; any other bean
     * type leaves the adapter untouched.
     */
    override fun MyBaseViewHolder<HomeAdapterBean>.bindHolder(t: HomeAdapterBean, pos: Int, payload: String?) {
        (bean as? HomeMeetRoomBean2)?.also {
            // scroll2Top() is called again on every bind, and its result is passed to refreshData
            // alongside the new list.
            roomAdapter2.refreshData(it.list, scroll2Top())
        }
    }

    /**
     * Rows whose type is TYPE_RESOURCE_ROOM are handled by this delegate.
     */
    override fun isForViewType(t: HomeAdapterBean, position: Int): Boolean = t.getType() == HomeAdapterBean.TYPE_RESOURCE_ROOM

    /**
     * The item layout is fixed when the adapter is constructed, so a later change to isBigStyle()
     * only takes effect in a new adapter.
     */
    class RoomItemAdapter2(context: Context) : SingleAdapterAbs<ResourceMngListBean>(
        context, if (ScaffoldHelper.isBigStyle()) R.layout.scaffold_adapter_home_meet_room_item_big else R.layout.scaffold_adapter_home_meet_room_item
    ) {

        override fun MyBaseViewHolder<ResourceMngListBean>.initHolder() {
            itemView.apply {
                setTriggerDelay(600L)
                setOnClickListener {
                    if (!clickEnable()) return@setOnClickListener
                    this@initHolder.bean?.apply {
                        // MeetingDetailsExtra takes the resource id as a string, so the id is
                        // converted with toString().
                        val extra = MeetingDetailsExtra(id.toString())
                        RouterJump.launchMeetingDetailsAty(this@RoomItemAdapter2.context, extra)
                    }
                }
            }
        }

        override fun MyBaseViewHolder<ResourceMngListBean>.bindHolder(t: ResourceMngListBean, pos: Int, payload: String?) {
            val ivCover: ImageView = getView<ImageView>(R.id.ivCover)!!
            val tvName: TextView = getView<TextView>(R.id.tvName)!!
            val tvPrice: TextView = getView<TextView>(R.id.tvPrice)!!
            // If the cover fails to load, or while it is loading, the same error image is shown.
            loadWithOptions(ivCover, t.cover) {
                setError(R.mipmap.ic_error_holder)
                setPlaceholder(R.mipmap.ic_error_holder)
            }
            tvName.text = t.resourceName
            IBaseRoomInfoProviderHelper.showPrice(tvPrice, t)
            // Public resources use a different top padding for the price than other resources. The
            // padding is set in both branches, so a recycled view never keeps the value from its
            // previous item.
            if (t.isPublicResource) {
                tvPrice.setPadding(0, publicPaddingTop(), 0, 0)
            } else {
                tvPrice.setPadding(0, normalPaddingTop(), 0, 0)
            }
        }
    }
}
