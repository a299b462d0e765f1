/*
 * Runs an order cancellation: it gets the OrderViewModel from the context, loads the cancel
 * reasons, then shows them in a single-choice dialog or falls back to a yes/no tip dialog. Both
 * paths call cancelOrder and pass the Boolean result to the callback, with a null result treated
 * as false.
 */
package com.zendenor.order.dialog

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.base.widget.showTipDialog
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.lifecycleScopeOf
import kotlinx.coroutines.launch

class CancelOrderDialog {
    /**
     * The choice dialog is created lazily on first use and reused by later calls on the same
     * instance.
     */
    private val dialogDelegate = lazy { DefaultSingleChooseDialog() }
    private val dialog by dialogDelegate

    fun showDialog(context: Context, orderNo: String, cancelResult: (Boolean) -> Unit) {
        val orderVm = lazy {
            (context as? ViewModelStoreOwner)?.let {
                ViewModelProvider(it).get(OrderViewModel::class.java)
            }
        }
        lifecycleScopeOf(context)?.launch {
            // If the context is not a ViewModelStoreOwner, resource is null, so the else branch
            // runs; confirming there reports false, because cancelOrder is never reached.
            val resource = orderVm.value?.getCancelReasonList()
            if (resource != null && !resource.failure && resource.data != null) {
                val data = resource.data
                val dataList = data?.map { it.content } ?: emptyList()
                dialog.show(context, dataList){text, position->
                    lifecycleScopeOf(context)?.launch {
                        val result = orderVm.value?.cancelOrder(
                            orderNo,
                            data?.getOrNull(position)?.id?.toString())
                        cancelResult(result ?: false)
                    }
                }
            } else {
                // No cancel reasons available: ask for a plain confirmation instead
                val confirm = context.showTipDialog("确定取消订单?", "取消后订单不可恢复")
                if (confirm) {
                    val result = orderVm.value?.cancelOrder(orderNo, null)
                    cancelResult(result ?: false)
                }
            }
        }
    }
}
