package com.zendenor.user.entity

import com.zendenor.user.config.IUserModuleProviderHelper

/**
 * 我的页面的子菜单
 * @param value 订单类菜单作为标签时的值
 * @param sum 角标数量
 * @param isUnAuthed 未认证时显示 [statusDesc]
 */
class MenuItem(
    val id: Int = 0,
    val name: String = "",
    val value: Int = 0,
    val url: String = "",
    val isNeedLogin: Boolean = true,
    val sum: Int = 0,
    val isUnAuthed: Boolean = false,
    val statusDesc: String? = null
) {
    /**
     * 菜单 id 对应的图标
     */
    val iconRes: Int
        get() = IUserModuleProviderHelper.getMineMenuIconRes(id)

    /**
     * 超过 99 显示 99+
     */
    val sumSafe: String
        get() = if (sum > 99) "99+" else sum.toString()
}
