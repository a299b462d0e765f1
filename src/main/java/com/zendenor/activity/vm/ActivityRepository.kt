/*
 * Supplies data for the activity screens by calling ActivityService through requestBase, which
 * returns LiveData, and requestBaseByFlow, which returns a Flow. Detail, announcement, information
 * and join requests are passed through almost unchanged, and only the detail result is stamped
 * with the device time. listActivity merges the recent-activity request with the paged list from
 * CommonRepository into one adapter list with section titles. It emits nothing until both requests
 * have completed. recentActivity sends its request only for the first page.
 */
package com.zendenor.activity.vm

import android.content.Context
import androidx.lifecycle.LiveData
import com.zendenor.activity.R
import com.zendenor.activity.bean.ActivityDetails
import com.zendenor.activity.bean.ActivityJoinBean
import com.zendenor.activity.bean.InformationDetail
import com.zendenor.base.bean.ActivityListAdapterInf
import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.bean.ActivityListTitle
import com.zendenor.base.bean.AnnouncementBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.copy1
import com.zendenor.base.net.requestBase
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.repository.CommonRepository
import com.lanvotor.net.RequestBuilder
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.utils.app.getString
import com.zendenor.utils.app.joinOrDefault
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

class ActivityRepository {
    /**
     * Created on first access, so it is only built when listActivity runs.
     */
    private val commonRepo by lazy { CommonRepository() }

    fun getActivityDetail(id: String): LiveData<Resource<ActivityDetails>> =
        requestBase(ActivityService::class.java, { this.activityDetail(id) }) {
            onResult {
                // Stamps the details with the device clock at the moment the result is handled,
                // then returns the same object as the result.
                nowTime = System.currentTimeMillis()
                this
            }
        }

    fun getAnnouncementDetail(id: String): Flow<Resource<AnnouncementBean>> =
        requestBaseByFlow(ActivityService::class.java, { this.announcementDetail(id) }, null)

    fun getInformationDetail(id: String): Flow<Resource<InformationDetail>> =
        requestBaseByFlow(ActivityService::class.java, { this.informationDetail(id) }, null)

    fun joinActivity(activityId: String, name: String, phone: String): LiveData<Resource<ActivityJoinBean>> =
        requestBase(ActivityService::class.java, {
            this.joinActivity(
                BodyBuilder.build(
                    "activityId" to activityId,
                    "name" to name,
                    "phone" to phone
                )
            )
        }, null)

    /**
     * 获取活动列表
     *
     * @param pageNum 页码
     * @param pageSize 每页数量
     */
    fun listActivity(
        pageNum: Int,
        pageSize: Int,
        netWay: RequestBuilder.NetWay =
            RequestBuilder.NetWay.CACHE_IF_NET_FAILED,
    ): Flow<Resource<ListResponse<ActivityListAdapterInf>>> {
        // combineTransform reruns the block with the latest value of each flow whenever either one
        // emits. If an input emits again after both are complete, for example cache data followed
        // by network data, this can produce more than one merged emission.
        return combineTransform(
            recentActivity(pageNum, netWay),
            commonRepo.listActivity2(pageNum, pageSize, netWay)
        ) { recentResource, listResource ->
            // wait until both requests have finished
            if (!(recentResource.complete)) return@combineTransform
            if (!(listResource.complete)) return@combineTransform
            // The merged result counts as a success if either request succeeded. On page 2 the
            // recent request always fails, so success there depends only on the list request.
            var state: ResourceState = ResourceState.Failure
            if (recentResource.success || listResource.success) {
                state = ResourceState.Success
            }
            val recentActivityBean = recentResource.data
            val listActivityData = listResource.data
            val list = ArrayList<ActivityListAdapterInf>()
            // The two section titles wrap the recent entry, and they are added only when recent
            // data exists.
            if (null != recentActivityBean) {
                list.add(ActivityListTitle(getString(R.string.activity_recently_report)))
                list.add(recentActivityBean)
                list.add(ActivityListTitle(getString(R.string.activity_all_activities)))
            }
            // A missing response or a null list both add nothing.
            val pageItems = listActivityData?.list ?: emptyList()
            if (pageItems.isNotEmpty()) {
                list.addAll(pageItems)
            }
            emit(
                Resource(
                    state,
                    listActivityData?.copy1(list) ?: ListResponse.create(pageSize, pageNum, list),
                    httpCode = if (state == ResourceState.Success) 200 else {
                        // The error fields come from the list request whenever it failed, and from
                        // the recent request otherwise. If only the recent request failed, the
                        // state is still Success with httpCode 200, but code and message come from
                        // the recent failure.
                        if (listResource.failure) listResource.httpCode else recentResource.httpCode
                    },
                    code = if (listResource.failure) listResource.code else recentResource.code,
                    message = if (listResource.failure) listResource.message else recentResource.message,
                    errorToast = if (listResource.failure) listResource.errorToast else recentResource.errorToast,
                    errorToastWithTag = if (listResource.failure) listResource.errorToastWithTag else recentResource.errorToastWithTag,
                    isReadFromCacheBeforeNet = recentResource.isReadFromCacheBeforeNet || listResource.isReadFromCacheBeforeNet,
                    field = (recentResource.field.joinOrDefault("", separator = "/*/")
                            + listResource.field.joinOrDefault("")),
                    actionType = recentResource.actionType
                )
            )
        }

    }

    private fun recentActivity(
        pageNum: Int,
        netWay: RequestBuilder.NetWay
    ): Flow<Resource<ActivityListEntity2>> =
        if (pageNum > 1) {
            // Pages after the first skip the request. They emit one failure so that
            // combineTransform still gets a completed value for this input.
            flow {
                emit(Resource.failure<ActivityListEntity2>())
            }
        } else {
            requestBaseByFlow(
                ActivityService::class.java, ActivityService::recentActivity
            ) {
                netWay(netWay)
                // Uses the caller's netWay but turns off caching for this request.
                useCache(false)
            }.onEach {
                val data = it.data
                if (data != null) {
                    // Uses the local data rather than re-reading it.data, and falls back to an
                    // empty URL when h5Url is null.
                    it.data?.openDetail = { ctx: Context -> RouterJump.jumpWeb(ctx, data.h5Url ?: "") }
                }
            }
        }

}
