/*
 * Contract each payment provider implements: start an order for a weakly held activity, and clear
 * its state afterwards.
 */
package com.zendenor.pay

import androidx.fragment.app.FragmentActivity
import com.zendenor.base.bean.PayParameters
import java.lang.ref.WeakReference

/**
 * 支付统一策略
 */
interface PayStrategy {

    fun payOrder(
        reference: WeakReference<FragmentActivity>,
        parameters: PayParameters,
        payResult: PayResult
    )

    fun clear()

}
