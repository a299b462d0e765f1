package com.zendenor.base.entity

/**
 * 成功页的间隔
 *
 * @param space 间隔高度，为空时用页面配置的 itemSpace
 */
data class BookSuccessAdapterSpaceEntity(val space: Int? = null) : BookSuccessAdapterInf
