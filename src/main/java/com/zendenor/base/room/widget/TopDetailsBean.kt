package com.zendenor.base.room.widget

import androidx.annotation.DrawableRes

/**
 * 详情页顶部的数据
 *
 * @param viewType 0 会议室/包厢，1 活动
 * @param arrayImages 轮播图
 * @param placeHolderRes 没有图片时显示的图片
 * @param startTime 活动开始时间
 * @param endTime 活动结束时间
 * @param showPhoneIcon 是否显示拨打电话
 * @param roomTypeDesc 类型
 */
data class TopDetailsBean(
    val name: String? = null,
    val viewType: Int? = null,
    val quantity: Int? = null,
    val area: Double? = null,
    val floor: String? = null,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val addressDesc: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val phone: String? = null,
    val arrayImages: List<String>? = null,
    @DrawableRes val placeHolderRes: Int? = null,
    val showPhoneIcon: Boolean? = null,
    val roomTypeDesc: String? = null
)
