package com.zendenor.rental.eneity

import java.io.Serializable

/**
 * 租借点的一个营业时间段，如 08:30 - 12:00
 */
data class OpeningTimeEntity(
    val start: String? = null,
    val end: String? = null
) : Serializable
