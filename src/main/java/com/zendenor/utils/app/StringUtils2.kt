/*
 * Extension helpers for strings, numbers and text spans used by Android UI code: fallback text for
 * null or blank values, format checks for numbers, phones and passwords, BigDecimal-based decimal
 * formatting, phone masking and dialing. The vararg span builders join their segments into one
 * SpannableStringBuilder and walk a running offset, handing each range to per-range helpers that
 * catch and print setSpan exceptions. numberInputFilter wraps filterNumberInput, which relies on
 * isOnlyPointNumber and subZeroAndDot to check candidate text and to write clamped bounds back
 * into the EditText.
 */
package com.zendenor.utils.app

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import androidx.annotation.ColorInt
import com.blankj.utilcode.util.PhoneUtils
import com.zendenor.utils.R
import com.zendenor.utils.entity.CustomSpannableBuilder
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.regex.Matcher
import java.util.regex.Pattern

/*
@param nullStr 为空(null或blank）时替换的内容
@param preStr 用什么开头
@param endStr 用什么结尾
* */
fun String?.isNullOrBlank(
    nullStr: String,
    preStr: String = "",
    endStr: String = ""
): String {
    // Returns nullStr for null or blank input, otherwise the wrapped text; for example "
    // ".isNullOrBlank("-") gives "-", while "a".isNullOrBlank("-", "[", "]") gives "[a]".
    return this.takeUnless { it.isNullOrBlank() }?.let { "$preStr$this$endStr" } ?: nullStr
}

//这个包含空格也算
fun String?.isNullOrEmpty(
    nullStr: String,
    preStr: String = "",
    endStr: String = ""
): String {
    // Unlike the blank variant, a string of spaces is kept and wrapped, so " " with preStr "[" and
    // endStr "]" gives "[ ]".
    return this.takeUnless { it.isNullOrEmpty() }?.let { "$preStr$this$endStr" } ?: nullStr
}

fun String?.showIfNotEmpty()=if(this.isNullOrBlank()) View.GONE else View.VISIBLE

fun String.isNumeric(): Boolean {
    var result = false
    // With matches() the whole string must be ASCII digits; the empty string matches, and signs or
    // decimal points do not.
    val pattern: Pattern = Pattern.compile("[0-9]*")
    val matcher: Matcher = pattern.matcher(this)
    if (matcher.matches()) {
        result = true
    }

    return result
}

/**
 * The fallback defaults to the app's transparent color; any throwable from parsing returns it.
 */
fun String?.parseColor(@ColorInt color:Int=getAppColor(R.color.transparent)) =
    try {
        Color.parseColor(this)
    }catch (e:Throwable){
        color
    }

/**
 * all() returns true for an empty string, while hasCharCn returns false for it.
 */
fun String.allCharCn(): Boolean = all { StringUtils.checkCharCN(it) }

fun String.hasCharCn(): Boolean = any { StringUtils.checkCharCN(it) }

/**
 * Only the length is checked, so any text of 11 or more characters passes.
 */
fun String.isMobileNO(): Boolean = isNotEmpty() && length >= 11

/**
 * The lookaheads reject text made only of lowercase, uppercase, digits, or any two of these, so 8
 * to 20 letters and digits with all three kinds are needed: "abcD1234" passes, "abcd1234" fails.
 */
fun String.isPasswordRight() =
    Pattern.compile("^(?![a-z]+\$)(?![A-Z]+\$)(?![0-9]+\$)(?![0-9a-z]+\$)(?![0-9A-Z]+\$)(?![a-zA-Z]+\$)[A-Za-z0-9]{8,20}\$")
        .matcher(this).matches()

fun String.passwordLengthRight() = length in 1..20

fun String?.isMobileNum(): Boolean {
    this ?: return false
    if (this.isBlank()) {
        return false
    }
    // Exactly 11 characters of any kind are accepted.
    return this.length == 11
}

/*
* 去掉首尾空白
* */
fun String?.replaceHeadFootBlank(): String {
    if (this.isNullOrEmpty()) {
        return ""
    }
    // Removes leading and trailing whitespace, so "  a b  " becomes "a b".
    return Pattern.compile("^\\s*|\\s*\$").matcher(this).replaceAll("")
}

fun Float?.subZeroAndDot(): String? {
    this ?: return ""
    return toDouble().subZeroAndDot()
}

fun Double?.roundDci2(): String {
    this ?: return ""
    // Keeps two places even when they are zero: 2.0 gives "2.00", and 1.005 gives "1.01" because
    // valueOf starts from the decimal text "1.005".
    return BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP).toPlainString()
}

