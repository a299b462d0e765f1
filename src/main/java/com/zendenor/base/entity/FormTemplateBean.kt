package com.zendenor.base.entity

import java.io.Serializable

/**
 * 表单模板
 *
 * @param templateCode 模板编码
 * @param formFieldList 字段
 */
data class FormTemplateBean(
    val templateCode: Int = 0,
    val templateName: String? = null,
    val formFieldList: MutableList<FormField>? = null
) : Serializable
