package com.zendenor.integral.bean

/**
 * 任务中心: 积分、连续签到、本周签到和任务
 *
 * @param pointTotal 当前积分
 * @param continuousDay 连续签到天数
 * @param isFreeze 积分是否冻结
 * @param gradleIcon 等级图标
 * @param isCheckIn 今天是否已签到
 * @param pointsDailyCheckInList 签到日历(一周)
 * @param dailyTaskList 每日任务
 * @param growTaskList 成长任务
 */
class IntegralTaskBean(
    val pointTotal: Long = 0,
    val continuousDay: Int = 0,
    val isFreeze: Boolean? = null,
    val gradleIcon: String? = null,
    val isCheckIn: Boolean = false,
    val pointsDailyCheckInList: List<PointsDailyCheckIn>? = null,
    val dailyTaskList: List<IntegralTask>? = null,
    val growTaskList: List<IntegralTask>? = null
)

/**
 * 签到日历中的一天
 *
 * @param date 日期(毫秒)
 * @param checkInPoint 签到可得积分
 * @param isCheckIn 是否已签到
 */
class PointsDailyCheckIn(
    val date: Long = 0,
    val checkInPoint: Int = 0,
    val isCheckIn: Boolean = false
)

/**
 * 积分任务
 *
 * @param taskFinishTotal 可完成次数, 0 为不限次数
 * @param taskFinishQuantity 已完成次数
 * @param status 0 去完成, 1 领取积分, 2 已完成
 */
class IntegralTask(
    val id: String? = null,
    val pointsType: String? = null,
    val pointsTypeDesc: String? = null,
    val businessType: Int = 0,
    val businessTypeDesc: String? = null,
    val remark: String? = null,
    val taskPoint: Int = 0,
    val taskFinishTotal: Int = 0,
    val taskFinishQuantity: Int = 0,
    val status: Int = 0,
    val redirectUrl: String? = null
)
