/*
 * Contract for a component that binds an order track record with an optional form field, and can
 * cancel.
 */
package com.zendenor.base.work.order.widget

import com.zendenor.base.entity.FormField
import com.zendenor.base.work.order.entity.OrderTrackBean

interface OrderTrackBinder {

    fun bind(bean: OrderTrackBean, field: FormField?)

    fun cancel()
}
