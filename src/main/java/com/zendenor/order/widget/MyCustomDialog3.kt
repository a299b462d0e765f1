/*
 * Shows a bottom-anchored dialog that passes its text field's contents to a registered listener
 * and lifts its window above the soft keyboard. A global-layout listener is added in onResume and
 * removed in onPause. While it is attached, every layout pass recomputes the window's y offset.
 * Clicks reach outside code only after setDialogListener has been called.
 */
package com.zendenor.order.widget

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.order.R
import com.zendenor.utils.dialog.BaseDialog

class MyCustomDialog3 : BaseDialog(Gravity.BOTTOM) {

    /**
     * The confirm callback gets the field's text as typed, which may be empty.
     */
    interface DialogListener {
        fun onDialogButtonClick(inputText: String)
        fun onDialogCloseButtonClick()
    }

    /**
     * Stays null until setDialogListener runs, and each callback is skipped while it is null.
     */
    private var dialogListener: DialogListener? = null


    override fun getLayoutRes(): Int = R.layout.dialog_custom2

    fun setDialogListener(listener: DialogListener) {
        this.dialogListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val button = view.findViewById<TextView>(R.id.button)
        val editText = view.findViewById<EditText>(R.id.editText)
        val btnClose = view.findViewById<ImageView>(R.id.closeButton)

        button.setOnClickListener { onConfirmClick(editText) }
        btnClose.setOnClickListener { onCloseClick() }
    }


    /**
     * Reads the field at click time and does not dismiss, so the dialog stays open after
     * confirming.
     */
    private fun onConfirmClick(editText: EditText) {
        val inputText = editText.text.toString()
        dialogListener?.onDialogButtonClick(inputText)
        // 可在这里传递输入内容到外部
    }

    /**
     * The listener is called first, then the dialog is dismissed whether or not a listener is set.
     */
    private fun onCloseClick() {
        dialogListener?.onDialogCloseButtonClick()
        dismiss()
    }

    /**
     * A single stored instance lets onPause remove the same object that onResume added.
     */
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        adjustWindowForKeyboard(this)
    }

    private fun adjustWindowForKeyboard(dialogFragment: BaseDialog) {
        val dialog = dialogFragment.dialog
        // Returns early when no dialog or window exists yet.
        val window = dialog?.window ?: return
        val decorView = window.decorView

        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)

        val screenHeight = decorView.rootView.height
        // The keyboard height is the root view height minus the bottom of the visible frame. For
        // example, 2400 - 1500 = 900 gives y = 900. When nothing is covered, this is 0 and y is
        // reset.
        val keyboardHeight = screenHeight - rect.bottom

        if (keyboardHeight > 0) {
            // 键盘弹出，把窗口上移
            val params = window.attributes
            params.y = keyboardHeight
            // Assigning the attributes back is what applies the changed y offset to the window.
            window.attributes = params
        } else {
            // 键盘收起，恢复位置
            val params = window.attributes
            params.y = 0
            window.attributes = params
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardLayoutListener)
    }

    override fun onPause() {
        super.onPause()
        dialog?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardLayoutListener)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
