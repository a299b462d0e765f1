/*
 * A detail-list row wrapping a meeting room order's details, styled by a DelegateEntity that
 * defaults to a fresh instance.
 */
package com.zendenor.order.bean

import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.bean.DelegateEntity

class OrderMeetingInfoDelegateEntity(
    val bean: MeetingRoomOrderDetailsBean,
    val entity: DelegateEntity = DelegateEntity()
) : DetailAdapterInf2
