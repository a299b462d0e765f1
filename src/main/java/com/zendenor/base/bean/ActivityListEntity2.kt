package com.zendenor.base.bean

import android.content.Context
import java.io.Serializable

/**
 * 活动列表项
 *
 * @param id 活动id
 * @param activityName 活动名称
 * @param cover 封面
 * @param activityStatus 活动状态：1 进行中
 * @param activityStatusDesc 活动状态描述
 * @param startTimeDesc 开始时间描述
 * @param scopeName 活动范围
 * @param displayPrice 是否展示价格
 * @param price 价格
 * @param h5Url 活动详情H5地址
 */
data class ActivityListEntity2(
    val id: Long? = null,
    val activityName: String? = null,
    val cover: String? = null,
    val activityStatus: Int? = null,
    val activityStatusDesc: String? = null,
    val startTimeDesc: String? = null,
    val scopeName: String? = null,
    val displayPrice: Boolean = false,
    val price: String? = null,
    val h5Url: String? = null
) : ActivityListAdapterInf, Serializable {
    /**
     * 点击打开详情，由请求结果设置，不参与序列化
     */
    @Transient
    var openDetail: ((Context) -> Unit)? = null
}
