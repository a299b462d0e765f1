package com.zendenor.order.bean

import com.zendenor.base.approval.entity.DetailAdapterInf2

/**
 * 详情中的一张图片
 */
class OnePhotoEntity(
    val photo: String?,
    val showBottomLine: Boolean = false
) : DetailAdapterInf2
