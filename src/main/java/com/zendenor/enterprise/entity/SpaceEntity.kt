package com.zendenor.enterprise.entity

import com.zendenor.base.utils.defaultPadding

/**
 * 提供到详情列表，分开不同的模块
 */
data class SpaceEntity(val padding: Int = defaultPadding()) : VisitorAdapterInf
