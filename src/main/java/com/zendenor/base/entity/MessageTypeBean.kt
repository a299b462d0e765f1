package com.zendenor.base.entity

/**
 * 消息类型及未读数
 */
data class MessageTypeBean(
    val messageType: Int = 0,
    val messageName: String = "",
    val count: Int = 0
)
