package com.zendenor.order.base.entity

import com.zendenor.base.approval.entity.DetailAdapterInf2

/**
 * 详情各块之间的间隔；不给颜色时用列表的间隔色
 */
class MealOrderDetailSpaceEntity(
    val color: Int? = null
) : DetailAdapterInf2
