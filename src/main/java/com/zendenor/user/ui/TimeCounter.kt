/*
 * Wraps CountDownTimer so callers pass lambdas instead of subclassing. Each tick passes the
 * remaining milliseconds to onTickCallback, and the end calls onFinishCallback. Either callback
 * may be null and is then skipped. start() begins the count, as with any CountDownTimer.
 */
package com.zendenor.user.ui

import android.os.CountDownTimer

/**
 * 验证码倒计时
 * @param onTickCallback 每次计时回调剩余毫秒数
 * @param onFinishCallback 计时结束回调
 */
class TimeCounter(
    millisInFuture: Long,
    countDownInterval: Long,
    private val onTickCallback: ((Long) -> Unit)? = null,
    private val onFinishCallback: (() -> Unit)? = null
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        onTickCallback?.invoke(millisUntilFinished)
    }

    override fun onFinish() {
        onFinishCallback?.invoke()
    }
}
