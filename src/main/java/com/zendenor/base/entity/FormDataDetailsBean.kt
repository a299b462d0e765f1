package com.zendenor.base.entity

import com.zendenor.base.form.FormAdapterBean

/**
 * 已填写的表单
 *
 * @param data 字段的 JSON
 * @param fieldList 解析出的字段
 */
data class FormDataDetailsBean(
    val id: String? = null,
    val templateCode: Int? = null,
    val data: String? = null,
    var fieldList: List<FormAdapterBean>? = null
)
