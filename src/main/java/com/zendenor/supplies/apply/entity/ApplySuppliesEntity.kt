package com.zendenor.supplies.apply.entity

/**
 * 申领时提交的一项物资
 */
data class ApplySuppliesEntity(
    val materialId: Long?,
    val quantity: Int
)
