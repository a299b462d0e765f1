/*
 * Handles taps on a MeetingCheckPayTextView. When clickEnable allows the tap and an item is bound,
 * an orderStatus of 0 starts payCheckCoroutine in the view's lifecycle scope, and then the view's
 * listener receives the item.
 */
package com.zendenor.order.widget

import android.content.Context
import android.view.View
import com.zendenor.order.config.IOrderModuleProviderHelper
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getLifecycleScope
import kotlinx.coroutines.launch

internal class ClickListener(
    private val target: View,
    private val owner: MeetingCheckPayTextView,
    private val context: Context
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (clickEnable(target)) {
            owner.payItem?.let {
                //立即支付
                if (it.orderStatus == 0) {
                    // An intercepted payment returns here, so the listener callback below is
                    // skipped as well.
                    if (IOrderModuleProviderHelper.isPayIntercepted()) {
                        return
                    }
                    owner.getLifecycleScope()?.launch {
                        payCheckCoroutine(owner, it, context)
                    }
                }
                owner.listener?.invoke(it)
            }
        }
    }

}
