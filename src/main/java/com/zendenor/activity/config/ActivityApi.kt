/*
 * Relative path templates used as Retrofit annotation values in ActivityService; each brace
 * placeholder must match a @Path name there.
 */
package com.zendenor.activity.config

/**
 * 活动、公告、资讯详情的接口路径
 */
object ActivityApi {
    const val ACTIVITY_DETAIL = "activity/v1/app/activity-detail/{activityId}"     //活动详情
    const val ACTIVITY_RECENT = "activity/v1/app/activity-recent"           //最近的活动
    const val ACTIVITY_JOIN = "activity/v1/app/activity-enroll"             //活动报名
    const val ANNOUNCEMENT_DETAIL = "consult/v1/app/notice/{id}"            //公告详情
    const val INFORMATION_DETAIL = "consult/v1/app/consult/{id}"            //资讯详情
}
