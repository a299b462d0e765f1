package com.zendenor.form.adapter.holder

/**
 * 下拉选择的一个选项
 *
 * @param typeText 选项文字
 * @param active 是否选中
 */
class TypeEntity(
    val typeText: String,
    var active: Boolean
)
