/*
 * Collects a remark for the blacklist request and passes it out through one replaceable listener.
 * Confirm sends the EditText's current text, which may be empty, while close notifies the listener
 * and then dismisses.
 */
package com.zendenor.scaffold.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.scaffold.R
import com.zendenor.utils.dialog.BaseDialog

/**
 * 僵尸车加入黑名单：填写备注后确认
 */
class JsCarDialog : BaseDialog(Gravity.CENTER) {

    interface DialogListener {
        /** 确认，inputText 为填写的备注 */
        fun onDialogButtonClick(inputText: String)

        fun onDialogCloseButtonClick()
    }

    /**
     * Nullable, so clicks before setDialogListener reach no one, though close still dismisses.
     */
    private var dialogListener: DialogListener? = null

    override fun getLayoutRes(): Int = R.layout.scaffold_dialog_js_car

    fun setDialogListener(listener: DialogListener) {
        this.dialogListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val editText: EditText = view.findViewById(R.id.editText)
        view.findViewById<TextView>(R.id.button).setOnClickListener {
            // The dialog stays open; the caller dismisses it once the request succeeds.
            dialogListener?.onDialogButtonClick(editText.text.toString())
        }
        view.findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            dialogListener?.onDialogCloseButtonClick()
            dismiss()
        }
    }
}
