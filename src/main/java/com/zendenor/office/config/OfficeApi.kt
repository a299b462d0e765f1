/*
 * Holds a shared constant relative path for room application requests.
 */
package com.zendenor.office.config

object OfficeApi {
    /**
     * 房间申请模块
     */
    const val ROOM_APPLY: String = "workroom/v1/workroom"
}
