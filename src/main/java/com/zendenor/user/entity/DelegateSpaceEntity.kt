package com.zendenor.user.entity

import com.zendenor.base.bean.DelegateEntity

/**
 * 间隔
 */
class DelegateSpaceEntity(val delegateEntity: DelegateEntity? = null) : MineAdapterEntity
