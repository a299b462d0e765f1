/*
 * Shows a bottom-sheet dialog where the user picks one of three reason checkboxes and submits a
 * trip cancellation. showDialog builds the dialog and passes DialogViewInitializer.bindDialogView
 * as the binder, carrying the trip id, the result callback and this instance. The submit listener
 * uses the checked box's text as the reason and calls the view model's cancelTrip in the context's
 * lifecycle scope. On a true result it runs the callback and then dismisses the dialog. The close
 * icon only dismisses.
 */
package com.zendenor.material.canceltrip

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.dialog.DialogType
import com.zendenor.base.dialog.DialogViewHelper
import com.zendenor.base.dialog.DialogWrapper
import com.zendenor.material.R
import com.zendenor.material.permit.MaterialPermitViewModel
import com.zendenor.utils.app.findLifecycleScope
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class CancelTripDialog(val context: Context) {

    /**
     * Resolved on first use against the context's own ViewModelStore. It stays null when the
     * context is not a ViewModelStoreOwner, and then submitting does nothing.
     */
    private val vm by lazy {
        (context as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it)[MaterialPermitViewModel::class.java]
        }
    }

    fun showDialog(id: String, cancelTripResult: () -> Unit) {
        DialogWrapper.Builder(context)
            .setViewLayoutRes(R.layout.material_cancel_trip_dialog)
            .setTheme(R.style.BottomDialog)
            .setFullWidth()
            .setGravity(Gravity.BOTTOM)
            .setOnBindViewHolderListener(
                DialogViewInitializer(
                    this,
                    id,
                    cancelTripResult
                )::bindDialogView
            )
            .showInActivity(DialogType.BASE)
    }

    class DialogViewInitializer(
        private val cancelTrip: CancelTripDialog,
        private val id: String,
        private val cancelTripResult: () -> Unit
    ) {
        fun bindDialogView(
            dialog: DialogFragment,
            contentView: View,
            dialogViewHelper: DialogViewHelper
        ) {
            val cbReason1 = contentView.findViewById<AppCompatCheckBox>(R.id.cbReason1)
            val cbReason2 = contentView.findViewById<AppCompatCheckBox>(R.id.cbReason2)
            val cbReason3 = contentView.findViewById<AppCompatCheckBox>(R.id.cbReason3)
            val tvSubmit = contentView.findViewById<Button>(R.id.tvSubmit)

            val groupCb = listOf(
                cbReason1,
                cbReason2,
                cbReason3
            )
            groupCb.forEach {
                it.setOnClickListener {
                    // Every box shares this handler, so after any click at most one box stays
                    // checked.
                    selectExclusiveReason(groupCb, tvSubmit, it)
                }
            }

            // Both listeners also check clickEnable() on the view they are attached to before
            // acting.
            tvSubmit.setTriggerDelay(600L)
            tvSubmit.setOnClickListener(
                SubmitClickListener(
                    tvSubmit,
                    groupCb,
                    cancelTrip,
                    id,
                    cancelTripResult,
                    dialog
                )
            )

            val ivClose = contentView.findViewById<View>(R.id.ivClose)
            ivClose.setTriggerDelay(600L)
            ivClose.setOnClickListener(DismissClickListener(ivClose, dialog))
        }

        /**
         * 启用互斥选择
         */
        private fun selectExclusiveReason(
            groupCb: List<AppCompatCheckBox>,
            button: Button,
            view: View
        ) {
            val checkbox = view as AppCompatCheckBox
            groupCb.forEach {
                if (it != checkbox) it.isChecked = false
            }
            // The submit button is recolored on every box click, and nothing in this dialog resets
            // the color.
            button.setBackgroundColor(Color.parseColor("#1D6FE9"))
        }

        class SubmitClickListener(
            private val target: View,
            private val list: List<AppCompatCheckBox>,
            private val cancelTrip: CancelTripDialog,
            private val id: String,
            private val cancelTripResult: () -> Unit,
            private val dialog: DialogFragment
        ) : View.OnClickListener {
            override fun onClick(view: View?) {
                if (target.clickEnable()) {
                    val button = view as Button
                    // If no box is checked, the click is ignored. Because the boxes are kept
                    // exclusive, firstOrNull finds the single selected reason.
                    val chkChecked = list.firstOrNull {
                        it.isChecked
                    } ?: return
                    // launchWhenResumed waits until the lifecycle is at least RESUMED before
                    // running the block. If no lifecycle scope is found for the context, nothing
                    // is sent.
                    findLifecycleScope(cancelTrip.context)?.launchWhenResumed {
                        val vm = cancelTrip.vm ?: return@launchWhenResumed
                        val reason = chkChecked.text.toString()
                        // Runs inside the coroutine. A false result leaves the dialog open with
                        // the current selection, so the user can submit again.
                        val result = vm.cancelTrip(id, reason)
                        if (result) {
                            // The caller's callback runs before the dialog is dismissed.
                            cancelTripResult()
                            dialog.dismiss()
                        }
                    }
                }
            }
        }

        class DismissClickListener(
            private val target: View,
            private val dialog: DialogFragment
        ) : View.OnClickListener {
            override fun onClick(view: View?) {
                // Closing without submitting never touches the view model.
                if (target.clickEnable()) dialog.dismiss()
            }
        }

    }

}
