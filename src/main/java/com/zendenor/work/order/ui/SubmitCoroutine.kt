/*
 * Submits the order form's params through the order view model and hands the result to an
 * observer; when there are no params it only closes the dialog.
 */
package com.zendenor.work.order.ui

import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.form.FormOperation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SubmitCoroutine(
    private val formOperation: FormOperation,
    private val aty: CreateOrderAty
) {
    suspend fun submit() {
        // also returns its non-null receiver, so the elvis branch runs only when getTicketTypeId()
        // returns null.
        formOperation.getTicketTypeId()?.also { formParams ->
            if (IBaseHelper.useNewSubmitApi()) {
                LogUtils.d("kasfjnassf", CreateOrderAty.getCyTicketTypeId(aty))
                CreateOrderAty.getOrderVm(aty).submitOrder2(
                    CreateOrderAty.getCyTicketTypeId(aty),
                    formParams
                ).observe(SubmitResultObserver(aty))
            } else
                CreateOrderAty.getOrderVm(aty).submitOrder(
                    CreateOrderAty.getOrderTypeId(aty),
                    formParams
                ).observe(SubmitResultObserverAlt(aty))
        } ?: withContext(Dispatchers.Main.immediate) {
            // nothing to submit: close the dialog on the main thread
            CreateOrderAty.getDialog(aty)?.dismissAllowingStateLoss()
        }
    }
}
