/*
 * Adds an order's goods to the cart through OrderViewModel and reports the result. Codes 201 or
 * 21012 open a tip dialog, and any other code shows the response message as a toast. The view
 * model and coroutine scope both come from the context, so nothing happens if either is missing.
 */
package com.zendenor.order.dialog

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.widget.showTipDialog
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.lifecycleScopeOrNull
import kotlinx.coroutines.launch

class AddCartDialog {
    fun showDialog(context: Context, orderNo: String, pClick: () -> Unit) {
        // Lazy, so the ViewModelProvider lookup runs only inside the launched coroutine; a null
        // result makes the ?. chain skip all response handling.
        val orderVm by lazy {
            (context as? ViewModelStoreOwner)?.let {
                ViewModelProvider(it)[OrderViewModel::class.java]
            }
        }
        val scope = context.lifecycleScopeOrNull()
        scope?.launch {
            val toast = false
            orderVm?.addCart(orderNo, false)?.let {
                val title = if (it.success) {
                    "加购成功"
                } else {
                    "部分商品加购失败"
                }
                // The subtitle stays empty unless success comes with 201 or failure comes with
                // 21012.
                val subTitle = if (it.success && it.code == 201) {
                    "商品已添加，可购物车进行结算"
                } else if (it.failure && it.code == 21012) {
                    "商品已经不能购买，请联系店家"
                } else {
                    ""
                }
                val completeTxt = "完成"
                if (it.code == 201 || it.code == 21012) {
                    when {
                        // pClick runs only when showTipDialog returns true.
                        context.showTipDialog(
                            title = title,
                            msg = subTitle,
                            pText = "去购物车结算",
                            nText = completeTxt
                        ) -> pClick()
                    }
                } else {
                    if (!toast) {
                        ToastUtils2.showToast(it.message)
                    }
                }
            }
        }
    }
}
