/*
 * Builds and shows AlertDialogs from optional strings and click callbacks. Every variant ends in
 * the first showDialog, which adds a title, message or button only for non-empty text, so passing
 * null or an empty string removes that part. The other methods rename or reorder parameters, wrap
 * the confirm callback or drop the cancel button, and each returns a dialog that is already
 * showing.
 */
package com.zendenor.base.widget

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * 系统样式的提示框
 */
object DialogHelper {

    /**
     * 标题、内容和两个按钮的对话框，按钮文字为空时不显示该按钮
     * @param cpText 确定按钮
     * @param cnText 取消按钮
     */
    fun showDialog(
        context: Context,
        title: String? = null,
        msg: String? = null,
        cpText: String? = "确定",
        cpListener: ((DialogInterface, Int) -> Unit)? = null,
        cnText: String? = "取消",
        cnListener: ((DialogInterface, Int) -> Unit)? = null,
        cancelAble: Boolean = true,
    ): AlertDialog {
        // With cancelAble false, the back key and a touch outside the dialog no longer cancel it.
        val builder = AlertDialog.Builder(context)
            .setCancelable(cancelAble)
        if (!title.isNullOrEmpty()) builder.setTitle(title)
        if (!msg.isNullOrEmpty()) builder.setMessage(msg)
        if (!cpText.isNullOrEmpty()) {
            // When cpListener is null, the safe call yields null and the dialog is dismissed. A
            // given listener returns Unit, so this lambda leaves dismissing to it.
            builder.setPositiveButton(cpText) { dialog, which ->
                cpListener?.invoke(dialog, which) ?: dialog.dismiss()
            }
        }
        if (!cnText.isNullOrEmpty()) {
            builder.setNegativeButton(cnText) { dialog, which ->
                cnListener?.invoke(dialog, which) ?: dialog.dismiss()
            }
        }
        // show() creates and displays the dialog in one step and returns it, so callers can keep
        // it and dismiss it later.
        return builder.show()
    }

    /**
     * 同 [showDialog]，以“标题/内容/取消/确定”命名参数
     */
    fun showDialog(
        context: Context,
        message: String?,
        messageTitle: String? = null,
        cancelText: String? = "取消",
        cancelAction: ((DialogInterface, Int) -> Unit)? = null,
        confirmText: String? = "确定",
        confirmAction: ((DialogInterface, Int) -> Unit)? = null,
    ): AlertDialog = showDialog(
        context,
        title = messageTitle,
        msg = message,
        cpText = confirmText,
        cpListener = confirmAction,
        cnText = cancelText,
        cnListener = cancelAction,
    )

    /**
     * 需要确认的操作，点击[confirmText]后回调[confirmListener]
     */
    fun showConfirmDialog(
        context: Context,
        title: String?,
        msg: String?,
        confirmText: String? = "确定",
        confirmListener: ((DialogInterface, Int) -> Unit)? = null,
        cancelText: String? = "取消",
    ): AlertDialog = showDialog(
        context,
        title = title,
        msg = msg,
        cpText = confirmText,
        cpListener = { dialog, which ->
            dialog.dismiss()
            confirmListener?.invoke(dialog, which)
        },
        cnText = cancelText,
    )

    /**
     * 只有一个按钮的提示
     */
    fun showTip(
        context: Context,
        @StringRes titleId: Int,
        @StringRes msgId: Int,
        confirmText: String? = "确定",
    ): AlertDialog = showDialog(
        context,
        title = context.getString(titleId),
        msg = context.getString(msgId),
        cpText = confirmText,
        cnText = null,
    )

    /**
     * Like showTip but takes plain strings. Title and content default to null, so either can be
     * left out, and cnText is null, which leaves a single confirm button.
     */
    fun showTipDialog(
        context: Context,
        titleStr: String? = null,
        contentStr: String? = null,
        confirmText: String? = "确定",
    ): AlertDialog = showDialog(
        context,
        title = titleStr,
        msg = contentStr,
        cpText = confirmText,
        cnText = null,
    )
}
