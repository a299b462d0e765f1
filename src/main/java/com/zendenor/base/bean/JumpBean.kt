package com.zendenor.base.bean

import java.io.Serializable

/**
 * 跳转
 *
 * @param routeId 路由编号
 * @param params 跳转参数
 * @param needLogin 是否需要登录
 */
data class JumpBean(
    val routeId: Int? = null,
    val params: JumpParamBean? = null,
    val needLogin: Boolean = false
) : Serializable
