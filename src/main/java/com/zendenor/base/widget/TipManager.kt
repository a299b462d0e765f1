package com.zendenor.base.widget

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 以字符串资源展示提示对话框，出错时返回 false
 */
suspend fun Context.showTipDialog(
    @StringRes titleId: Int,
    @StringRes msgId: Int,
    pText: String? = "确定",
    nText: String? = "取消",
    cancelAble: Boolean = true
): Boolean {
    // A bad resource id or a failure showing the dialog returns false, the same as cancel.
    return try {

        val title = getString(titleId)
        val msg = getString(msgId)

        showTipDialog(title, msg, pText, nText, cancelAble)

    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}


/**
 * 展示提示对话框，并挂起直到对话框关闭
 *
 * @param title 标题
 * @param msg 信息
 * @param pText 确定按钮文本
 * @param nText 取消按钮文本
 * @param cancelAble 能否取消
 * @return 确认或取消对应的结果
 */
suspend fun Context.showTipDialog(
    title: String? = null,
    msg: String?,
    pText: String? = "确定",
    nText: String? = "取消",
    cancelAble: Boolean = true,
): Boolean {

    return suspendCoroutine<Boolean> {
        // Stays false when the dialog is closed without a button, such as back or an outside tap
        // when cancelAble.
        var confirmed = false
        val dialog = DialogHelper.showDialog(
            context = this,
            title = title,
            msg = msg,
            cpText = pText,
            cpListener = { dialog, _ ->
                confirmed = true
                dialog.dismiss()
            },
            cnText = nText,
            cnListener = { dialog: DialogInterface, _: Int ->
                confirmed = false
                dialog.dismiss()
            },
            cancelAble
        )

        // Buttons set confirmed before dismissing, so the result is resumed only after the choice is
        // recorded.
        dialog.setOnDismissListener { _ ->
            it.resume(confirmed)
        }
    }
}
