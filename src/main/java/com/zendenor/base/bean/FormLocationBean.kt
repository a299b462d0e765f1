package com.zendenor.base.bean

/**
 * 表单位置选择的一级
 *
 * @param key 位置 id
 * @param grade 层级；-1、-2 为"请选择"占位
 */
data class FormLocationBean(
    val key: String? = null,
    val title: String? = null,
    val grade: Int? = null,
    val children: List<FormLocationBean>? = null
)
