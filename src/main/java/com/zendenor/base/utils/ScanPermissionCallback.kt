/*
 * Handles the result of a scan permission request. Full grant launches the scan screen with the
 * three stored options. A permanent denial shows a settings dialog on the top activity, but only
 * while the shared showSettingDialog flag is still true. A plain denial does nothing. The flag is
 * the same BooleanRef given to ScanRationaleListener, so confirming a rationale suppresses this
 * dialog.
 */
package com.zendenor.base.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.zendenor.utils.app.dismissPreviousDialog
import com.zendenor.utils.dialog.ConfirmDialog
import kotlin.jvm.internal.Ref

/**
 * 扫描权限回调
 */
class ScanPermissionCallback(
    private val showSettingDialog: Ref.BooleanRef,
    private val context: Context,
    val showAlbum: Boolean,
    val scanFailedAndReturn: Boolean,
    val image: Boolean,
) : PermissionUtils.SingleCallback {

    override fun callback(
        isAllGranted: Boolean,
        granted: MutableList<String>,
        deniedForever: MutableList<String>,
        denied: MutableList<String>
    ) {
        if (isAllGranted) {
            //表示权限已全部获取完毕
            RouterJump.launchScanCode(context, showAlbum, scanFailedAndReturn, image)
            return
        }
        when {
            //表示有权限被永久拒绝
            deniedForever.isNotEmpty() -> {
                // False once the rationale dialog was confirmed, so the user is not shown a
                // settings prompt right after agreeing to the rationale.
                if (!showSettingDialog.element) return
                // A missing top activity, or one that is not a FragmentActivity, drops the dialog
                // silently.
                val activity = (ActivityUtils.getTopActivity() ?: return) as? FragmentActivity ?: return
                val tag = ConfirmDialog::class.java.simpleName
                // 先移除已存在的同名对话框
                val previous = activity.supportFragmentManager.findFragmentByTag(tag) as? ConfirmDialog
                if (previous != null) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.remove(previous)
                    transaction.commitAllowingStateLoss()
                }
                // True when no same-tag dialog existed or it was not added. An added one was only
                // queued for removal, so no new dialog is shown this time.
                if (!activity.isFinishing && previous?.isAdded != true) {
                    dismissPreviousDialog(activity)
                    ConfirmDialog(DeniedForeverDialogConfigurer)
                        .show(activity.supportFragmentManager, tag)
                }
            }
            //表示有权限被拒绝
            denied.isNotEmpty() -> {
                // Ordinary denials end with no dialog and no retry.
                return
            }
        }
    }

}
