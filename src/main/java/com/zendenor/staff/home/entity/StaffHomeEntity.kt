/*
 * Holds one staff home activity room from the server: its cover, whether it can be booked, and its
 * camera devices.
 */
package com.zendenor.staff.home.entity

import com.zendenor.lot.base.entity.DeviceControlEntity

/**
 * 员工之家的活动室
 *
 * @param reserve 是否可预约
 * @param deviceList 活动室的监控设备
 */
data class StaffHomeEntity(
    val id: Long? = null,
    val name: String? = null,
    val addressDesc: String? = null,
    val coverImage: String? = null,
    val reserve: Boolean = false,
    val deviceList: List<DeviceControlEntity>? = null
) {
    /**
     * As a body property it is left out of equals, hashCode, toString and copy, so two rooms
     * differing only in selection compare equal.
     */
    var select: Boolean = false
}
