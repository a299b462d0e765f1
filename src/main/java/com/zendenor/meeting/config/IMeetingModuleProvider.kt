/*
 * Defines the provider contract, an ARouter IProvider, through which the meeting module obtains
 * per-configuration views, list item delegates, feature flags and list-merging steps. Every member
 * has a default body, so an implementation overrides only what differs. The two merge methods turn
 * a page of typed beans into a page of BaseRoomAdapterInf and hand it to a suspend callback.
 * setReserveTimeAdapterData chooses the status text shown for a bookable period.
 */
package com.zendenor.meeting.config

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.copy1
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.config.BaseRoomRepository
import com.zendenor.base.utils.PriceUtils
import com.zendenor.meeting.adapter.MeetingInfoItemDelegate
import com.zendenor.meeting.adapter.MeetingInfoItemDelegate2
import com.zendenor.meeting.bean.Period
import com.zendenor.meeting.widget.ReserveAbs
import com.zendenor.meeting.widget.ReserveLayout
import com.zendenor.utils.adapter.MyBaseAdapter

interface IMeetingModuleProvider : IProvider {

    /**
     * The default does nothing, so implementations need no setup unless they override it.
     */
    override fun init(context: Context?) {

    }

    /**
     * 会议列表的条目类型
     */
    fun meetingListDelegate(): List<MyBaseAdapter.ItemViewDelegate<BaseRoomAdapterInf>> {
        return listOf(MeetingInfoItemDelegate())
    }

    /**
     * 资源列表的条目类型
     */
    fun resourceListDelegate(): List<MyBaseAdapter.ItemViewDelegate<BaseRoomAdapterInf>> {
        return listOf(MeetingInfoItemDelegate2())
    }

    /**
     * Returns null by default, so callers get no filter view unless an implementation overrides
     * this.
     */
    fun getMeetingRoomFilterView(context: Context): View? {
        return null
    }

    /**
     * 设置预定时间的分档控价状态
     */
    fun setReserveTimeAdapterData(tvStatus: TextView, bean: Period) {
        // The checks run in a fixed order: expired, then booked, then free, then price. A period
        // that is both booked and free therefore shows "已预定". Only an explicit true passes each
        // check, so null flags count as false.
        val text = if (bean.isExpired == true) {
            "已过期"
        } else if (bean.isBooked == true) {
            "已预定"
        } else if (bean.isFree == true) {
            "免费"
        } else {
            PriceUtils.toPrice(bean.price)
        }
        tvStatus.text = text
    }


    /**
     * 会议室筛选控件
     */
    fun getMeetingRoomFilterView2(context: Context): View? {
        // Also returns null by default, so no filter view is supplied.
        return null
    }


    /**
     * 是否支持全天预定按钮
     */
    fun isSupportWholeDay(): Boolean {
        // Whole-day booking is off unless an implementation returns true.
        return false
    }

    /**
     * 获取会议详情的预定控件
     */
    fun getMeetingDetailsReserveView(context: Context): ReserveAbs {
        return ReserveLayout(context)
    }

    /**
     * 时间选择控件的可见性
     */
    fun visibleReserveTimeView(): Int = View.VISIBLE

    /**
     * 适配数据
     */
    suspend fun getMeetingListMerge(
        repo: BaseRoomRepository,
        resource: Resource<ListResponse<MeetingListBean>>,
        block: suspend (Resource<ListResponse<BaseRoomAdapterInf>>) -> Unit,
    ) {
        // The beans are copied into a new list typed as BaseRoomAdapterInf so the page can be
        // retyped. A missing list gives an empty copy, and missing data makes the page passed to
        // block null.
        val typedResList: MutableList<BaseRoomAdapterInf>? = ArrayList()
        typedResList?.addAll(resource.data?.list ?: emptyList())
        block(resource.convert(resource.data?.copy1(typedResList)))
    }

    /**
     * 获取资源列表
     */
    suspend fun getResourceListMerge(
        pageNum: Int,
        pageSize: Int,
        repo: BaseRoomRepository,
        resource: Resource<ListResponse<ResourceMngListBean>>,
        resourceTypeId: Int,
        sort: String? = null,
        block: suspend (Resource<ListResponse<BaseRoomAdapterInf>>) -> Unit,
    ) {
        // The default uses neither the paging arguments, repo, resourceTypeId nor sort; it only
        // retypes the given page. An implementation may instead fetch more data through repo and
        // merge it in.
        val typedResList: MutableList<BaseRoomAdapterInf>? = ArrayList()
        typedResList?.addAll(resource.data?.list ?: emptyList())
        block(resource.convert(resource.data?.copy1(typedResList)))
    }

    /**
     * 会议室详情中是否展示紧急联系人
     */
    fun showEmergencyContactAtMeetRoomDetail(): Boolean = false

}
