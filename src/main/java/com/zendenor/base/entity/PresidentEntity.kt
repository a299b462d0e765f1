package com.zendenor.base.entity

/**
 * 会议主持人
 */
data class PresidentEntity(
    val id: String? = null,
    val userName: String? = null
)
