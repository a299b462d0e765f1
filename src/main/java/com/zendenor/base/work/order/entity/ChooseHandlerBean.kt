package com.zendenor.base.work.order.entity

import java.io.Serializable

/**
 * 可选的处理人
 */
class ChooseHandlerBean(
    val userId: Int = 0,
    val name: String? = null,
    val nickName: String? = null,
    val avatar: String? = null,
    /** 当前待办的工单数量 */
    val todoNum: Int = 0,
    var check: Boolean = false
) : Serializable
