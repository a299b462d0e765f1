package com.zendenor.base.bean

/**
 * 发布审核设置
 *
 * @param status 审核状态
 */
data class OverData(val status: Int? = null)
