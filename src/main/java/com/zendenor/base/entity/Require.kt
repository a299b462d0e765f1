package com.zendenor.base.entity

import java.io.Serializable

/**
 * 必填条件：名称为 [title] 的字段的值等于 [value] 时必填
 */
data class Require(
    val title: String? = null,
    val value: String? = null
) : Serializable
