package com.zendenor.book.meal.entity

import java.io.Serializable

/**
 * 包厢列表的一项
 */
data class BoxListBean(
    val id: String? = null,
    val name: String? = null,
    val coverImage: String? = null,
    val typeDesc: String? = null,
    val quantity: String? = null,
    val area: String? = null,
    val floor: String? = null,
) : Serializable
