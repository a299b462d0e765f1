/*
 * Retrofit declarations for the activity, notice and news endpoints. Every method returns a Call
 * of BaseData wrapping the bean, and takes its path from ActivityApi. String ids fill the path
 * placeholders.
 */
package com.zendenor.activity.vm

import com.zendenor.activity.bean.ActivityDetails
import com.zendenor.activity.bean.ActivityJoinBean
import com.zendenor.activity.bean.InformationDetail
import com.zendenor.activity.config.ActivityApi
import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.bean.AnnouncementBean
import com.zendenor.base.bean.BaseData
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 活动、公告、资讯接口
 */
interface ActivityService {

    /**
     * The id replaces {activityId}; Retrofit URL-encodes path values by default.
     */
    @GET(ActivityApi.ACTIVITY_DETAIL)
    fun activityDetail(@Path("activityId") id: String): Call<BaseData<ActivityDetails>>

    /**
     * 最近的一场活动，没有时 data 为空
     */
    @GET(ActivityApi.ACTIVITY_RECENT)
    fun recentActivity(): Call<BaseData<ActivityListEntity2>>

    /**
     * 报名：{activityId, name, phone}
     */
    @POST(ActivityApi.ACTIVITY_JOIN)
    fun joinActivity(@Body body: RequestBody): Call<BaseData<ActivityJoinBean>>

    /**
     * The id replaces {id} in the notice path.
     */
    @GET(ActivityApi.ANNOUNCEMENT_DETAIL)
    fun announcementDetail(@Path("id") id: String): Call<BaseData<AnnouncementBean>>

    /**
     * The id replaces {id} in the news path.
     */
    @GET(ActivityApi.INFORMATION_DETAIL)
    fun informationDetail(@Path("id") id: String): Call<BaseData<InformationDetail>>
}
