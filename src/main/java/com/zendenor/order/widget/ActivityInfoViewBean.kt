package com.zendenor.order.widget

/**
 * 活动信息卡片的数据；latLon 为 "纬度,经度"
 */
class ActivityInfoViewBean(
    val id: Any? = null,
    val cover: String? = null,
    val activityName: String? = null,
    val scopeName: String? = null,
    val sponsorName: String? = null,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val address: String? = null,
    val sponsorTel: String? = null,
    val latLon: String? = null
)
