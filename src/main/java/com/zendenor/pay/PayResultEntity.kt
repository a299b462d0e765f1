package com.zendenor.pay

import com.zendenor.base.bean.PayParameters
import com.zendenor.pay.config.PayConfig

/**
 * 支付结果
 *
 * @param success 是否支付成功
 * @param parameters 本次支付的参数，未拿到支付参数时为空
 * @param message 结果描述
 * @param code 结果码，见 [PayConfig]
 */
data class PayResultEntity(
    val success: Boolean,
    val parameters: PayParameters?,
    val message: String?,
    val code: Int = if (success) PayConfig.PAY_SUCCESS_CODE else PayConfig.PAY_FAILED_CODE
)
