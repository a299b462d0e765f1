package com.zendenor.base.work.order.entity

import java.io.Serializable

/**
 * 节点的办理人
 */
class CurrentNodeUser(
    val userId: Int? = null,
    val nickName: String? = null,
    val avatar: String? = null,
    val phone: String? = null
) : Serializable
