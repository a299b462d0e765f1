/*
 * Route path for the office room application screen.
 */
package com.zendenor.base.config

object RouterOfficePath {
    const val OFFICE_ROOM_APPLY_ATY="/office/OfficeRoomApplyAty"
}
