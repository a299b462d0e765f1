package com.zendenor.base.bean

/**
 * 关注状态改变的事件
 */
data class BaseEventAttentionBean(val attentionStatus: Int, val userId: String)
