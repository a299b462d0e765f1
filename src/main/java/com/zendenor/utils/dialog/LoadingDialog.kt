/*
 * Wraps a plain Dialog that shows a LoadingView animation and a message from an inflated layout.
 * The layout is inflated at construction, but the Dialog and both child views are resolved lazily,
 * and the Dialog is built on the first show() or hide(). Building it copies the current msg into
 * the text view. show and hide print and swallow any exception, and setText stores the message and
 * updates the view when it can.
 */
package com.zendenor.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.utils.R
import com.zendenor.utils.widget.LoadingView

/**
 * Loading 效果封装
 * 用于进度加载等待的弹窗
 */
class LoadingDialog(
    context: Context,
    private var msg: String?,
    val cancelAble: Boolean = true
) {
    /**
     * Inflated with no parent; the Dialog supplies MATCH_PARENT params when it sets the content
     * view.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.utils_loading_dialog_view, null)

    private val loadingViewLazy = lazy(LazyThreadSafetyMode.NONE) { contentView.findViewById<LoadingView>(R.id.lv_circularring) }
    private val loadingTextLazy = lazy(LazyThreadSafetyMode.NONE) { contentView.findViewById<TextView>(R.id.loading_text) }
    private val dialogLazy = lazy(LazyThreadSafetyMode.NONE) {
         val layout = contentView.findViewById<LinearLayout>(R.id.dialog_view)
            // Reading loadingText here resolves the text lazy first, so a message stored by an
            // earlier setText is shown.
            loadingText.text = msg

            Dialog(context, R.style.utils_public_loading_dialog).apply {
                setContentView(layout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                // One flag controls both back-button cancel and cancel on an outside touch.
                setCancelable(cancelAble)
                setCanceledOnTouchOutside(cancelAble)
            }
    }

    private val dialog by dialogLazy
    private val loadingText by loadingTextLazy
    private val loadingView by loadingViewLazy

    fun show() {
        try {
            dialog.show()
            loadingView.startLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hide() {
        try {
            // Calling hide before any show still builds the Dialog just to dismiss it.
            loadingView.stopLoading()
            dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setText(string: String?): LoadingDialog {
        // Null keeps the previous message; other values are stored in msg so a Dialog built later
        // still shows them, and any failure setting the view is dropped by runCatching.
        if (string == null) return this
        msg = string
        runCatching {
            loadingText.text = string
        }
        return this
    }

    fun show4() = show()

    fun setText4(string: String?): LoadingDialog = setText(string)
}
