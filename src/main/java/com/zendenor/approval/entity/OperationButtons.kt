package com.zendenor.approval.entity

import java.io.Serializable

/**
 * 处理页可用的按钮
 *
 * @param overruleButton 1 显示驳回
 * @param transferButton 1 显示转交
 */
data class OperationButtonEntity(
    val overruleButton: Int? = null,
    val transferButton: Int? = null
) : Serializable
