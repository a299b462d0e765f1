package com.zendenor.base.widget

import androidx.annotation.DrawableRes

/**
 * 由首页菜单生成的底部菜单项
 * @param id 菜单id
 * @param checkedResId 图标
 * @param text 文字
 */
data class MainTabData(
    val id: Int,
    @DrawableRes val checkedResId: Int,
    val text: String,
)
