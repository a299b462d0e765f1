/*
 * Handles submitOrder results the same way: a success message on a true flag, otherwise the dialog
 * closes.
 */
package com.zendenor.work.order.ui

import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.Resource
import com.zendenor.work.order.R

internal class SubmitResultObserverAlt(private val aty: CreateOrderAty) :
    Function1<Resource<FlagBean>, Unit> {
    override fun invoke(resource: Resource<FlagBean>) {
        // Only success or failure states reach the flag check; other states do nothing.
        if (resource.success || resource.failure) {
            if (resource.data?.flag == true) {
                // Made non-cancelable first so it cannot be cancelled while the success message
                // shows.
                CreateOrderAty.getDialog(aty)?.setCancelable(false)
                CreateOrderAty.getDialog(aty)?.showSuccess(
                    "提交成功", R.drawable.svg_base_operation_success, duration = 800
                )
            } else CreateOrderAty.getDialog(aty)?.dismissAllowingStateLoss()
        }
    }
}
