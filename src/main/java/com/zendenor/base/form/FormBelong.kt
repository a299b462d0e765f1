package com.zendenor.base.form

/**
 * 表单的归属方(所在页面)，同 [FormDelegate]
 */
typealias FormBelong = FormDelegate
