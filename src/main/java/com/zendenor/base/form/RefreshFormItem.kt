package com.zendenor.base.form

/**
 * 刷新表单项：是否刷新全部、位置、payload
 */
typealias RefreshFormItem = (needRefreshAll: Boolean, position: Int, payload: String) -> Unit
