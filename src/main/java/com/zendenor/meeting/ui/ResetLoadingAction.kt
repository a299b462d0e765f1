package com.zendenor.meeting.ui

/**
 * ResetLoadingAction
 *
 * @constructor
 * 重置加载标记
 *
 * @param aty
 */
class ResetLoadingAction(private val aty: MeetingRoomListAty) : () -> Unit {
    override fun invoke() {
        // Only clears the flag; no dialog is dismissed here.
        aty.isLoading = false
    }
}
