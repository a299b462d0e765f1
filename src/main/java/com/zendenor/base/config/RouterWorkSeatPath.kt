/*
 * Holds one path constant, for the temporary seat application page.
 */
package com.zendenor.base.config

object RouterWorkSeatPath {
    /**
     * 临时工位申请
     */
    const val TEMPORARY_SEAT_APPLY_ATY = "/work_seat/TemporarySeatApplyAty"

}
