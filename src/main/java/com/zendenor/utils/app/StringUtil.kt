/*
 * String and time formatting helpers: CJK character test, phone masking, timestamp and
 * minute-duration formatting, plus thin wrappers over dialing and joining extensions.
 */
package com.zendenor.utils.app

import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

object StringUtils {
    fun checkCharCN(c: Char): Boolean {
        // Matches one character in U+4E00–U+9FA5; the pattern is recompiled on every call.
        val pattern = Pattern.compile("[\\u4E00-\\u9FA5]")
        return pattern.matcher(c.toString()).matches()
    }

    fun showPhoneNumber(phone: String): String?  = try {
        // Example: 13812345678 becomes 138****5678; strings without eleven consecutive digits come
        // back unchanged.
        phone.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
    } catch (e: Exception) {
        phone
    }

    fun couponDate(time: Long): String? = formatTime(time, "yyyy/MM/dd HH:mm")

    fun formatTime(timeStamp: Long, format: String?): String? {
        // A new formatter is built per call, using the default locale and time zone.
        return SimpleDateFormat(format).format(Date(timeStamp))
    }


    /**
     * Input is minutes. Example: 1500 gives 1天1小时0分钟, and 1445 gives 1天5分钟, because a zero hours
     * part is skipped while minutes are always appended.
     */
    fun formatDate(time: Int): String {
        var total = time
        val result = StringBuffer()

        val days: Int = total / 60 / 24
        if (days > 0) {
            result.append(days)
            result.append("天")
            total -= days * 24 * 60
        }

        val hours: Int = total / 60
        val minutes: Int = total % 60
        if (hours > 0) {
            result.append(hours)
            result.append("小时")
        }
        result.append(minutes)
        result.append("分钟")
        return result.toString()
    }

    /**
     * 拨打电话(打开拨号页面)
     */
    fun callPhone(phone: String?) = phone.callPhoneDial()

    /**
     * [str] 为空时返回 [nullStr]，否则在前后加上 [prefix]、[postfix]
     */
    fun join(str: String?, nullStr: String = "", prefix: String? = null, postfix: String? = null): String =
        str.join(nullStr, prefix, postfix)
}
