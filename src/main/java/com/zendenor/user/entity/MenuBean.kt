package com.zendenor.user.entity

/**
 * 我的页面的菜单区块
 * @param itemTabs 订单类菜单的标签（名称、值）
 * @param menuItems 区块下的子菜单
 */
class MenuBean(
    val id: Int = 0,
    val name: String = "",
    val itemTabs: ArrayList<Pair<String, Int>>? = null,
    val menuItems: MutableList<MenuItem> = mutableListOf(),
    val isVisibleType: Boolean = false,
    val visibleTypeDes: String? = null,
    val isCyVisibleType: Boolean = false
)
