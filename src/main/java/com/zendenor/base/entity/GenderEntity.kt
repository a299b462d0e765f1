package com.zendenor.base.entity

/**
 * 性别：1 男，2 女
 */
data class GenderEntity(val id: Int, val name: String)
