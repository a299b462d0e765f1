package com.zendenor.base.room.bean

import com.zendenor.base.room.widget.TopDetailsBean
import java.io.Serializable

/**
 * 会议室/包厢详情
 *
 * @param roomId 会议室 id
 * @param images 图片
 * @param day 可预定的时间段
 * @param message 会议室介绍
 * @param openTimeDesc 包厢开放时间
 * @param detail 包厢介绍
 * @param receptionists 接待人员
 * @param reserveDateStart 预定的开始时间
 * @param reserveDateEnd 预定的结束时间
 * @param wholeDay 是否全天
 */
data class RoomDetailBean(
    val roomId: String? = null,
    val name: String? = null,
    val quantity: Int? = null,
    val area: Double? = null,
    val floor: String? = null,
    val addressDesc: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val phone: String? = null,
    val images: List<String>? = null,
    val roomTypeDesc: String? = null,
    val day: List<String>? = null,
    val message: String? = null,
    val openTimeDesc: String? = null,
    val detail: String? = null,
    val receptionists: List<ReceptionistsBean>? = null,
    var reserveDateStart: String? = null,
    var reserveDateEnd: String? = null,
    var wholeDay: Boolean? = null
) : Serializable {

    /**
     * 包厢详情顶部的数据
     */
    fun convertBoxDetailHeadData(): TopDetailsBean = TopDetailsBean(
        name = name,
        viewType = 0,
        quantity = quantity,
        area = area,
        floor = floor,
        addressDesc = addressDesc,
        latitude = latitude,
        longitude = longitude,
        phone = phone,
        arrayImages = images,
        roomTypeDesc = roomTypeDesc,
        showPhoneIcon = !phone.isNullOrBlank()
    )
}
