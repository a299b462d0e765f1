package com.zendenor.order.base.entity

import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.bean.DelegateEntity

/**
 * 可复制值的一行（如快递单号）
 */
class OrderDetailCopyEntity(
    val name: String,
    val value: String,
    val delegateEntity: DelegateEntity = DelegateEntity()
) : DetailAdapterInf2
