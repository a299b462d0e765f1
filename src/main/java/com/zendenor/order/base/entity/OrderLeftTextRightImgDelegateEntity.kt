package com.zendenor.order.base.entity

import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.bean.DelegateEntity

/**
 * images may be null; each instance gets its own default DelegateEntity.
 */
class OrderLeftTextRightImgDelegateEntity(
    val name: String,
    val images: String? = "",
    val delegateEntity: DelegateEntity = DelegateEntity()
) : DetailAdapterInf2
