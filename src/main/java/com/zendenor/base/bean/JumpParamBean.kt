package com.zendenor.base.bean

import java.io.Serializable

/**
 * 跳转参数
 */
data class JumpParamBean(
    val url: String? = null,
    val originId: String? = null,
    val path: String? = null,
    val programType: Int? = null,
    val goodsCode: String? = null,
    val type: Int? = null,
    val quantity: Int? = null,
    val id: Long? = null,
    val loginMark: Int? = null,
    val selectAddress: Boolean? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val businessId: String? = null
) : Serializable
