/*
 * Shows a centered dialog whose confirm and close buttons forward clicks to an optional
 * DialogListener. The close button also dismisses the dialog, while confirm leaves dismissal to
 * the listener. With no listener set, confirm does nothing and close only dismisses.
 */
package com.zendenor.order.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendenor.order.R
import com.zendenor.utils.dialog.BaseDialog

class CancleAfterDialog : BaseDialog(Gravity.CENTER) {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_after_cancle
    }

    interface DialogListener {
        fun onDialogTrueClick()
        fun onDialogCloseButtonClick()
    }

    /**
     * Only one listener is held, so a later setDialogListener call replaces the earlier one.
     */
    private var dialogListener: DialogListener? = null

    fun setDialogListener(listener: DialogListener) {
        this.dialogListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These ids must exist in dialog_after_cancle, since the non-null TextView type fails when
        // the lookup finds no view.
        val closeButton: TextView = view.findViewById(R.id.textViewCancle)
        val buttonOkay: TextView = view.findViewById(R.id.textViewTrue)
        buttonOkay.setOnClickListener {
            dialogListener?.onDialogTrueClick()
        }

        closeButton.setOnClickListener {
            dialogListener?.onDialogCloseButtonClick()
            dismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