fun Double?.subZeroAndDot(): String {
    this ?: return ""
    // toPlainString avoids exponent form after stripping zeros: 100.0 strips to 1E+2 but prints
    // "100", and 1.0E7 prints "10000000".
    return BigDecimal(toString()).stripTrailingZeros().toPlainString().subZeroAndDot()
}

fun String.subZeroAndDot(): String {
    // Text without a dot, or starting with one, is returned unchanged, so zeros in "100" are never
    // stripped.
    if (this.indexOf(".") > 0) {
        // The anchored pattern removes the whole trailing zero run, so "12.500" becomes "12.5" and
        // "12.000" becomes "12." before its dot is dropped.
        return this.replace("0+?$".toRegex(), "")//去掉多余的0
            .replace("[.]$".toRegex(), "")//如最后一位是.则去掉
    }
    return this
}

/*
* 例 ：1 元 = 100 分
* */
fun Double?.subZeroAndDot1(divide: Int = 100): String? {
    this ?: return ""
    // Divides first and rounds to two places, so with divide = 100 the value 1250.0 gives "12.5";
    // a divisor of 0, or one giving a non-terminating quotient such as 3, throws
    // ArithmeticException.
    return BigDecimal.valueOf(this)
        .divide(BigDecimal(divide)).setScale(2, BigDecimal.ROUND_HALF_UP)
        .stripTrailingZeros().toPlainString().subZeroAndDot()
}

/**
 * A start past the end yields "" and the end is clamped to the length; a negative start or an end
 * before the start still throws from substring.
 */
inline fun String.take(startIndex: Int, endIndex: Int) =  if(startIndex > this.length) "" else this.substring(startIndex, endIndex.coerceAtMost(this.length))

