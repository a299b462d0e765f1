/*
 * Item holding only an order number; having no delegate, addLastRadius leaves it unrounded.
 */
package com.zendenor.order.base.entity

import com.zendenor.base.approval.entity.DetailAdapterInf2

class OrderCommentDelegateEntity(
    val orderNo: String
) : DetailAdapterInf2
