/*
 * Route path constants for the staff home screen and its reservation flow of reserve, list and
 * success.
 */
package com.zendenor.base.config

object RouterStaffHomePath {

    const val STAFF_HOME_ATY: String = "/staff_home/StaffHomeAty"

    const val RESERVE_SUCCESS_ATY = "/staff_home/ReserveSuccessAty"

    const val RESERVE_LIST_ATY = "/staff_home/ReserveListAty"

    const val RESERVE_ATY = "/staff_home/ReserveAty"
}
