/*
 * Shows a loading dialog with a message, which can turn into a result view that closes itself
 * after a delay. The companion show creates an instance only for a FragmentActivity that is not
 * finishing. showResult and showSuccess replace the progress bar with an icon and post a delayed
 * dismiss on a main-thread handler. Any posted dismiss is dropped once the dialog is dismissed.
 * Flags record whether the user cancelled, whether a result was shown and whether it was a
 * success. The three dismiss setters all replace the same single callback.
 */
package com.zendenor.base.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lanvotor.net.LoadingDialogConfig
import com.zendenor.base.R

/**
 * 处理中的弹框：显示加载中和文字，处理完成后可以显示结果（图标+文字）一段时间后自动关闭
 * @param dialogCancelAble 是否可以通过返回键取消
 * @param message 加载中的文字
 */
class ProcessDialog(
    private val dialogCancelAble: Boolean = true,
    private var message: String = "加载中...",
) : DialogFragment() {

    /**
     * The config supplies only the cancelable flag. The message comes from the first argument.
     */
    constructor(message: String, config: LoadingDialogConfig) : this(config.cancelable, message)

    companion object {
        /**
         * 在[context]（需要是FragmentActivity）中显示，不能显示时返回null
         */
        fun show(context: Context, message: String = "加载中..."): ProcessDialog? {
            // Returns null for any context that is not a FragmentActivity.
            val activity = context as? FragmentActivity ?: return null
            if (activity.isFinishing) return null
            // Every dialog shown this way uses the class's simple name as its tag.
            val tag = ProcessDialog::class.java.simpleName
            // Created with back-key cancel turned off, unlike the constructor's default.
            return ProcessDialog(false, message).also { it.show(activity.supportFragmentManager, tag) }
        }
    }

    /**
     * Uses the main looper so that delayed dismisses run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var dismissCallback: (() -> Unit)? = null

    private var cancelListener: (() -> Unit)? = null

    private var cancelled = false

    private var succeeded = false

    /** 显示过结果（处理完成） */
    var isCompleted: Boolean = false
        private set

    private var tvMessage: TextView? = null
    private var ivResult: ImageView? = null
    private var pbLoading: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = dialogCancelAble
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.base_dialog_process, container, false)
        tvMessage = view.findViewById(R.id.tvMessage)
        ivResult = view.findViewById(R.id.ivResult)
        pbLoading = view.findViewById(R.id.pbLoading)
        // Applies a message set before the view existed, since setMessage only updates the text
        // view once it exists.
        tvMessage?.text = message
        return view
    }

    override fun onStart() {
        super.onStart()
        // Window settings wait for onStart, when the window exists. Touching outside never closes
        // the dialog, whatever isCancelable says.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Set before the listener runs, so the listener already sees isCancelled as true.
        cancelled = true
        cancelListener?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Removes pending delayed dismisses so they cannot fire after the dialog has gone.
        handler.removeCallbacksAndMessages(null)
        dismissCallback?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that later setMessage or showResult calls store the message without touching
        // a destroyed view.
        tvMessage = null
        ivResult = null
        pbLoading = null
    }

    /****************************** 回调 ******************************/

    fun setDismissCallback(callback: () -> Unit) {
        // setDismissCallback, setOnDismissCallback and setOnDismissListener all write this field,
        // so whichever is called last is the one that runs.
        dismissCallback = callback
    }

    fun setOnDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    fun setOnDismissListener(callback: () -> Unit) {
        dismissCallback = callback
    }

    /** 通过返回键取消时回调 */
    fun setCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }

    fun setCancelEnabled(enabled: Boolean) {
        // Can change back-key cancel after creation and overrides the flag applied in onCreate.
        isCancelable = enabled
    }

    /** 是否被用户取消 */
    fun isCancelled(): Boolean = cancelled

    /** 是否显示过成功的结果 */
    fun hasSucceeded(): Boolean = succeeded

    /** 关闭后是否需要关闭页面：显示过成功的结果 */
    fun dismissToActivity(): Boolean = isCompleted

    /****************************** 显示 ******************************/

    fun show(manager: FragmentManager, tag: String?, message: String) {
        setMessage(message)
        show(manager, tag)
    }

    fun showLoading(manager: FragmentManager, tag: String?, message: String) {
        show(manager, tag, message)
    }

    fun setMessage(message: String) {
        this.message = message
        tvMessage?.text = message
    }

    /**
     * 显示结果，[duration]毫秒后关闭
     */
    fun showResult(message: String, @DrawableRes iconRes: Int, duration: Long = 1000L) {
        // Set before the view changes, so the flag holds even when the views are already cleared.
        isCompleted = true
        setMessage(message)
        pbLoading?.visibility = View.GONE
        ivResult?.apply {
            setImageResource(iconRes)
            visibility = View.VISIBLE
        }
        // For example, a duration of 1500 closes the dialog 1.5 s later, unless an earlier dismiss
        // removes the pending close.
        handler.postDelayed({ dismissAllowingStateLoss() }, duration)
    }

    fun showResult(message: String, @DrawableRes iconRes: Int, duration: Int) {
        // Int overload that widens to Long, so 2000 becomes 2000L.
        showResult(message, iconRes, duration.toLong())
    }

    fun showSuccess(message: String, @DrawableRes iconRes: Int, duration: Long = 1000L) {
        // Marked before the result is shown, so hasSucceeded is true from then on.
        // dismissToActivity follows isCompleted, which is set for any result.
        succeeded = true
        showResult(message, iconRes, duration)
    }

    /**
     * 同 tag 的新加载框显示时会移除这个，之后再关闭它时不做处理
     */
    override fun dismissAllowingStateLoss() {
        // Skipped when the fragment is no longer added, so a delayed or repeated close does
        // nothing.
        if (isAdded) super.dismissAllowingStateLoss()
    }

    /**
     * 稍后关闭，避免刚显示就关闭
     */
    fun dismissDelay(delay: Long = 300L) {
        // The pending close is dropped if the dialog is dismissed first, because onDismiss clears
        // the handler.
        handler.postDelayed({ dismissAllowingStateLoss() }, delay)
    }
}