fun SpannableStringBuilder.addClick(
    context: Context,
    startIndex: Int,
    endIndex: Int,
    spanBuilder: CustomSpannableBuilder
) {
    try {
        // Nothing is attached when click is null; the underline follows showClickBottomLine, and
        // bad indices are caught and printed.
        spanBuilder.click?.let { item ->
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    item()
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = spanBuilder.showClickBottomLine
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 拼接各段内容，并分别设置颜色
 */
fun Context.modifyColor(vararg pairs:Pair<String, Int>):SpannableStringBuilder {
    var start = 0
    val content=pairs.joinToString("") {
        it.first
    }
    val spannable= SpannableStringBuilder(content)
    pairs.forEach {
        val text = it.first
        // Each pair colors its own slice of the joined text, so ("ab", c1), ("cde", c2) yields
        // ranges [0,2) and [2,5).
        val end = start+ text.length
        spannable.modifyColor(this, it.second, start, end)
        start = end
    }
    return spannable
}

fun SpannableStringBuilder.modifyColor(
    context: Context,
    colorRes: Int,
    startIndex: Int,
    endIndex: Int,
    colorAlpha: Float = 1f,
) {
    try {
        // The Int is passed as colorRes to resolveColorWithAlpha together with colorAlpha, which
        // defaults to fully opaque.
        setSpan(
            ForegroundColorSpan(
                context.resolveColorWithAlpha(
                    colorRes,
                    colorAlpha
                )
            ), startIndex, endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun modifySize(vararg pairs:Pair<String, Int>):SpannableStringBuilder {
    var start = 0
    val content=pairs.joinToString("") {
        it.first
    }
    val spannable= SpannableStringBuilder(content)
    pairs.forEach {
        val text = it.first
        val end = start+ text.length
        spannable.modifySize(it.second, start, end)
        start = end
    }
    return spannable
}

fun SpannableStringBuilder.modifySize(
    size: Int,
    startIndex: Int,
    endIndex: Int
) {
    try {
        setSpan(
            AbsoluteSizeSpan(size, true), startIndex, endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * # 不同内容 不同颜色
 *
 * context need
 */
fun Context.modifySizeAndColor(vararg sb:CustomSpannableBuilder):SpannableStringBuilder {
    var start = 0
    val content=sb.joinToString("") {
        it.text
    }
    val spannable= SpannableStringBuilder(content)
    // Empty segments are skipped but add no length to the joined text, so later offsets still line
    // up.
    sb.asSequence().filter { it.text.isNotEmpty() }.forEach {
        val text = it.text
        val end = start+ text.length
        spannable.addClick(this, start, end, it)
        it.colorRes?.let { color->
            spannable.modifyColor(this, color, start, end,it.colorAlpha)
        }
        it.size?.let { size->
            spannable.modifySize(size, start, end)
        }
        if(it.isBold)spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Because the spans are exclusive at their start, inserting "\n" at start pushes them to
        // the segment's shifted position; the next start is then end + 1, so "ab" followed by "cd"
        // with newLine becomes "ab\ncd".
        if(it.newLine)spannable.insert(start,"\n")
        start = if (it.newLine) end + 1 else end
    }
    return spannable
}

fun numberInputFilter(
    editText: EditText,
    max: Double?,
    min: Double? = 0.0,
    decimal: Int = max?.toString()?.substringBeforeLast(".")?.length ?: 0
) =
    InputFilter { source, start, end, dest, dstart, dend ->
        filterNumberInput(min, max, decimal, editText, source, start, end, dest, dstart, dend)
    }

/*
过滤数字输入的函数
max为最大值，min为最小值，decimal为含小数点时小数点前允许的最大位数
*/

private fun filterNumberInput(
    min: Double?,
    max: Double?,
    decimal: Int,
    editText: EditText,
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned,
    dstart: Int,
    dend: Int
): CharSequence {

    // 如果源字符串为空，返回空字符串
    if (source.isEmpty()) return ""

    // 如果源字符串的长度大于1，尝试解析字符串为数字
    if (source.length > 1) {
        // Multi-character input is parsed on its own, not merged with dest; out-of-range values
        // write the bound into the EditText and return "", so min 0.0 writes "0".
        source.toString().toDoubleOrNull()?.let {
            return when {
                min != null && it < min -> {
                    // 如果数字小于最小值，设置EditText为最小值
                    val newText = min.toString().subZeroAndDot()
                    editText.setText(newText)
                    editText.setSelection(newText.length)
                    ""
                }
                max != null && it > max -> {
                    // 如果数字大于最大值，设置EditText为最大值
                    val newText = max.toString().subZeroAndDot()
                    editText.setText(newText)
                    editText.setSelection(newText.length)
                    ""
                }
                else -> source
            }
        }
        // Multi-character input that does not parse is rejected.
        return ""
    }

    // 在开头输入.时自动补0
    if (dstart == 0 && source.toString() == ".") {
        return "0."
    }

    // 禁止在已经存在一个点的情况下再次输入一个点
    if (source.toString() == ".") {
        if (dest.contains(".")) return ""
    }

    // Builds the text as it would read if this input were accepted.
    val newText = StringBuilder(dest).replace(dstart, dend, source.toString()).toString()

    // 如果新文本小数点前的位数超过限制，返回空字符串
    if (!isOnlyPointNumber(newText, decimal) && newText.isNotEmpty())
        return ""

    // Unparseable or out-of-range candidates are rejected; with max 100, typing "5" after "10"
    // gives 105 and is dropped.
    newText.toDoubleOrNull()?.let {
        return when {
            min != null && it < min -> ""
            max != null && it > max -> ""
            else -> source
        }
    } ?: return ""
}

/*
* 检查含小数点的数字，小数点前的位数是否在限制内
* */
private fun isOnlyPointNumber(number: String, decimal: Int): Boolean {

    if (!number.contains(".")) return true
    // The part before the last dot is the integer part that decimal limits.
    val decimalPart = number.substringBeforeLast(".")
    return decimalPart.length <= decimal
}

fun String.isHttpStart() =
    isNotEmpty() && (startsWith("http://") || startsWith("https://"))

fun String.callPhone() = runCatching {
    // Failures from PhoneUtils.dial are captured in the returned Result instead of being thrown.
    PhoneUtils.dial(this)
}

fun String?.callPhoneDial() {
    if (this.isNullOrEmpty()) {
        "拨打失败".toast()
    } else {
        PhoneUtils.dial(this)
    }
}

fun String?.showMobileNO() = try {
    // Every run of 11 digits keeps the first 3 and last 4: "13812345678" becomes "138****5678";
    // null gives "".
    this?.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
} catch (e: Exception) {
    this
} ?: ""

fun String?.showMobileNO2() = try {
    // Keeps 3 leading and 2 trailing digits of each 11-digit run: "13812345678" becomes
    // "138******78".
    this?.replace(Regex("(\\d{3})\\d{6}(\\d{2})"), "$1******$2")
} catch (e: Exception) {
    this
} ?: ""

/*
* 会过滤掉元素为空或者空白字符串的元素
* */
fun <T> Iterable<T>.joinToStringNotBlank(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null
): String {

    // Null elements and those whose toString is blank are dropped before transform runs, so the
    // check sees toString, not the transformed text.
    return this.filter { !it?.toString().isNullOrBlank() }.joinToString(
        separator,
        prefix,
        postfix,
        limit,
        truncated,
        transform
    )
}
