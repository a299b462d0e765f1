/*
 * Shows a centered, non-cancelable dialog that confirms a goods rental, filling its labels from
 * the goods entity, the count and the address. Cancel dismisses the dialog. Confirm submits the
 * rental through a RentalViewModel inside a coroutine on the context's lifecycle scope, then hands
 * the result's success flag and message to the caller's callback. Both the view model and the
 * scope come from the context, so the context needs to be a ViewModelStoreOwner with a lifecycle
 * scope for a submit to happen.
 */
package com.zendenor.rental.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.dialog.DialogType
import com.zendenor.base.dialog.DialogWrapper
import com.zendenor.base.utils.DateUtils
import com.zendenor.rental.R
import com.zendenor.rental.eneity.ArticleInfoDetailsEntity
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.utils.app.getLifecycleScope
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class ConfirmRentalDialog(val context: Context) {

    /**
     * Null when the context is not a ViewModelStoreOwner. It is created on first access, which
     * only happens inside the confirm coroutine.
     */
    private val rentalVm by lazy {
        (context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[RentalViewModel::class.java] }
    }

    fun showDialog(
        bean: ArticleInfoDetailsEntity,
        addressId: String,
        goodId: String,
        address: String,
        count: Int,
        onConfirm: (success: Boolean, message: String) -> Unit
    ) {
        // The pickup deadline is today's date formatted as yyyy-MM-dd, followed by a fixed text
        // suffix.
        val time = DateUtils.format(TimeUtils.getNowMills(), "yyyy-MM-dd") + " 24:00 前"
        // Null name or type description fall back to empty text. The total cost comes from the
        // entity for the given count.
        DialogWrapper.Builder(context)
            .setViewLayoutRes(R.layout.rental_dialog_confirm_rental)
            .setText(R.id.tvName, bean.goodsName ?: "")
            .setText(R.id.tvCount, bean.goodsTypeDesc ?: "")
            .setText(R.id.tvPrice, count.toString())
            .setText(R.id.tvPhone, bean.getTotalCost(count))
            .setText(R.id.tvPickUpTime, time)
            .setText(R.id.tvAddress, address)
            .setFullWidth()
            .setTheme(R.style.dialog_transparent_bg)
            .setCancelable(false)
            .setGravity(Gravity.CENTER)
            .setOnBindViewHolderListener { dialog, contentView, _ ->
                contentView.findViewById<View>(R.id.tvCancel).also {
                    // This delay works with the clickEnable check in each listener to decide
                    // whether a tap acts.
                    it.setTriggerDelay(600L)
                    it.setOnClickListener(CancelClickListener(it, dialog))
                }
                contentView.findViewById<View>(R.id.tvConfirm).also {
                    it.setTriggerDelay(600L)
                    // The listener gets this dialog object rather than the fragment, so it can
                    // reach the context and the view model.
                    it.setOnClickListener(
                        ConfirmClickListener(
                            it,
                            this,
                            goodId,
                            addressId,
                            count,
                            onConfirm
                        )
                    )
                }
            }
            .showInActivity(DialogType.BASE)
    }

    private class CancelClickListener(
        private val view: View,
        private val dialog: DialogFragment
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // The tap dismisses the dialog only when clickEnable returns true for this view.
            if (view.clickEnable()) {
                dialog.dismiss()
            }
        }
    }

    private class ConfirmClickListener(
        private val view: View,
        private val dialog: ConfirmRentalDialog,
        private val goodId: String,
        private val addressId: String,
        private val count: Int,
        private val onConfirm: (success: Boolean, message: String) -> Unit
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            if (view.clickEnable()) {
                // Nothing runs if the context has no lifecycle scope. Otherwise the submit waits
                // until the owner is resumed. This listener never dismisses the dialog.
                dialog.context.getLifecycleScope()?.launchWhenResumed {
                    // Without a view model the callback still runs and reports failure
                    val resource = dialog.rentalVm?.submitRental(goodId, addressId, count.toString())
                    // A null resource reports false with an empty message.
                    onConfirm(resource?.success ?: false, resource?.message ?: "")
                }
            }
        }
    }
}
