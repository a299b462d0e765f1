/*
 * Called by PermissionUtils before requesting scan permissions. With a positive message resource
 * it shows a ConfirmDialog built by RationaleDialogConfigurer on the transient activity. Otherwise
 * it re-requests at once. The shared showSettingDialog flag is passed through, so confirming the
 * rationale suppresses the later settings dialog.
 */
package com.zendenor.base.utils

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.zendenor.utils.app.dismissPreviousDialog
import com.zendenor.utils.dialog.ConfirmDialog
import kotlin.jvm.internal.Ref

/**
 * 扫描权限说明对话框
 */
class ScanRationaleListener(
    @StringRes private val messageRes: Int,
    private val showSettingDialog: Ref.BooleanRef
) : PermissionUtils.OnRationaleListener {
    override fun rationale(aty: UtilsTransActivity, shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) {
        // For example, 0 means no message: no dialog, and again(true) runs directly.
        if (messageRes > 0) {
            (aty as? FragmentActivity)?.let { activity ->
                val tag = ConfirmDialog::class.java.simpleName
                // 先移除已存在的同名对话框
                val previous = activity.supportFragmentManager.findFragmentByTag(tag) as? ConfirmDialog
                if (previous != null) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.remove(previous)
                    transaction.commitAllowingStateLoss()
                }
                // When the activity is finishing or an old dialog was still added, nothing is
                // shown and shouldRequest is not called here.
                if (!activity.isFinishing && previous?.isAdded != true) {
                    dismissPreviousDialog(activity)
                    ConfirmDialog(RationaleDialogConfigurer(messageRes, showSettingDialog, shouldRequest))
                        .show(activity.supportFragmentManager, tag)
                }
            }
        } else {
            shouldRequest.again(true)
        }
    }
}
