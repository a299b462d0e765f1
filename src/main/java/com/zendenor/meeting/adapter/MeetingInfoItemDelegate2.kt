/*
 * Binds ResourceMngListBean entries of a multi-type room adapter to the item_meeting_room layout.
 * isForViewType claims only that bean type, and bindHolder fills the cover, name, floor details,
 * amount label, price and time selector, then sets a click that opens a web page. Price display is
 * passed to IBaseRoomInfoProviderHelper, and ScaffoldHelper flags decide whether the time selector
 * shows. Each view is looked up once per holder and then reused from the holder's views cache.
 */
package com.zendenor.meeting.adapter

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.config.IBaseRoomInfoProviderHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.MeetingFloorInfoView
import com.zendenor.base.widget.RoundImageView
import com.zendenor.meeting.R
import com.zendenor.meeting.widget.MeeingTimeSelectView
import com.zendenor.net.config.INetHelper
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class MeetingInfoItemDelegate2() :
    MultiAdapterDelegateAbs<BaseRoomAdapterInf>(R.layout.item_meeting_room) {

    /**
     * Resolved on first use with no locking, because LazyThreadSafetyMode.NONE is used.
     */
    private val impl: IBaseRoomInfoProviderHelper by lazy(LazyThreadSafetyMode.NONE) {
        IBaseRoomInfoProviderHelper
    }

    override fun MyBaseViewHolder<BaseRoomAdapterInf>.initHolder() {
    }

    override fun MyBaseViewHolder<BaseRoomAdapterInf>.bindHolder(
        t: BaseRoomAdapterInf,
        pos: Int,
        payload: String?
    ) {
        LogUtils.d("tz", "MeetingInfoItemDelegate2 bindHolder")
        // Any other adapter item leaves the method here without touching the row's views.
        val bean=t as? ResourceMngListBean ?: return

        val ivCover = findView<RoundImageView>(R.id.imageView)
        ivCover.setRadius(dp2px(4))
        val tvMoney = findView<TextView>(R.id.tvMoney)
        val tvName = findView<TextView>(R.id.tvName)
        val floorInfoView =findView<MeetingFloorInfoView>(R.id.floorInfoView)
        val timeSelectView=  findView<MeeingTimeSelectView>(R.id.meetingTimeSelects)
        val tvHuaxian=  findView<TextView>(R.id.textViewHuaxian)

        tvHuaxian.setVisibility(View.GONE)
        // The label is visible only when amount has text, but the text below is set either way.
        if (bean.amount.isNullOrEmpty()) {
            tvHuaxian.setVisibility(View.GONE)
        } else {
            tvHuaxian.setVisibility(View.VISIBLE)
        }
        // For example, amount "50" with costTimeIntervalDesc "hour" gives "￥ 50/hour".
        setText2(
            R.id.textViewHuaxian,
            "￥ " + bean.amount + "/" + bean.costTimeIntervalDesc
        )

        ivCover.load(bean.cover) {
            errorRes(R.mipmap.ic_error_holder)
            placeholderRes(R.mipmap.ic_error_holder)
        }

        if (ScaffoldHelper.isTimeAxisEnabled() || ScaffoldHelper.isTimeSelectEnabled()) {
            // A null timeAxisList skips bind, yet the selector is still made visible.
            bean.timeAxisList?.let { timeSelectView.bind(it) }
            timeSelectView.setVisibility(View.VISIBLE)
        } else {
            timeSelectView.setVisibility(View.GONE)
        }

        floorInfoView.bind(bean.personCapacity.toString(), bean.area.toString(),bean.floorName)

        tvName.text = bean.resourceName
        impl.showPrice(tvMoney,bean)


        val root = itemView
        root.setTriggerDelay(600L)
        root.setOnClickListener {
            // The click acts only when clickEnable() returns true on the view that also got the
            // 600 ms trigger delay.
            if (root.clickEnable()) {
                val url = INetHelper.getActiveUrl()
                // The page address is the active base URL plus a path whose query holds the bean's
                // id, its typeId and a fixed percent-encoded uiparams value.
                RouterJump.jumpWeb(
                    context,
                    url+"h5/activity/#/pages/assets-info/index?id=${bean.id}&resourceTypeId=${bean.typeId}&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D",
                    true
                )
            }
        }
    }

    // Returns the view from the holder's cache, or finds it in itemView and caches it.
    private inline fun <reified V : View> MyBaseViewHolder<BaseRoomAdapterInf>.findView(id: Int): V {
        val cached = views[id] as? V
        if (cached != null) return cached
        // On a cache miss the lookup runs while holding the itemView lock, and a found view is
        // stored under its id.
        val found = synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { views[id] = it }
        }
        // An id missing from the layout makes this throw a NullPointerException.
        return found!!
    }

    override fun isForViewType(t: BaseRoomAdapterInf, position: Int): Boolean {
        return t is ResourceMngListBean
    }

}
