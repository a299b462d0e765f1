/*
 * Base type for form list items, plus a filter returning only FormField entries.
 */
package com.zendenor.base.form

import com.zendenor.base.entity.FormField

/**
 * 表单列表项；[FormField] 和追踪线等都是它的子类
 */
abstract class FormAdapterBean

fun List<FormAdapterBean>.filterFormField(): List<FormField> {
    val list = mutableListOf<FormField>()
    // Items that are not FormField are skipped; the order of the rest is kept.
    forEach {
        (it as? FormField)?.apply { list.add(this) }
    }
    return list
}
