package com.zendenor.user.entity

import com.zendenor.base.bean.DelegateEntity

/**
 * Description : 菜单类
 */
class DelegateMenuEntity(
    val menuBean: MenuBean,
    val delegateEntity: DelegateEntity? = null
) : MineAdapterEntity
