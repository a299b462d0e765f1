/*
 * Submits the vehicle application on click: a non-blank validation error is toasted and stops
 * submission; otherwise the order entity is submitted in the activity's lifecycle scope.
 */
package com.zendenor.vehicle.apply.ui

import android.view.View
import com.zendenor.base.ui.BookSuccessAty
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.clickEnable
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * description:用车申请提交点击事件
 */
internal class SubmitClickListener(val target: View, val aty: VehicleApplyAty) : View.OnClickListener {
    override fun onClick(view: View) {
        if (clickEnable(target)) {
            val error = aty.getValidationError()
            if (error.isNotBlank()) {
                error.showToast()
                return
            }
            aty.lifecycleScope.launch {
                val bean = aty.getViewModel().submitOrder(aty.getOrderEntity())
                if (bean.success) {
                    // The success screen opens only when the response succeeds and also carries
                    // non-null data.
                    bean.data?.let {
                        BookSuccessAty.launch(aty.getActivityContext())
                    }
                }
            }
        }
    }
}
