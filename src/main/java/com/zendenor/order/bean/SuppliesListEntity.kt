package com.zendenor.order.bean

import com.zendenor.base.approval.entity.DetailAdapterInf2

/**
 * 申领的一种物资：封面、名称、数量；isLast 为最后一项
 */
class SuppliesListEntity(
    val cover: String?,
    val name: String?,
    val num: Int,
    val isLast: Boolean
) : DetailAdapterInf2
