/*
 * Extension helpers for an Android app: hiding and showing the soft keyboard, badge count text,
 * clipboard copy, ViewModel lookup, dp/sp/px conversion, screen sizes and a runtime permission
 * flow. The permission flow wraps PermissionUtils. Its rationale hook can show a ConfirmDialog
 * before asking again. Its callback sends the result to next or refused, and offers a settings
 * dialog when a permission is denied forever. The suspend variant turns those two callbacks into a
 * Boolean.
 */
package com.zendenor.utils.app

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.zendenor.utils.R
import com.zendenor.utils.dialog.ConfirmDialog
import com.zendenor.utils.ui.getNavigationBarHeight
import com.zendenor.utils.ui.getStatusBarHeight
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 关闭键盘
 */
fun Context?.closeInput() {
    (this as? FragmentActivity)?.closeInput()
}

/**
 * 关闭键盘
 */
fun FragmentActivity.closeInput() {
    // peekDecorView returns null while the decor view has not been created yet, and the overload
    // below then does nothing.
    closeInput(window.peekDecorView())
}

/**
 * 关闭键盘，指定一个view
 */
fun FragmentActivity.closeInput(view: View?) {
    // Without a view there is no window token to hide the keyboard from.
    if (view == null) return
    try {
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    } catch (e: Exception) {
        // Failures only print a stack trace and are never rethrown.
        e.printStackTrace()
    }
}

fun Int.convertNumPlus(): String {
    // Example: 5 gives "5", 150 gives "99+", and 0 or any negative count gives "0".
    return if (this < 100 && this >= 1) {
        this.toString()
    } else if (this > 99) {
        "99+"
    } else {
        "0"
    }
}

fun String?.copyToClipboard(name: String = "", showToastStr: String? = null): Unit? {
    // A null receiver returns null without touching the clipboard. Otherwise the application
    // context is used, so no Activity is needed.
    return this?.let {
        AppUtils.copyClip(Utils.getApp(), data = it, name = name, showToastStr = showToastStr)
    }
}

// 获取自身的 ViewModel
inline fun <reified T : ViewModel> View.createVm(): T? {
    // Returns null when the view's context is not itself a ViewModelStoreOwner. Otherwise the
    // provider hands back the owner's existing instance of T if one is stored.
    return (this.context as? ViewModelStoreOwner)?.let {
        ViewModelProvider(it)[T::class.java]
    }
}

// 泛型扩展函数，用于获取 ViewModel
inline fun <reified T : ViewModel> ViewModelStoreOwner.createVm(): T {
    return ViewModelProvider(this)[T::class.java]
}

// 获取父 ViewModel
inline fun <reified T : ViewModel> Context.createVm1(): T? {
    // Any Context that is not a ViewModelStoreOwner yields null instead of throwing.
    return (this as? ViewModelStoreOwner)?.let {
        ViewModelProvider(it)[T::class.java]
    }
}

/**
 * dp2px and dp are the same conversion under different names. dpf converts the already integer
 * pixel count to Float, so fractional pixels are lost.
 */
fun Float.dp2px(): Int = SizeUtils.dp2px(this)
fun Int.dp2px(): Int = SizeUtils.dp2px(this.toFloat())

val Int.dp2px: Int
    get() = SizeUtils.dp2px(this.toFloat())

val Int.dp: Int
    get() = SizeUtils.dp2px(this.toFloat())

val Float.dp: Int
    get() = SizeUtils.dp2px(this)

val Int.dpf: Float
    get() = SizeUtils.dp2px(this.toFloat()).toFloat()

val Int.px2dp: Int
    get() = SizeUtils.px2dp(this.toFloat())

val Int.sp: Int
    get() = SizeUtils.sp2px(this.toFloat())

val screenWidth: Int
    get() = ScreenUtils.getScreenWidth()

val screenHeight: Int
    get() {
        return ScreenUtils.getScreenHeight()
    }

fun screenHeight(): Int = screenHeight

val screenContentHeight: Int
    get() {
        // Example: a 2400 px screen with an 80 px status bar and a 130 px navigation bar gives
        // 2190.
        return screenHeight - getStatusBarHeight() - getNavigationBarHeight()
    }

fun FragmentActivity.showInput(view: EditText) {
    KeyboardUtils.showSoftInput(view)
}

suspend fun permission(
    toastRes: Int,
    vararg permissions: String
): Boolean = suspendCoroutine { cont ->
    permission(toastRes, *permissions, refused = { cont.resume(false) }) {
        cont.resume(true)
    }
}


