package com.zendenor.base.utils

import com.zendenor.utils.app.formatText

/**
 * Null gives ""; values below min show as min; 150 gives "99+".
 */
fun covertText(
    integer: Int?,
    min: Int = 0,
    max: Int = 99,
): String {
    var _min = min
    var value = ""
    integer?.let {
        if (it >= _min) {
            _min = it
        }
        value = if (_min > max) {
            "$max+"
        } else {
            "$_min".formatText()
        }
    }
    return value
}
