/*
 * Click handler that, only when clickEnable on the bind button returns true, clears login info,
 * dismisses the dialog, sends the activity to login and shows a toast.
 */
package com.zendenor.scaffold.ui

import android.app.Dialog
import android.view.View
import com.zendenor.base.utils.Utils
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.clickEnable

class BindPhoneClickListener(
    private val bindButton: View,
    private val dialog: Dialog,
    private val activity: MainActivity,
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (bindButton.clickEnable()) {
            Utils.clearLoginInfo()
            dialog.dismiss()
            activity.callToLogin()
            ToastUtils2.showToast("工号需要绑定手机号。请用工号绑定手机号或选择手机号登录")
        }
    }
}
