package com.zendenor.base.bean

/**
 * 审核结果
 *
 * @param type 是否成功
 * @param status 审核后的状态
 * @param describe 失败原因
 */
data class TypeBean(
    val type: Boolean = false,
    val status: Int = 0,
    val describe: String? = null
)
