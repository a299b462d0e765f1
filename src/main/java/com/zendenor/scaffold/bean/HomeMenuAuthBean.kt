package com.zendenor.scaffold.bean

import java.io.Serializable

/**
 * 首页菜单（功能入口）的权限
 *
 * @param id 菜单id，决定图标和跳转的页面
 * @param name 名称
 * @param isNeedLogin 打开前是否需要登录
 * @param appId 小程序的原始id
 * @param appUrl 小程序页面路径或H5地址
 * @param isShow 是否显示
 * @param selected 是否在常用菜单中，只在全部应用页使用
 */
data class HomeMenuAuthBean(
    val id: Int = 0,
    val name: String? = null,
    val isNeedLogin: Boolean = false,
    val appId: String? = null,
    val appUrl: String? = null,
    val isShow: Boolean = true,
    val selected: Boolean = false,
) : Serializable {

    fun isCollect(): Boolean = selected
}
