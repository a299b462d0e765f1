/*
 * Formats epoch milliseconds with a caller-given pattern in the default locale and time zone. It
 * builds a new SimpleDateFormat on each call.
 */
package com.zendenor.user.ui

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {

    /**
     * 毫秒时间戳按 [pattern] 格式化
     */
    fun timeFormat(time: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
