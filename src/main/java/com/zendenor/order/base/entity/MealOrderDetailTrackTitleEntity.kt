/*
 * Item holding only a title, which has a default value; having no delegate, addLastRadius leaves
 * it unrounded.
 */
package com.zendenor.order.base.entity

import com.zendenor.base.approval.entity.DetailAdapterInf2

class MealOrderDetailTrackTitleEntity(
    val title: String = "审批进度"
) : DetailAdapterInf2
