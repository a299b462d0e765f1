package com.zendenor.order.widget

/**
 * 基础二维码：内容、是否展示二维码、提示、地址与不展示时的状态文字
 */
class BaseQrEntity(
    val content: String = "",
    val showQrCode: Boolean = false,
    val tips: String = "",
    val addressStr: String = "",
    val usedStr: String = ""
)
