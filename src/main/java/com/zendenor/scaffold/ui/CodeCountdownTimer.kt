/*
 * Counts down 60 seconds in 1-second ticks on the text view, then re-enables it and restores its
 * label.
 */
package com.zendenor.scaffold.ui

import android.os.CountDownTimer
import android.widget.TextView

class CodeCountdownTimer(private val textView: TextView) : CountDownTimer(60000L, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division floors, so 59,999 ms shows 59s.
        val seconds = (millisUntilFinished / 1000).toInt()
        textView.text = "${seconds}s"
    }

    override fun onFinish() {
        textView.isEnabled = true
        textView.text = "获取验证码"
    }
}
