package com.zendenor.base.room.bean

/**
 * 资源
 *
 * @param typeId 资源类型 id
 * @param amount 价格
 * @param costTimeIntervalDesc 计费时长
 * @param personCapacity 容纳人数
 * @param area 面积
 * @param floorName 楼层
 * @param isPublicResource 是否为公共资源
 * @param timeAxisList 时间轴
 */
data class ResourceMngListBean(
    val id: Int? = null,
    val typeId: Int? = null,
    val resourceName: String? = null,
    val cover: String? = null,
    val amount: String? = null,
    val costTimeIntervalDesc: String? = null,
    val personCapacity: Int? = null,
    val area: Double? = null,
    val floorName: String? = null,
    val isPublicResource: Boolean = false,
    val timeAxisList: List<TimeAxisList>? = null
) : BaseRoomAdapterInf
