/*
 * Reacts to a submission result by showing a success message or by closing the dialog.
 */
package com.zendenor.work.order.ui

import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.Resource
import com.zendenor.work.order.R

internal class SubmitResultObserver(private val aty: CreateOrderAty) :
    Function1<Resource<FlagBean>, Unit> {
    override fun invoke(resource: Resource<FlagBean>) {
        // Only finished results act here; any other state leaves the dialog as it is.
        if (resource.success || resource.failure) {
            // A null data or a false flag falls through to dismissal.
            if (resource.data?.flag == true) {
                CreateOrderAty.getDialog(aty)?.setCancelable(false)
                CreateOrderAty.getDialog(aty)?.showSuccess(
                    "提交成功", R.drawable.svg_base_operation_success, duration = 800
                )
            } else CreateOrderAty.getDialog(aty)?.dismissAllowingStateLoss()
        }
    }
}
