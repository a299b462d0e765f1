/*
 * Validates a dialog's phone, nickname, password and SMS code fields on confirm, then sends them
 * through the activity's view model. The two password fields must match, then nickname, code and
 * password must be non-empty and the password must pass the format check. On success it saves the
 * phone, dismisses the dialog, clears login info and returns to login. Each failure shows a toast
 * and leaves the dialog open.
 */
package com.zendenor.scaffold.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.config.getUserId
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.Utils
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.data.saveData
import com.zendenor.utils.ui.clickEnable

class PasswordChangeListener(
    private val confirmButton: View,
    private val accountText: EditText,
    private val nicknameEdit: EditText,
    private val passwordEdit: EditText,
    private val codeEdit: EditText,
    private val activity: MainActivity,
    private val confirmPasswordEdit: EditText,
    private val dialog: Dialog,
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (confirmButton.clickEnable()) {
            // These strings are read once here, and they are what get sent, even if the fields are
            // edited while the request runs.
            val user_account = accountText.text.toString()
            val nickname = nicknameEdit.text.toString()
            val user_password = passwordEdit.text.toString()
            val sms_code = codeEdit.text.toString()

            activity.isValidPassword(passwordEdit.text.toString())

            // Equality is checked before emptiness, so two empty password fields pass here and are
            // caught by the password check below, unless nickname or code is empty first.
            if (passwordEdit.text.toString() == confirmPasswordEdit.text.toString()) {
                if (nicknameEdit.getText().isNullOrEmpty()) {
                    ToastUtils.showShort("请输入昵称")
                    return
                }
                if (codeEdit.getText().isNullOrEmpty()) {
                    ToastUtils.showShort("请输入验证码")
                    return
                }
                if (passwordEdit.getText().isNullOrEmpty()) {
                    ToastUtils.showShort("请输入密码")
                    return
                }

                if (!StringUtils2.isPasswordFormat(passwordEdit.text.toString())) {
                    ToastUtils2.showToast("新密码格式错误")
                } else {
                    // Runs the change request within the activity's lifecycle
                    LifecycleLauncher.lifeLaunch(activity) {
                        val success = activity.scaffoldVm.getUserPhone(
                            userId = getUserId(),
                            phone = user_account,
                            gender = activity.gen,
                            nickname = nickname,
                            password = user_password,
                            phoneCaptcha = sms_code
                        ).success

                        // A false result keeps the dialog and its typed fields, so the user can
                        // retry.
                        if (success) {
                            saveData("user_mobile_key", activity.phoneText)
                            ToastUtils.showShort("修改成功")
                            dialog.dismiss()
                            Utils.clearLoginInfo()
                            activity.callToLogin()
                            ToastUtils2.showToast("密码已修改，请重新登录")
                        } else {
                            ToastUtils.showShort("修改失败，请重试")
                        }
                    }
                }
            } else {
                ToastUtils.showShort("两次密码不一致，请重新输入")
            }
        }
    }
}
