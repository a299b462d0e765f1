/*
 * Formats text for display: fallbacks for null or blank text with an optional prefix and postfix,
 * trimmed numbers and prices, and size and color spans. Most padding helpers funnel into
 * String?.join, and the number helpers into subZeroAndDot or BigDecimal rounding, so their
 * behavior is set in those few places. The top-level versions take the string as a parameter and
 * forward to the extension forms.
 */
package com.zendenor.utils.app

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.zendenor.utils.entity.CustomSpannableBuilder
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 文字拼接与格式化
 */

/**
 * 为 null 或空白时返回 [nullStr]，否则在前后加上前缀、后缀。前缀、后缀参数名有多种写法，含义相同
 */
fun String?.join(
    nullStr: String = "",
    prefix: String? = null,
    postfix: String? = null,
    delimiter: String? = null,
): String = if (isNullOrBlank()) nullStr else "${prefix.orEmpty()}$this${postfix.orEmpty()}${delimiter.orEmpty()}"

/**
 * Passes split as the postfix, so "a".joinField(split = ",") gives "a,". Empty or blank text gives
 * nullStr with no separator added.
 */
fun String?.joinField(nullStr: String = "", split: String? = null): String = join(nullStr, postfix = split)

fun String?.joinString(nullStr: String = "", postfix: String? = null): String = join(nullStr, postfix = postfix)

fun String?.joinOrDefault(nullStr: String = "", separator: String? = null): String = join(nullStr, postfix = separator)

fun String?.orDefault(nullStr: String = "", prefix: String? = null, suffix: String? = null): String =
    join(nullStr, prefix, suffix)

fun String?.wrapIfNotEmpty(nullStr: String = "", join: String? = null): String = join(nullStr, postfix = join)

/**
 * Renamed on the JVM because this extension and the top-level wrapText below would both compile to
 * a static wrapText(String, String, String, String) in the same file class.
 */
@JvmName("wrapTextExt")
fun String?.wrapText(nullStr: String = "", prefix: String? = null, postfix: String? = null): String =
    join(nullStr, prefix, postfix)

fun wrapText(str: String?, nullStr: String = "", prefix: String? = null, postfix: String? = null): String =
    str.join(nullStr, prefix, postfix)

/**
 * 为空白时返回 [nullStr]，否则加上前缀 [prefix]
 */
fun String?.decorate(nullStr: String = "", prefix: String? = null): String = join(nullStr, prefix)

/**
 * 为空白时返回 [nullStr]，否则原样返回；[bottomText] 不为空时接在末尾
 */
fun String?.valueOrDefault(nullStr: String, bottomText: String? = null): String =
    if (isNullOrBlank()) nullStr else "$this${bottomText.orEmpty()}"

/**
 * 为空白时返回 [nullStr]，否则加上前缀 [prefix]
 */
fun String?.withPrefixOrDefault(nullStr: String, prefix: String): String =
    if (isNullOrBlank()) nullStr else "$prefix$this"

/**
 * 手机号中间四位显示为 *，如 138****5678
 */
fun String?.maskPhone(): String = showMobileNO()

/**
 * 去掉小数末尾多余的 0
 */
fun Double?.formatDouble(): String = subZeroAndDot()

/**
 * Text that parses as a Double is reformatted. Text that does not parse is returned unchanged, and
 * null becomes an empty string.
 */
fun formatNumber(number: String?): String = number?.toDoubleOrNull()?.subZeroAndDot() ?: number.orEmpty()

fun String.formatNumberText(): String = toDoubleOrNull()?.subZeroAndDot() ?: this

fun String.formatText(): String = formatNumberText()

/**
 * 保留两位小数，并去掉末尾多余的 0
 */
fun Float.formatPrice(): String = BigDecimal(toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
    .stripTrailingZeros().toPlainString()

/**
 * 金额文字中的数字保留两位小数(去掉末尾多余的 0)，其它字符原样保留
 */
fun String.formatPrice(): String = replace(Regex("\\d+(\\.\\d+)?")) {
    // Each matched number is rounded half-up to two places and its trailing zeros are stripped.
    // "¥12.345元" gives "¥12.35元" and "10.50" gives "10.5". "100" becomes 1E+2 after stripping, but
    // toPlainString prints "100". A match that does not parse is kept as it is.
    it.value.toBigDecimalOrNull()?.setScale(2, BigDecimal.ROUND_HALF_UP)?.stripTrailingZeros()?.toPlainString()
        ?: it.value
}

/**
 * 加上人民币符号
 */
fun String.toDisplayPrice(): String = if (startsWith("¥")) this else "¥$this"

/**
 * 金额：符号 [symbolSize]、数字 [numberSize]，单位 dp
 */
fun String.color(context: Context, symbolSize: Int, numberSize: Int): CharSequence {
    val builder = SpannableStringBuilder(this)
    // A span is set per character: each digit or '.' gets numberSize and every other character
    // gets symbolSize. For "¥9.9" the first character gets symbolSize and the other three get
    // numberSize.
    forEachIndexed { index, c ->
        val size = if (c.isDigit() || c == '.') numberSize else symbolSize
        // The true flag makes AbsoluteSizeSpan read the size as dp.
        builder.setSpan(AbsoluteSizeSpan(size, true), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return builder
}

/**
 * 各段文字使用不同的字号(dp)
 */
fun textSizeSpans(vararg pairs: Pair<String, Int>): CharSequence = modifySize(*pairs)

/**
 * 各段文字使用不同的颜色(颜色资源 id 或颜色值)
 */
fun buildColorText(context: Context, vararg pairs: Pair<String, Int>): CharSequence {
    val builder = SpannableStringBuilder()
    // start is read before the append, so each span covers only its own segment. For example,
    // ("a", c1), ("bc", c2) gives spans 0..1 and 1..3.
    pairs.forEach { (text, color) ->
        val start = builder.length
        builder.append(text)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps a segment's color from spreading to text appended after
        // it.
        builder.setSpan(
            ForegroundColorSpan(context.resolveColor(color)), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return builder
}

/**
 * 拼接多段带样式的文字
 */
fun buildSpannableText(context: Context, vararg builders: CustomSpannableBuilder): CharSequence =
    context.modifySizeAndColor(*builders)

/**
 * 拨打电话(打开拨号页面)
 */
fun String.call2() = callPhoneDial()

/**
 * The password checks return false for null and otherwise return the result of isPasswordRight.
 */
fun isPasswordValid(password: String?): Boolean = password?.isPasswordRight() == true

fun isValidPassword(password: String?): Boolean = password?.isPasswordRight() == true

/**
 * JvmName avoids a clash with the top-level isValidPassword(String?) above, which has the same JVM
 * signature.
 */
@JvmName("isValidPasswordExt")
fun String?.isValidPassword(): Boolean = this?.isPasswordRight() == true

/**
 * isMobileNum receives the nullable value directly, so it decides how null is handled.
 */
fun isPhoneNumber(phone: String?): Boolean = phone.isMobileNum()

fun String?.isValidPhone(): Boolean = isMobileNum()
