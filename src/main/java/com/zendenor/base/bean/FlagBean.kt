package com.zendenor.base.bean

import java.io.Serializable

/**
 * 操作结果
 *
 * @param flag 是否成功
 * @param orderId 已存在的订单id(code为203时)
 * @param code 失败原因码
 * @param message 失败原因
 * @param token 切换企业后的新token
 */
data class FlagBean(
    val flag: Boolean = false,
    val orderId: String? = null,
    val code: Int? = null,
    val message: String? = null,
    val token: String? = null
) : Serializable
