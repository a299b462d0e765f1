/*
 * A detail-list row holding a recipient name/phone line and an address line, with default
 * DelegateEntity styling.
 */
package com.zendenor.order.bean

import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.bean.DelegateEntity

class OrderAddressEntity(
    //收件人、电话
    val namePhone: String,
    //地址
    val address: String,
    val entity: DelegateEntity = DelegateEntity()
) : DetailAdapterInf2
