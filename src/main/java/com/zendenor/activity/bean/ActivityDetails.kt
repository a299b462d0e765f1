/*
 * Activity detail data that is passed between screens, so it is Serializable. The status flags
 * come from the numeric registration code, and the remaining countdown is counted from the local
 * time the object was created. For example, countdownTime 60000 read 15000 ms after arrival gives
 * 45000, and read 70000 ms after arrival is clamped to 0. Java deserialization restores the stored
 * nowTime instead of re-running its initializer, so the countdown stays tied to the first arrival.
 */
package com.zendenor.activity.bean

import java.io.Serializable

/**
 * 活动详情；报名结果页通过 Intent 传递，所以可序列化
 *
 * @param registrationStatus 报名状态：1 报名中，2 未开始，3 已结束，4 已满员，5 已报名
 * @param countdownTime 距报名截止（或开始）的毫秒数
 */
data class ActivityDetails(
    val id: Long? = null,
    val activityName: String? = null,
    val cover: String? = null,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val address: String? = null,
    val description: String? = null,
    val registrationStatus: Int? = null,
    val registrationStatusDesc: String? = null,
    val participants: Int? = null,
    val limitNum: Int? = null,
    val countdownTime: Long? = null
) : Serializable {

    // 数据到达时的本机时间，倒计时由此起算
    var nowTime: Long = System.currentTimeMillis()

    /**
     * Only status 1 (registration open) counts as open.
     */
    val isCanApply: Boolean get() = registrationStatus == 1

    /**
     * Only status 3 (ended) counts as ended; null matches neither flag.
     */
    val isRegistrationEnd: Boolean get() = registrationStatus == 3

    /**
     * 倒计时剩余的毫秒数，扣去数据到达后已过去的时间
     */
    val currentServiceDownTime: Long
        get() = ((countdownTime ?: 0L) - (System.currentTimeMillis() - nowTime)).coerceAtLeast(0L)
}
