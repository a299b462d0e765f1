/*
 * Inserts a separator before the third character unless that character is a space; null or blank
 * input yields "".
 */
package com.zendenor.parking.utils

/**
 * Description: <格式化车牌>
 */
fun String?.convertPlate(separator: Char = ' '): String {
    if (this.isNullOrBlank()) return ""
    val sb = StringBuilder()
    this.forEachIndexed { index, char ->
        if (index == 2 && char != ' ') sb.append(separator)
        sb.append(char)
    }
    return sb.toString()
}
