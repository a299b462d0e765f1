/*
 * Handles a picked birthday timestamp by storing it on UserInfoAty, showing it as a year-month-day
 * date in the 年月日 pattern, and then sending it as the birth field of a user info update.
 */
package com.zendenor.user.ui

import com.zendenor.base.utils.DateUtils

/**
 * 时间选择回调
 */
internal class TimePickCallback(private val aty: UserInfoAty) {
    fun onTimeSelected(time: Long): Boolean {
        aty.birthDay = time
        aty.tvBirthday.text = DateUtils.formatTime(time, "yyyy年MM月dd日")
        aty.updateUserInfo(birth = time)
        return true
    }
}
