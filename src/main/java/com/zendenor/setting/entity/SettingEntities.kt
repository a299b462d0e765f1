package com.zendenor.setting.entity

import androidx.annotation.ColorInt

/**
 * 普通的一行：点击执行 [clickListener]
 */
class SettingItemEntity(
    val title: String,
    val showBottomLine: Boolean = true,
    val clickListener: (() -> Unit)? = null,
) : SettingAdapterInf

/**
 * 分组间的空白，[color] 为空时用列表的默认间隔色
 */
class SettingSpaceEntity(@ColorInt val color: Int? = null) : SettingAdapterInf

/**
 * 当前版本
 */
class VersionEntity : SettingAdapterInf

/**
 * 推送通知开关
 */
class SettingPushEntity : SettingAdapterInf
