package com.zendenor.user.entity

import com.zendenor.base.bean.DelegateEntity

/**
 * Description : 菜单宽度占满一行的类
 */
class DelegateMenuSpanEntity(
    val menuBean: MenuBean,
    val delegateEntity: DelegateEntity? = null
) : MineAdapterEntity
