/*
 * A bottom dialog collects text from an EditText. Confirm hands non-empty text to the
 * DialogListener. Close notifies the listener and dismisses. While the dialog is resumed, a global
 * layout listener on the window's decor view shifts the window up by the keyboard height. That
 * listener is added in onResume and removed in onPause, so the two calls must pair up on the same
 * field instance.
 */
package com.zendenor.topic.dialog

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.topic.R
import com.zendenor.utils.dialog.BaseDialog

class MyCustomDialog2 : BaseDialog(Gravity.BOTTOM) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_custom
    }

    interface DialogListener {
        fun onDialogButtonClick(inputText: String)
        fun onDialogCloseButtonClick()
    }

    /**
     * Nullable; both buttons skip the callback when no listener is set.
     */
    private var dialogListener: DialogListener? = null

    fun setDialogListener(listener: DialogListener) {
        dialogListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始化视图并设置事件监听器
        val button = view.findViewById<TextView>(R.id.button)
        val editText = view.findViewById<EditText>(R.id.editText)
        val closeButton = view.findViewById<ImageView>(R.id.closeButton) // 关闭按钮
        button.setOnClickListener {
            onConfirmClicked(editText, it)
        }

        closeButton.setOnClickListener {
            onCloseClicked(it) // 处理关闭按钮点击事件
        }
    }

    private fun onConfirmClicked(editText: EditText, view: View) {
        // 处理确定按钮点击事件
        val inputText = editText.text.toString()
        // Only an empty string is rejected with a toast; text is not trimmed, so whitespace
        // passes. Confirm never dismisses the dialog itself, leaving that to the listener.
        if (inputText.isEmpty()) {
            ToastUtils.showShort("请输入加入小组原因")
        } else {
            dialogListener?.onDialogButtonClick(editText.text.toString())
        }
    }

    private fun onCloseClicked(view: View) {
        // 处理关闭按钮的点击事件
        dialogListener?.onDialogCloseButtonClick()
        // The listener is told before the dialog dismisses.
        dismiss() // 关闭对话框
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Kept as a field so removeOnGlobalLayoutListener in onPause receives the same instance that
     * onResume added; a fresh lambda could not be removed.
     */
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        adjustWindowForKeyboard()
    }

    private fun adjustWindowForKeyboard() {
        // Returns early while the dialog or its window is not yet created.
        val dialog = dialog ?: return
        val window = dialog.window ?: return

        val decorView = window.decorView
        val rect = Rect()
        // Fills rect with the visible part of the window, whose bottom rises when the soft
        // keyboard covers the screen.
        decorView.getWindowVisibleDisplayFrame(rect)

        // Example: root height 2400 and visible frame bottom 1600 give 800, so params.y becomes
        // 800.
        val keyboardHeight = decorView.rootView.height - rect.bottom
        // Any value of zero or less restores y to 0. The attributes are assigned only when y
        // changes: each assignment lays the window out again and runs this listener again.
        val y = if (keyboardHeight > 0) keyboardHeight else 0 // 键盘弹出时将弹窗移动到键盘上方，隐藏时恢复
        val params = window.attributes
        if (params.y != y) {
            params.y = y
            window.attributes = params
        }
    }

    override fun onResume() {
        super.onResume()
        // Each safe call makes this a no-op when the dialog has no window.
        val window = dialog?.window
        window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardLayoutListener)
    }

    override fun onPause() {
        super.onPause()
        val window = dialog?.window
        window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardLayoutListener)
    }
}
