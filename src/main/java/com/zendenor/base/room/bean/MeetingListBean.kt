package com.zendenor.base.room.bean

/**
 * 会议室
 *
 * @param quantity 容纳人数
 * @param area 面积
 * @param floor 楼层
 * @param cover1 资源模式的封面
 * @param resourceName 资源名称
 * @param image 轮播图
 * @param typeId 资源类型 id
 * @param isPublicResource 是否为公共资源
 * @param unitPrice 单价
 * @param maxCapacity 最多容纳人数
 * @param minCapacity 最少容纳人数
 * @param roomTypeDesc 会议室类型
 * @param timeAxisList 时间轴
 * @param roomId 列表中的编号
 */
data class MeetingListBean(
    val id: Int? = null,
    val name: String? = null,
    val cover: String? = null,
    val quantity: Int? = null,
    val area: Double? = null,
    val floor: String? = null,
    val cover1: String? = null,
    val resourceName: String? = null,
    val image: String? = null,
    val typeId: Int? = null,
    val isPublicResource: Boolean = false,
    val unitPrice: String? = null,
    val maxCapacity: Int = 0,
    val minCapacity: Int = 0,
    val roomTypeDesc: String? = null,
    val timeAxisList: List<TimeAxisList>? = null,
    var roomId: String? = null
) : BaseRoomAdapterInf
