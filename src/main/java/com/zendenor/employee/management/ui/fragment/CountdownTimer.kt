/*
 * Adapts the platform CountDownTimer to two lambdas. start and cancel are inherited unchanged, and
 * each override only forwards to its lambda.
 */
package com.zendenor.employee.management.ui.fragment

import android.os.CountDownTimer

/**
 * 倒计时: 每 [interval] 毫秒回调剩余毫秒数 [onTick], 结束时回调 [onFinish]
 */
class CountdownTimer(
    millisInFuture: Long,
    interval: Long,
    private val onTick: (Long) -> Unit,
    private val onFinish: () -> Unit,
) : CountDownTimer(millisInFuture, interval) {

    override fun onTick(millisUntilFinished: Long) = onTick.invoke(millisUntilFinished)

    override fun onFinish() = onFinish.invoke()
}
