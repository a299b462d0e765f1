/*
 * Vibrates the device once for a given time, using VibrationEffect on Android O and later and the
 * older call on earlier versions.
 */
package com.zendenor.utils.app

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * 震动
 */
object VibrationUtils {

    /**
     * 震动 [milliseconds] 毫秒，[amplitude] 返回震动强度(1-255 或 [VibrationEffect.DEFAULT_AMPLITUDE])
     */
    fun vibrate(milliseconds: Long = 100, amplitude: () -> Int = { VibrationEffect.DEFAULT_AMPLITUDE }) {
        // Returns without vibrating when the service is missing or is not a Vibrator. The next
        // check skips devices with no vibrator.
        val vibrator = appContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) return
        // amplitude is only invoked on this branch, so it is ignored on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude()))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(milliseconds)
        }
    }
}
