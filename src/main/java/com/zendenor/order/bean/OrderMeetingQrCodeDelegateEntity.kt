/*
 * A detail-list row for a meeting room order's QR code, built from the order details and styled by
 * a default DelegateEntity.
 */
package com.zendenor.order.bean

import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.bean.DelegateEntity

class OrderMeetingQrCodeDelegateEntity(
    val bean: MeetingRoomOrderDetailsBean,
    val entity: DelegateEntity = DelegateEntity()
) : DetailAdapterInf2
