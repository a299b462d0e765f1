/*
 * Wraps a BaseQrEntity with a DelegateEntity, defaulted when omitted, so it can join a
 * DetailAdapterInf2 row list.
 */
package com.zendenor.order.bean

import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.order.widget.BaseQrEntity

class BaseQrCodeShowEntity(
    val bean: BaseQrEntity,
    val entity: DelegateEntity = DelegateEntity()
) : DetailAdapterInf2
