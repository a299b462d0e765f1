/*
 * Shows a bottom-anchored dialog with a text field, a confirm button and a close button, and
 * reports both buttons to an optional listener. Confirm hands over the current text and leaves the
 * dialog open. Close notifies the listener and then dismisses. Between onResume and onPause, a
 * global layout listener on the window's decor view moves the window up by the keyboard's height,
 * and back to zero when the keyboard hides.
 */
package com.zendenor.enterprise.dialog

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.enterprise.R
import com.zendenor.utils.dialog.BaseDialog

class TextInputDialog : BaseDialog(Gravity.BOTTOM) {
    override fun getLayoutRes(): Int = R.layout.dialog_custom

    interface DialogListener {
        fun onDialogButtonClick(inputText: String)
        fun onDialogCloseButtonClick()
    }

    /**
     * Optional; while unset, confirm does nothing and close only dismisses.
     */
    private var dialogListener: DialogListener? = null

    fun setDialogListener(listener: DialogListener) {
        dialogListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val button = view.findViewById<TextView>(R.id.button)
        val editText = view.findViewById<EditText>(R.id.editText)
        val closeButton = view.findViewById<ImageView>(R.id.closeButton)

        button.setOnClickListener {
            // 在按钮点击事件中调用接口方法
            onConfirmButtonClick(editText, it)
        }

        closeButton.setOnClickListener {
            // 在关闭按钮点击事件中调用接口方法
            onCloseButtonClick(it)
        }


    }

    private fun onConfirmButtonClick(editText: EditText, view: View) {
        // 这里实现确认按钮的功能
        val inputText = editText.text.toString()
        // There is no dismiss here, so the caller decides when to close after receiving the text,
        // which may be empty.
        dialogListener?.onDialogButtonClick(inputText)
    }

    private fun onCloseButtonClick(view: View) {
        // 这里实现关闭按钮的功能
        dialogListener?.onDialogCloseButtonClick()
        // The listener is called before dismiss, so it runs while the dialog is still showing.
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Kept in one field so that onPause removes the very instance onResume added; a new lambda
     * there would not match, and the listener would stay attached.
     */
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        adjustWindowForKeyboard()
    }


    private fun adjustWindowForKeyboard() {
        // The dialog or its window can be absent before the dialog is created or after teardown,
        // and then nothing is moved.
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val decorView = window.decorView
                val visibleFrame = Rect()
                decorView.getWindowVisibleDisplayFrame(visibleFrame)
                // Height of the whole root view, used as the reference that the visible frame's
                // bottom is measured against.
                val screenHeight = decorView.rootView.height
                // Root view height minus the visible frame's bottom. For example, 2340 - 1500
                // gives 840, so y becomes 840.
                val keyboardHeight = screenHeight - visibleFrame.bottom
                // A zero or negative difference counts as the keyboard being hidden, and y resets
                // to 0. The window is updated only when y changes: setting its attributes lays it
                // out again, which calls this listener again.
                if (keyboardHeight > 0) {
                    // 键盘显示，上移窗口
                    val layoutParams = window.attributes
                    if (layoutParams.y != keyboardHeight) {
                        layoutParams.y = keyboardHeight
                        window.attributes = layoutParams
                    }
                } else {
                    // 键盘隐藏，恢复原始位置
                    val layoutParams = window.attributes
                    if (layoutParams.y != 0) {
                        layoutParams.y = 0
                        window.attributes = layoutParams
                    }
                }
            }
        }
    }
    /**
     * Registers on every resume; the matching removal in onPause keeps one registration per
     * visible period.
     */
    override fun onResume() {
        super.onResume()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val decorView = window.decorView
                if (decorView != null) {
                    val viewTreeObserver = decorView.viewTreeObserver
                    if (viewTreeObserver != null) {
                        // 注册监听器
                        viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
                    }
                }
            }
        }
    }

    /**
     * Removing here stops keyboard tracking while the dialog is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val decorView = window.decorView
                if (decorView != null) {
                    val viewTreeObserver = decorView.viewTreeObserver
                    if (viewTreeObserver != null) {
                        // 取消注册监听器
                        viewTreeObserver.removeOnGlobalLayoutListener(keyboardLayoutListener)
                    }
                }
            }
        }
    }

}
