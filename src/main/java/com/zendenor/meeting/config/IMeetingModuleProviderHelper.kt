/*
 * Routes each meeting-module hook to a provider found through ARouter at
 * "/meeting_host/IMeetingModuleProvider". When no provider is found, it falls back to the
 * interface's default bodies. The lookup runs once, on the first read of impl, and its result,
 * null included, is kept for as long as the object lives. Each override follows the shape
 * impl?.call() ?: super.call(), except init, which only runs the default.
 */
package com.zendenor.meeting.config

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.config.BaseRoomRepository
import com.zendenor.meeting.bean.Period
import com.zendenor.meeting.widget.ReserveAbs
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.myLog

/**
 * 通过 ARouter 查找会议模块的实现类，找不到时使用接口的默认实现。
 */
object IMeetingModuleProviderHelper : IMeetingModuleProvider {

    /** 本身，供按实例取用的调用方 */
    val instance: IMeetingModuleProviderHelper
        get() = this

    /**
     * NONE mode adds no locking, so the first read should come from a single thread; a null router
     * or a failed lookup is cached and never retried.
     */
    private val impl: IMeetingModuleProvider? by lazy(LazyThreadSafetyMode.NONE) {
        ARouterUtil.getRouter()?.let { router ->
            val provider =
                try {
                    router.build("/meeting_host/IMeetingModuleProvider")
                        .navigation() as? IMeetingModuleProvider
                } catch (e: Exception) {
                    // A routing exception is treated the same as a missing provider.
                    null
                }
            if (provider == null) {
                val hint =
                    "没有找到${IMeetingModuleProvider::class.java.simpleName}的实现类"
                myLog(hint, ARouterUtil.getLogTag())
                // Debug builds also show the hint as a toast, so a missing provider gets noticed.
                if (AppUtils.isDebug2()) ToastUtils2.showToast(hint, ARouterUtil.getLogTag())
            }
            provider
        }
    }

    override fun meetingListDelegate(): MutableList<MyBaseAdapter.ItemViewDelegate<BaseRoomAdapterInf>> {
        // Interpolating impl in this log line is enough to trigger the lazy lookup.
        LogUtils.d("tz", "meetingListDelegate impl = $impl")
        // toMutableList returns a new list, so callers may add or remove delegates without
        // changing the provider's own list.
        return (impl?.meetingListDelegate()
            ?: super.meetingListDelegate()).toMutableList()
    }

    override fun setReserveTimeAdapterData(
        tvStatus: TextView,
        bean: Period
    ) {
        // The call returns Unit when impl exists, so the default runs only when impl is null.
        impl?.setReserveTimeAdapterData(tvStatus, bean) ?:
        super.setReserveTimeAdapterData(tvStatus, bean)
    }

    override fun getMeetingDetailsReserveView(context: Context): ReserveAbs {
        return impl?.getMeetingDetailsReserveView(context)
            ?: super.getMeetingDetailsReserveView(
                context
            )
    }

    override fun visibleReserveTimeView(): Int {
        // Int is non-null, so whenever impl exists its value is used as is.
        return impl?.visibleReserveTimeView() ?:
        super.visibleReserveTimeView()
    }

    override fun showEmergencyContactAtMeetRoomDetail(): Boolean {
        return impl?.showEmergencyContactAtMeetRoomDetail() ?:
        super.showEmergencyContactAtMeetRoomDetail()
    }

    override suspend fun getMeetingListMerge(
        repo: BaseRoomRepository,
        resource: Resource<ListResponse<MeetingListBean>>,
        block: suspend (Resource<ListResponse<BaseRoomAdapterInf>>) -> Unit
    ) {
        // Like the other Unit methods, exactly one side drives block: impl when it was found,
        // otherwise the default.
        impl?.getMeetingListMerge(repo,resource,block) ?:
        super.getMeetingListMerge(repo,resource,block)
    }

    override fun isSupportWholeDay(): Boolean {
        return impl?.isSupportWholeDay() ?:
        super.isSupportWholeDay()
    }

    override fun resourceListDelegate(): MutableList<MyBaseAdapter.ItemViewDelegate<BaseRoomAdapterInf>> {
        LogUtils.d("tz", "resourceListDelegate impl = $impl")
        return (impl?.resourceListDelegate()
            ?: super.resourceListDelegate()).toMutableList()
    }

    override fun init(context: Context?) {
        // Only the default runs here; impl is neither looked up nor given the context.
        super.init(context)
    }

    override fun getMeetingRoomFilterView(context: Context): View? {
        // The return type is nullable, so a provider that returns null also falls through to the
        // default view.
        return impl?.getMeetingRoomFilterView(context) ?:
        super.getMeetingRoomFilterView(context)
    }

    override suspend fun getResourceListMerge(
        pageNum: Int,
        pageSize: Int,
        repo: BaseRoomRepository,
        resource: Resource<ListResponse<ResourceMngListBean>>,
        resourceTypeId: Int,
        sort: String?,
        block: suspend (Resource<ListResponse<BaseRoomAdapterInf>>) -> Unit
    ) {
        impl?.getResourceListMerge(pageNum,pageSize,repo,resource,resourceTypeId,sort,block) ?:
        super.getResourceListMerge(pageNum,pageSize,repo,resource,resourceTypeId,sort,block)
    }

    override fun getMeetingRoomFilterView2(context: Context): View? {
        // Uses the same nullable fall-through as getMeetingRoomFilterView.
        return impl?.getMeetingRoomFilterView2(context) ?:
        super.getMeetingRoomFilterView2(context)
    }
}
