/*
 * Constants for task order, order detail, standard work and sign-in states, plus labels for
 * sign-in types. Some codes repeat across groups (2 is STANDARD_WORK_INIT, STANDARD_WORK_NOT_INPUT
 * and WAIT_FOR_SEND), so a value's meaning depends on the field it is compared against.
 */
package com.zendenor.base.work.order.api

object OrderStatus {

    /**
     * 任务单状态
     */
    /**关闭*/
    const val CLOSE = 11
    /**执行完成*/
    const val FINISH = 21
    /**任务完成*/
    const val TASK_COMPLETE = 23

    /**
     * 标准作业
     */
    /**异常*/
    const val STANDARD_WORK_ABNORMAL = 1
    /**初始状态*/
    const val STANDARD_WORK_INIT = 2

    /**正常*/
    const val STANDARD_WORK_NORMAL = 3


    /**
     * 任务单明细状态
     */
    /**已签到*/
    const val HAS_SIGN = 91
    /**离线*/
    const val OFF_LINE = 92
    /**处理中*/
    const val PROCESSING = 93

    /**
     * 任务单明细状态文字
     */
    const val HAS_SIGN_TEXT = "已签到"

    /**
     * 签到类型
     */
    const val SIGN_BY_SCAN = 1
    const val SIGN_BY_NFC = 2
    const val SIGN_BY_BARRIER = 3


    /**
     * 标准作业状态明细
     */
    /**未完成*/
    const val STANDARD_WORK_NO_WORK = 0
    /**未录入*/
    const val STANDARD_WORK_NOT_INPUT = 2

    /**任务结束*/
    const val TASK_OVER = 1
    /**待发送*/
    const val WAIT_FOR_SEND = 2
    /**待接收*/
    const val WAIT_FOR_RECEIVE = 3
    /**未执行*/
    const val UN_DO = 4

    /**
     * Returns an empty string for null or any unlisted code; for example, 2 yields the NFC label.
     */
    fun signTypeText(signType: Int?): String {
        return when (signType) {
            SIGN_BY_BARRIER -> "报障签到"
            SIGN_BY_NFC -> "NFC签到"
            SIGN_BY_SCAN -> "扫码签到"
            else -> ""
        }
    }
}
