/*
 * A centered alert dialog configured through chained setters before show. The values sit in fields
 * until onViewCreated copies them into the layout once, so setters called after the view exists do
 * not change what is displayed. A button with no listener falls back to dismiss; a button with a
 * listener leaves dismissing to that listener.
 */
package com.zendenor.topic.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import com.zendenor.topic.R
import com.zendenor.utils.dialog.BaseDialog

/**
 * 提示框按钮的点击
 */
interface OnDialogClickListener {
    /**
     * Receives the dialog itself so the listener can dismiss it or read its state.
     */
    fun onClick(dialogFragment: BaseDialog, view: View)
}

/**
 * 带图标、提示文字和确定/取消两个按钮的提示框；按钮没有设置监听时点击只关闭提示框
 */
class DefaultAlertDialog : BaseDialog(Gravity.CENTER) {

    /**
     * 0 means no icon; onViewCreated then hides the image view.
     */
    @DrawableRes
    private var icon: Int = 0
    private var message: String? = null
    private var okText: String? = null
    private var okListener: OnDialogClickListener? = null
    private var errorText: String? = null
    private var errorListener: OnDialogClickListener? = null

    override fun getLayoutRes(): Int = R.layout.topic_dialog_default_alert

    fun setIcon(@DrawableRes icon: Int) = apply { this.icon = icon }

    fun setMessage(message: String) = apply { this.message = message }

    fun setButtonOk(text: String, listener: OnDialogClickListener?) = apply {
        okText = text
        okListener = listener
    }

    fun setButtonError(text: String, listener: OnDialogClickListener?) = apply {
        errorText = text
        errorListener = listener
    }

    /**
     * Does nothing when context is not a FragmentActivity. The fragment tag is the class's simple
     * name.
     */
    fun show(context: Context) {
        (context as? FragmentActivity)?.let { show(it.supportFragmentManager, DefaultAlertDialog::class.java.simpleName) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.ivIcon).apply {
            // An icon value of 0 is the only case that hides the icon view.
            if (icon != 0) setImageResource(icon) else visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.tvMessage).text = message
        view.findViewById<TextView>(R.id.tvOk).apply {
            text = okText
            // The listener's onClick returns Unit, never null, so the elvis branch runs only when
            // okListener is null. A listener that is set must dismiss the dialog itself.
            setOnClickListener { okListener?.onClick(this@DefaultAlertDialog, it) ?: dismiss() }
        }
        view.findViewById<TextView>(R.id.tvError).apply {
            text = errorText
            // Same fallback rule as the ok button: dismiss runs only when errorListener is null.
            setOnClickListener { errorListener?.onClick(this@DefaultAlertDialog, it) ?: dismiss() }
        }
    }
}
