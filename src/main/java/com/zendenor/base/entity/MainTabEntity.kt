package com.zendenor.base.entity

import androidx.annotation.DrawableRes

/**
 * 首页底部的一个tab
 *
 * @param type 页面类型
 * @param title 标题
 * @param selectedIcon 选中时的图标
 * @param unselectedIcon 未选中时的图标
 */
data class MainTabEntity(
    val type: MainChildFragmentType,
    val title: String,
    @DrawableRes val selectedIcon: Int,
    @DrawableRes val unselectedIcon: Int,
)