inline fun permission(
    toastRes: Int,
    vararg permissions: String,
    crossinline refused: (() -> Unit) = {},
    crossinline next: (() -> Unit)
) {
    // Shared by both listeners. Confirming the rationale dialog clears it, so the later settings
    // dialog is skipped for this request.
    var showSettingDialog = true
    PermissionUtils.permission(*permissions).rationale(object : PermissionUtils.OnRationaleListener {
        override fun rationale(aty: UtilsTransActivity, shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) {
            // A toastRes of zero or below, such as the -1 from the overload, asks again at once
            // with no dialog.
            if (toastRes > 0) {
                if (aty is FragmentActivity) {
                    val pageName: String = ConfirmDialog::class.java.getSimpleName()
                    // A ConfirmDialog already stored under the same tag is removed first, so two
                    // are never stacked.
                    val dialog = aty.supportFragmentManager.findFragmentByTag(pageName) as? ConfirmDialog
                    if (dialog != null) {
                        val trans = aty.supportFragmentManager.beginTransaction()
                        trans.remove(dialog)
                        trans.commit()
                    }
                    // commit is asynchronous, so a dialog that was showing still reports isAdded
                    // here, and the request is then declined.
                    if (aty.isFinishing || dialog != null && dialog.isAdded) {
                        shouldRequest.again(false)
                        return
                    }
                    aty.closeInput()
                    // Ensures shouldRequest.again runs exactly once, either from the confirm
                    // button or from the destroy observer below.
                    var answered = false
                    val confirmDialog = ConfirmDialog {
                        titleText = (R.string.utils_permission_to_apply_for.getAppString())
                        contentText = (toastRes.getAppString())
                        confirmListener = {
                            answered = true
                            showSettingDialog = false
                            shouldRequest.again(true)
                            true
                        }
                    }
                    confirmDialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY && !answered) {
                            answered = true
                            shouldRequest.again(false)
                        }
                    })
                    confirmDialog.show(aty.supportFragmentManager, pageName)
                }
            } else {
                shouldRequest.again(true)
            }
        }
    }).callback(object : PermissionUtils.SingleCallback {
        override fun callback(
            isAllGranted: Boolean,
            granted: MutableList<String>,
            deniedForever: MutableList<String>,
            denied: MutableList<String>
        ) {
            // Full grant calls next. Otherwise a permanent denial takes precedence over an
            // ordinary one, and refused always runs before any settings dialog.
            if (isAllGranted) {
                next.invoke()
            } else if (deniedForever.isNotEmpty()) {
                refused.invoke()
                if (showSettingDialog) {
                    // The callback carries no activity, so the dialog goes on the current top
                    // activity. No activity, or one that is not a FragmentActivity, means no
                    // dialog.
                    val topActivity = ActivityUtils.getTopActivity() ?: return
                    if (topActivity is FragmentActivity) {
                        val pageName: String = ConfirmDialog::class.java.getSimpleName()
                        val dialog = topActivity.supportFragmentManager.findFragmentByTag(pageName) as? ConfirmDialog
                        if (dialog != null) {
                            val trans = topActivity.supportFragmentManager.beginTransaction()
                            trans.remove(dialog)
                            trans.commit()
                        }
                        // Same duplicate and finishing guard as in the rationale step.
                        if (topActivity.isFinishing || dialog != null && dialog.isAdded) {
                            return
                        }
                        topActivity.closeInput()
                        ConfirmDialog {
                            titleText = (R.string.utils_permission_to_apply_for.getAppString())
                            contentText = (R.string.utils_permission_requested_has_been_permanently_denied_do_you_want_to_go_to_settings_to_enable_permission.getAppString())
                            confirmText = (R.string.utils_to_set_up.getAppString())
                            cancelText = null
                            confirmListener = {
                                PermissionUtils.launchAppDetailsSettings()
                                true
                            }
                        }.show(topActivity.supportFragmentManager, pageName)
                    }
                }
            } else if (denied.isNotEmpty()) {
                refused.invoke()
            }
        }
    }).request()
}

// 添加权限
inline fun permission(
    vararg permissions: String,
    crossinline refused: (() -> Unit) = {},
    crossinline next: (() -> Unit),
) {
    // Passing -1 skips the rationale dialog, so a rationale request is retried silently.
    permission(-1, *permissions, refused = refused, next = next)
}
