/*
 * A centred confirmation dialog with a cancel button and a confirm button. A caller registers an
 * OnPositiveButtonClickListener through setPositiveButtonClickListener before the dialog is shown.
 * Confirm notifies that listener and then dismisses; cancel only dismisses.
 */
package com.zendenor.order.base

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay

class CancleProviderDialog : BaseDialog(Gravity.CENTER) {
    override fun getLayoutRes(): Int = R.layout.dialog_cancle_dialog

    /**
     * Stays null until a listener is set, in which case confirm just closes the dialog.
     */
    private var positiveButtonClickListener: OnPositiveButtonClickListener? = null

    interface OnPositiveButtonClickListener {
        fun onPositiveButtonClicked()
    }

    fun setPositiveButtonClickListener(listener: OnPositiveButtonClickListener) {
        positiveButtonClickListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnCancel: TextView = view.findViewById(R.id.textViewBtnCancle)
        val btnSure: TextView = view.findViewById(R.id.textViewBtnSure)

        // Both buttons get the same 600 trigger delay before their safeClick handlers are
        // attached.
        btnCancel.setTriggerDelay(600)
        btnCancel.safeClick {
            this.dismiss()
        }
        btnSure.setTriggerDelay(600)

        btnSure.safeClick {
            // The listener runs before dismiss(), so its work happens while the dialog is still
            // showing.
            positiveButtonClickListener?.onPositiveButtonClicked()
            dismiss()
        }
    }
}
