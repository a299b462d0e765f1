/*
 * Runs a cancel flow for one order inside the context's lifecycle coroutine scope. It loads cancel
 * reasons, then either lets the user choose one or asks for plain confirmation, and passes the
 * outcome to the callback. The callback runs only once a cancel request is made, so it is never
 * called when the context has no lifecycle scope or owner, or when the user declines.
 */
package com.zendenor.order.dialog

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.showTipDialog
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.getLifecycleOwner
import com.zendenor.utils.app.getLifecycleScope
import kotlinx.coroutines.launch

class CancelActivityOrderDialog {

    /**
     * Created on first use and reused by every showDialog call on this instance.
     */
    private val dialog by lazy { DefaultSingleChooseDialog() }

    fun showDialog(context: Context, orderNo: String, cancelResult: (Boolean) -> Unit) {
        // Both view models are null when the context is not a ViewModelStoreOwner, so any cancel
        // request then reports false.
        val orderVm by lazy { (context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[OrderViewModel::class.java] } }
        val commonViewModel by lazy { (context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[CommonViewModel::class.java] } }
        context.getLifecycleScope()?.launch {
            val owner = context.getLifecycleOwner() ?: return@launch
            val list = commonViewModel?.getEnumKey(owner, "cancelOrderEnum")
            if (list != null && list.isNotEmpty()) {
                // Let the user pick a cancel reason, then cancel with it
                dialog.show(context, list.map { it.label }) { text, _ ->
                    context.getLifecycleScope()?.launch {
                        val result = orderVm?.cancelActivityOrder(orderNo, text)
                        cancelResult.invoke(result ?: false)
                    }
                }
            } else {
                // No reasons available: ask for a plain confirmation instead
                val cancelClick = true == context.showTipDialog("确定取消订单?", "取消后订单不可恢复")
                if (cancelClick) {
                    val result = orderVm?.cancelOrders(orderNo, null)
                    cancelResult.invoke(result ?: false)
                }
            }
        }
    }
}
