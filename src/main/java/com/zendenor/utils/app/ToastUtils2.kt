/*
 * Shows at most one toast per key and replaces or cancels it by key. Every overload ends in
 * showToast(text, tag, duration). That method turns the tag into a key, moves to the main thread
 * and cancels the toast last stored under that key. It then creates, stores and shows a new toast
 * with appContext. The toasts map is the only shared state, and every access to it is inside
 * synchronized(toasts).
 */
package com.zendenor.utils.app

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Toast 工具。tag 为 Toast 的标识：同一标识的新 Toast 会替换正在显示的 Toast，也可按标识取消。
 * 可以在任意线程调用，Toast 在主线程显示。
 */
object ToastUtils2 {

    private const val DEFAULT_TAG = "default_toast"

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Keyed by tag. An entry stays after its toast disappears, until the same key is shown again
     * or cancelToast removes it.
     */
    private val toasts = HashMap<String, Toast>()

    /**
     * A Context maps to the default key, so passing a Context behaves like passing no tag. Other
     * objects use toString(), so two tags with equal text share one slot.
     */
    private fun keyOf(tag: Any?): String = when (tag) {
        null -> DEFAULT_TAG
        is String -> tag
        is Context -> DEFAULT_TAG
        else -> tag.toString()
    }

    private fun runOnMain(block: () -> Unit) {
        // On the main thread the block runs at once, so the toast appears before showToast
        // returns. On any other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }

    /**
     * 显示 Toast
     * @param tag Toast 的标识，传入 Context 时使用默认标识
     * @param duration [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     */
    @JvmOverloads
    fun showToast(text: CharSequence?, tag: Any? = null, duration: Int = Toast.LENGTH_SHORT) {
        // Null or empty text returns before anything is cancelled, so the current toast stays.
        // Blank text such as " " is still shown.
        if (text.isNullOrEmpty()) return
        val key = keyOf(tag)
        runOnMain {
            // The old toast is removed while the lock is held but cancelled after the lock is
            // released.
            synchronized(toasts) { toasts.remove(key) }?.cancel()
            val toast = Toast.makeText(appContext, text, duration)
            synchronized(toasts) { toasts[key] = toast }
            toast.show()
        }
    }

    /**
     * The string is resolved on the calling thread before the hop to the main thread.
     */
    @JvmOverloads
    fun showToast(@StringRes res: Int, tag: Any? = null, duration: Int = Toast.LENGTH_SHORT) =
        showToast(appContext.getString(res), tag, duration)

    fun showToast(context: Context, text: CharSequence?) = showToast(text, context)

    fun showToast(context: Context, @StringRes res: Int) = showToast(context.getString(res), context)

    /**
     * @param color 仅作标记(如 "debug")，显示效果相同
     */
    fun show(text: CharSequence?, tag: Any? = null, color: String? = null) = showToast(text, tag)

    fun show(@StringRes res: Int, tag: Any? = null) = showToast(res, tag)

    fun show(context: Context, text: CharSequence?) = showToast(text, context)

    fun showRes(context: Context, @StringRes res: Int) = showToast(context.getString(res), context)

    fun showToastRes(@StringRes res: Int, tag: Any? = null) = showToast(res, tag)

    fun showToastMessage(text: CharSequence?) = showToast(text)

    /**
     * 警告提示，显示时间较长
     */
    fun showWarn(text: CharSequence?, tag: Any? = null) = showToast(text, tag, Toast.LENGTH_LONG)

    /**
     * 取消标识为 [tag] 的 Toast
     */
    fun cancelToast(context: Context?, tag: Any?) {
        val key = keyOf(tag)
        // A null tag maps to the default key, so this cancels the toast shown without a tag.
        runOnMain { synchronized(toasts) { toasts.remove(key) }?.cancel() }
    }
}
