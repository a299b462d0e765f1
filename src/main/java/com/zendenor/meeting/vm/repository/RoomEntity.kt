/*
 * Gives the shared room list bean a local alias and r_-prefixed extension properties. Most are
 * read-only views of its fields, r_roomId writes through to roomId, and r_roomBookStatus and
 * r_title ignore writes.
 */
package com.zendenor.meeting.vm.repository

import com.zendenor.base.room.bean.MeetingListBean

/**
 * 会议室列表的条目：合并列表里的会议室即 [MeetingListBean]，r_ 前缀的字段对应它的字段
 */
typealias RoomEntity = MeetingListBean

/**
 * Plain renames of the bean's fields. For example, r_typeName reads roomTypeDesc and r_countrySite
 * reads floor.
 */
val RoomEntity.r_id: Int? get() = id
val RoomEntity.r_maxCapacity: Int get() = maxCapacity
val RoomEntity.r_minCapacity: Int get() = minCapacity
val RoomEntity.r_typeName: String? get() = roomTypeDesc
val RoomEntity.r_countrySite: String? get() = floor

var RoomEntity.r_roomId: String?
    get() = roomId
    set(value) {
        // The only r_ setter that changes the bean.
        roomId = value
    }

/** 列表不显示预定状态，设置不保留 */
var RoomEntity.r_roomBookStatus: Int
    get() = 0
    set(@Suppress("UNUSED_PARAMETER") value) {}

/** 名称不可改，设置不保留 */
var RoomEntity.r_title: String?
    get() = name
    set(@Suppress("UNUSED_PARAMETER") value) {}
