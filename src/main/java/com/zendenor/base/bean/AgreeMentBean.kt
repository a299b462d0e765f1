package com.zendenor.base.bean

/**
 * 隐私协议版本状态
 *
 * @param version 协议版本
 * @param isOpen 1 需要弹出更新
 * @param updateType 1 普通更新，其它为重大更新
 */
data class AgreeMentBean(
    val version: String? = null,
    val isOpen: Int? = null,
    val updateType: Int? = null
)
