/*
 * Short Kotlin entry points that forward to functions defined elsewhere for counts, prices, list
 * and text joins, file types, limits, dates and password hashing. Several names map to one call;
 * for example, the six join functions all call toImgUrl. color and toJson are imported under
 * aliases so calls to them do not resolve to the functions of the same names declared here.
 */
package com.zendenor.base.utils

import android.content.Context
import com.zendenor.utils.app.color as priceColor
import com.zendenor.utils.app.toJson as anyToJson
import java.util.Calendar

// 数量显示，不小于一万时以“万”为单位，null 显示 0

fun Int?.toCountText(): String = this?.toDouble().analysisNum()?.toString() ?: "0"

/**
 * Text that does not parse as a number gives "0", the same as null.
 */
fun String?.toCountText(): String = this?.toDoubleOrNull().analysisNum()?.toString() ?: "0"

fun Int?.formatCount(): String = toCountText()

fun String?.formatCount(): String = toCountText()

/**
 * Renamed because the Int? extension formatCount() compiles to the same static
 * formatCount(Integer) signature. Both overloads can share the new name because their parameter
 * types differ.
 */
@JvmName("formatCountOf")
fun formatCount(count: Int?): String = count.toCountText()

@JvmName("formatCountOf")
fun formatCount(count: String?): String = count.toCountText()

fun numberToText(num: Int?): CharSequence? = num.analysisNum()

fun Int?.toDisplayText(): CharSequence? = analysisNum()

fun Long?.toDisplayText(): CharSequence? = this?.toDouble().analysisNum()

fun Double?.toDisplayText(): CharSequence? = analysisNum()

// 价格

/**
 * 保留两位小数并去掉末尾的 0，如 12.50 -> 12.5
 */
fun Float?.formatPrice(): String = toYuan()

/**
 * 带人民币符号的价格
 */
fun String?.toPriceText(): String = toPrice()

fun String?.toPriceFromString(): String = toPrice()

fun Float?.toPriceFromString(): String = toPrice()

/**
 * 价格的多色多字号文本，符号用 [symbolSize]、数字用 [numberSize]
 */
fun String.color(context: Context, symbolSize: Int, numberSize: Int): CharSequence =
    priceColor(context, symbolSize, numberSize)

// 地址列表与逗号分隔文本

@JvmName("joinUrlsOf")
fun joinUrls(urls: List<String>): String = urls.toImgUrl()

/**
 * This extension has the same JVM signature as the top-level joinUrls above, which is why that one
 * is renamed joinUrlsOf.
 */
fun List<String>.joinUrls(): String = toImgUrl()

fun joinToUrl(urls: List<String>): String = urls.toImgUrl()

fun joinToText(list: List<String>): String = list.toImgUrl()

fun List<String>.joinList(): String = toImgUrl()

fun List<String>.listToString(): String = toImgUrl()

fun String.toPathList(): List<String> = toImgPaths()

fun String.toStringList(): List<String> = toImgPaths()

fun toJson(any: Any?): String = any.anyToJson()

/**
 * Converts the list itself through the aliased toJson, so the result is JSON text rather than a
 * comma-joined string.
 */
fun List<String>.toJsonString(): String = anyToJson()

// 文件类型

fun String.isImage(): Boolean = isImageFile(this)

fun String.isVideo(): Boolean = isVideoFile(this)

/**
 * 选了视频后只能有这一项，不再显示添加
 */
fun String.isPlaceholderPath(): Boolean = isVideoFile(this)

// 数量上下限，超出时提示

fun Int.limitMin(minimumValue: Int): Int = forceAtLeast(minimumValue)

fun Int.limitMax(maximumValue: Int): Int = forceAtMost(maximumValue)

// 日期

/**
 * 按 [pattern] 截断后的毫秒值，如 yyyy-MM-dd 得到当天 0 点
 */
fun Long?.toMillsNullable(pattern: String = "yyyy-MM-dd HH:mm"): Long? = toMills(pattern)

val Calendar.year: Int get() = getYear()

val Calendar.month: Int get() = getMonth()

val Calendar.day: Int get() = getDay()

val Calendar.week: Int get() = getWeek()

// 登录密码加密

/**
 * RSA 公钥加密后 Base64
 */
fun String.rsaEncrypt(publicKeyString: String?): String = encryptAndEncodeBase64(publicKeyString)

/**
 * SHA-256 摘要（小写十六进制）
 */
fun String.encrypt(): String = digestLoginPass()
