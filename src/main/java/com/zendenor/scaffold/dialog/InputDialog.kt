/*
 * Bottom-gravity dialog holding a text field, a confirm button and a close button, and reporting
 * clicks to an optional listener. While the dialog is resumed, a global layout listener on the
 * window's decor view measures how much of the screen the keyboard covers and sets the window's
 * vertical offset to that amount. The listener is added in onResume and removed in onPause, so it
 * only runs while the dialog is in the foreground. Confirm hands over the typed text without
 * closing the dialog, while close notifies the listener and then dismisses it.
 */
package com.zendenor.scaffold.dialog

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.scaffold.R
import com.zendenor.utils.dialog.BaseDialog

class InputDialog : BaseDialog(
    Gravity.BOTTOM) {


    interface DialogActionListener {
        fun onDialogButtonClick(inputText: String)
        fun onDialogCloseButtonClick()
    }


    /**
     * Stays null until setDialogListener is called; both click handlers then do nothing beyond
     * their own steps.
     */
    private var dialogListener: DialogActionListener? = null
    override fun getLayoutRes(): Int = R.layout.dialog_custom

    fun setDialogListener(listener: DialogActionListener) {
        this.dialogListener = listener
    }

    /**
     * Kept as one instance so that onPause can remove the same object that onResume added.
     */
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        adjustWindowForKeyboard(this@InputDialog)
    }


    override fun onPause() {
        super.onPause()
        dialog?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardLayoutListener)

    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardLayoutListener)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val confirmButton: TextView = view.findViewById(R.id.button)
        val editText: EditText = view.findViewById(R.id.editText)
        val closeButton: ImageView = view.findViewById(R.id.closeButton)


        confirmButton.setOnClickListener { onConfirmClick(editText) }

        closeButton.setOnClickListener { onCloseClick() }
    }

    private fun adjustWindowForKeyboard(inputDialog: InputDialog) {
        inputDialog.dialog?.window?.let { window: Window ->
            val decorView = window.decorView
            val visibleFrame = Rect()
            decorView.getWindowVisibleDisplayFrame(visibleFrame)
            val screenHeight = decorView.rootView.height
            // Example: a root height of 2000 with a visible frame ending at 1200 gives 800, which
            // becomes the window's y offset; a frame reaching the bottom gives 0.
            val keyboardHeight = screenHeight - visibleFrame.bottom

            if (keyboardHeight > 0) {
                // Keyboard is shown
                val params = window.attributes
                params.y = keyboardHeight
                // Reassigning the attributes is what applies the changed offset; editing the
                // params object alone has no effect.
                window.attributes = params
            } else {
                // Keyboard is hidden
                val params = window.attributes
                params.y = 0
                window.attributes = params
            }
        }
    }

    /**
     * The dialog stays open after confirming, so the caller decides whether to dismiss it.
     */
    private fun onConfirmClick(editText: EditText) {
        val filterName = editText.text.toString()

        dialogListener?.onDialogButtonClick(filterName)
    }

    private fun onCloseClick() {
        dialogListener?.onDialogCloseButtonClick()
        dismiss()
    }
}
