package com.zendenor.base.entity

/**
 * 岗位
 */
data class PostEntity(
    val id: String? = null,
    val name: String? = null,
    val postCode: String? = null
)
