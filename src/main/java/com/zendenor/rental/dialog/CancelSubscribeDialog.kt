/*
 * Shows a full-width, non-cancelable dialog with a reservation's goods name, count, cost, latest
 * receive time and site, and lets the user cancel that reservation. The entity overload only maps
 * fields onto the explicit-argument overload. Confirm runs RentalViewModel.cancelSubscribe in a
 * coroutine, passes the outcome to cancelResult and dismisses only on success, while the cancel
 * button dismisses through DismissClickListener. The view model is created lazily and exists only
 * when the context is a ViewModelStoreOwner.
 */
package com.zendenor.rental.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.dialog.DialogType
import com.zendenor.base.dialog.builder.DialogBuilder
import com.zendenor.rental.R
import com.zendenor.rental.display.formatLastTime
import com.zendenor.rental.eneity.RentalRecordInfoEntity
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.utils.app.findLifecycleScope
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class CancelSubscribeDialog(val context: Context) {
    // 预约取消vm
    private val rentalVm by lazy {
        (context as? ViewModelStoreOwner)
            ?.let { ViewModelProvider(it)[RentalViewModel::class.java] }
    }

    /**
     * reserveCount is turned into text here; a null count stays null and later shows as an empty
     * string.
     */
    fun showDialog(entity: RentalRecordInfoEntity, cancelResult: ((Boolean) -> Unit)) {
        showDialog(
            id = entity.id,
            goodsName = entity.reserveGoodsName,
            count = entity.reserveCount?.toString(),
            goodsCost = entity.goodsCost,
            receiveAt = entity.latestReceiveTime,
            siteName = entity.addressValueText,
            cancelResult = cancelResult
        )
    }

    fun showDialog(
        id: String?,
        goodsName: String?,
        count: String?,
        goodsCost: String?,
        receiveAt: Long?,
        siteName: String?,
        cancelResult: ((Boolean) -> Unit)
    ) {
        DialogBuilder(context)
            .setViewLayoutRes(R.layout.rental_dialog_cancel_subscribe)
            .setFullWidth()
            .setText(R.id.tvName, goodsName.orEmpty())
            .setText(R.id.tvCount, count.orEmpty())
            .setText(R.id.tvPrice, goodsCost.orEmpty())
            .setText(R.id.tvPhone, formatLastTime(receiveAt))
            .setText(R.id.tvAddress, siteName.orEmpty())
            .setTheme(R.style.dialog_transparent_bg)
            .setCancelable(false)
            .setGravity(Gravity.CENTER)
            .setOnBindViewHolderListener { dialog, root, _ ->
                root.findViewById<View>(R.id.tvCancel).apply {
                    setTriggerDelay(600L)
                    setOnClickListener(DismissClickListener(this, dialog))
                }
                root.findViewById<View>(R.id.tvConfirm).apply {
                    // 解除预约
                    setTriggerDelay(600L)
                    setOnClickListener {
                        if (clickEnable()) {
                            // Without a lifecycle scope the click does nothing; the block waits
                            // until the lifecycle is resumed before calling the view model.
                            context.findLifecycleScope()?.launchWhenResumed {
                                val cancel = rentalVm?.cancelSubscribe(id.orEmpty())
                                // A missing view model or a null result is reported as false, and
                                // on false the dialog stays open for another try.
                                cancelResult(cancel ?: false)
                                if (cancel == true) {
                                    dialog.dismiss()
                                }
                            }
                        }
                    }
                }
            }
            .showInActivity(DialogType.BASE)
    }
}
