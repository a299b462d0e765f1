package com.zendenor.base.room.bean

/**
 * 会议室列表的分组标题
 */
data class RoomTypeBean(val name: String?) : BaseRoomAdapterInf
