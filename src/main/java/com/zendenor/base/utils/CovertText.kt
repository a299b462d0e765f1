/*
 * Formats a count for display: null gives an empty string, values below min show as min, and
 * values above max give, for example, 99+.
 */
package com.zendenor.base.utils

import com.zendenor.utils.app.formatText

fun covertText(
    integer: Int?,
    min: Int = 0,
    max: Int = 99,
): String {
    var clamped = min
    var value = ""
    integer?.let {
        if (it >= clamped) {
            clamped = it
        }
        value = if (clamped > max) {
            "$max+"
        } else {
            "$clamped".formatText()
        }
    }
    return value
}
