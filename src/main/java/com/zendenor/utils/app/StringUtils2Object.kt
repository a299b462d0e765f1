/*
 * Gathers string helpers into one object so they can be called as StringUtils2.xxx(...). Most
 * methods forward their arguments to an extension function on String or Context, and formatMoney
 * rounds the number itself. Several methods differ only in name and share one target, so changing
 * that target changes all of them. The object holds no state.
 */
package com.zendenor.utils.app

import android.content.Context
import android.text.SpannableStringBuilder
import com.blankj.utilcode.util.Utils
import com.zendenor.utils.entity.CustomSpannableBuilder
import java.math.BigDecimal

/**
 * 文字相关工具，与 StringUtils2.kt 中的扩展方法相同
 */
object StringUtils2 {

    /**
     * callPhone, dialPhone and dial all call callPhoneDial on the nullable string, so
     * callPhoneDial decides what a null number does.
     */
    fun callPhone(phone: String?) = phone.callPhoneDial()

    fun dialPhone(phone: String?) = phone.callPhoneDial()

    fun dial(phone: String?) = phone.callPhoneDial()

    /**
     * All four phone checks make the same call to isMobileNum, with the nullable argument passed
     * as the receiver.
     */
    fun isPhoneNumber(phone: String?): Boolean = phone.isMobileNum()

    fun isPhone(phone: String?): Boolean = phone.isMobileNum()

    fun isMobile(phone: String?): Boolean = phone.isMobileNum()

    fun isMobileNumber(phone: String?): Boolean = phone.isMobileNum()

    /**
     * A null password makes the safe call return null, and null == true is false, so null is never
     * valid.
     */
    fun isValidPassword(password: String?): Boolean = password?.isPasswordRight() == true

    fun isPassword(password: String?): Boolean = password?.isPasswordRight() == true

    fun isPasswordFormat(password: String?): Boolean = password?.isPasswordRight() == true

    /**
     * 手机号中间四位显示为 *
     */
    fun formatPhone(phone: String?): String = phone.showMobileNO()

    fun maskMobile(phone: String?): String = phone.showMobileNO()

    /**
     * 金额保留两位小数，并去掉末尾多余的 0
     */
    fun formatMoney(money: Number): String =
        BigDecimal(money.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()

    fun trimTrailingZeros(number: String): String = number.subZeroAndDot()

    /**
     * 复制到剪贴板
     */
    fun copyText(text: String?) {
        // Uses the application from Utils.getApp() rather than a caller's Context, so no Activity
        // is needed.
        AppUtils.copyClip(Utils.getApp(), data = text, name = "")
    }

    /**
     * The prefix array is joined with no separator before use, so arrayOf("+", "86 ") with "138"
     * gives "+86 138". A blank str returns nullStr with no prefix or postfix.
     */
    fun join(str: String?, nullStr: String = "", prefix: Array<out String>? = null, postfix: String? = null): String =
        str.join(nullStr, prefix?.joinToString(""), postfix)

    /**
     * The separator is appended as a postfix, so "a" with separator "," gives "a,". It is not
     * placed between items.
     */
    fun joinField(str: String?, nullStr: String = "", separator: String? = null): String =
        str.join(nullStr, postfix = separator)

    fun wrapText(str: String?, nullStr: String = "", prefix: String? = null, postfix: String? = null): String =
        str.join(nullStr, prefix, postfix)

    /**
     * 各段文字使用不同的颜色
     */
    fun colorText(context: Context, pairs: Array<Pair<String, Int>>): SpannableStringBuilder =
        context.modifyColor(*pairs)

    /**
     * 各段文字使用不同的字号(dp)
     */
    fun buildSizeSpan(vararg pairs: Pair<String, Int>): SpannableStringBuilder = modifySize(*pairs)

    fun modifySizeAndColor(context: Context, vararg builders: CustomSpannableBuilder): SpannableStringBuilder =
        context.modifySizeAndColor(*builders)
}
