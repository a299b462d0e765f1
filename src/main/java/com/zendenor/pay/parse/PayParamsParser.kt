/*
 * Parses a JSON payload into PayParameters, maps its payType string to the first PayType with an
 * equal payCode, and passes both to the callback. Bad JSON, a missing or non-numeric payType, or
 * no matching code shows the data-error toast instead.
 */
package com.zendenor.pay.parse

import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.bean.PayParameters
import com.zendenor.pay.PayType
import com.zendenor.pay.R
import com.zendenor.utils.app.showToast
import com.google.gson.reflect.TypeToken

/**
 * 解析支付参数
 * 接收者为 json 数据
 */
fun String?.dispatchPay(payResult: (PayParameters, payType: String, payCode: PayType) -> Unit) {
    val parameters = this?.let {
        try {
            // Any parse exception becomes null, which reaches the outer elvis and its toast.
            GsonUtils.fromJson<PayParameters>(it, object : TypeToken<PayParameters>() {}.type)
        } catch (e: Exception) {
            null
        }
    }
    parameters?.let {
        val payType = it.payType ?: return R.string.data_error_exit.showToast()
        var payCode: PayType? = null
        // A non-numeric value such as "wx" yields null and so matches nothing.
        val payTypeInt = payType.toIntOrNull()
        PayType.values().forEach { payCodeSelect ->
            // 取第一个匹配的支付类型
            if (payCode == null && payTypeInt != null && payCodeSelect.payCode == payTypeInt) {
                payCode = payCodeSelect
                // return@forEach only continues the loop; the null check keeps the first match.
                return@forEach
            }
        }
        payCode ?: return R.string.data_error_exit.showToast()
        payResult.invoke(it, payType, payCode!!)
    } ?: return R.string.data_error_exit.showToast()

}

/**
 * 解析支付参数，同 [dispatchPay]
 */
object PayParamsParser {

    fun dispatchPay(json: String?, payResult: (PayParameters, payType: String, payCode: PayType) -> Unit) =
        json.dispatchPay(payResult)
}
