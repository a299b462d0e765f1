package com.zendenor.approval.widget

/**
 * 查询记录标签
 */
data class TagBean(val name: String)
