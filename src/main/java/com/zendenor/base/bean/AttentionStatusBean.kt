package com.zendenor.base.bean

/**
 * 关注结果
 *
 * @param attentionStatus 关注状态
 */
data class AttentionStatusBean(val attentionStatus: Int = 0)
