/*
 * Single provider route constant under the /base_room_host segment.
 */
package com.zendenor.base.config

object RouterBaseRoomPath {
    const val I_MEETING_ROOM_PROVIDER_IMPL = "/base_room_host/IMeetingRoomProviderImpl"

}
