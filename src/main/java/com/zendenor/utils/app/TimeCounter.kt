package com.zendenor.utils.app

import android.os.CountDownTimer

/**
 * 倒计时
 * @param timeUntilFinish 总时长(毫秒)
 * @param step 间隔(毫秒)
 * @param tick 每个间隔回调剩余时长(毫秒)
 * @param finish 结束回调
 */
class TimeCounter(
    timeUntilFinish: Long,
    step: Long,
    private val tick: (Long) -> Unit,
    private val finish: () -> Unit,
) : CountDownTimer(timeUntilFinish, step) {

    override fun onTick(millisUntilFinished: Long) {
        tick(millisUntilFinished)
    }

    override fun onFinish() {
        finish()
    }
}
