/*
 * Clears or reads the selected option of a filter group, and looks up a chosen option's id by
 * filter type.
 */
package com.zendenor.base.work.order.entity

/**
 * 清空选中项
 */
fun TodoFilterEntity?.clearSelect(): Unit? = this?.list?.forEach {
    it.isSelected = false
}

/**
 * 已选中的选项
 */
fun TodoFilterEntity?.selectOne(): TodoFilterOptionEntity? {
    // Null when none is selected; only the first of several.
    return this?.list?.firstOrNull { it.isSelected }
}

/**
 * 已选中的ID
 */
fun Map<Int, TodoFilterOptionEntity?>?.selectId(type: Int): String? = this?.get(type)?.id
