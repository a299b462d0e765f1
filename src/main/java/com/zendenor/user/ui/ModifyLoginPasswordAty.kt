/*
 * Old-password form for changing the login password. The activity reads and trims the three fields
 * at each tap on btnSure and hands them to submitModifyLoginPassword, which ModifyPassByOldPass
 * also calls with its own activity and view model. The network call happens only after every local
 * check passes.
 */
package com.zendenor.user.ui

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.user.R
import com.zendenor.user.vm.UserViewModel
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 修改登录密码：旧密码、新密码、确认新密码
 */
@Route(path = "/user/ModifyLoginPasswordAty")
class ModifyLoginPasswordAty : BaseActivity() {

    private val mViewModel: UserViewModel by ViewModelLazy(
        UserViewModel::class,
        ModifyLoginPasswordAtyViewModelStoreProducer(this),
        ActivityViewModelFactory(this)
    )

    override fun bindLayout(): Int = R.layout.user_activity_modify_login_password

    override fun keyBoardDismiss2clearFocus(): Boolean = true

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.user_modify_login_password)
        }
    }

    override fun initClickListener() {
        val btnSure = findViewById<TextView>(R.id.btnSure)
        btnSure.setTriggerDelay(600L)
        btnSure.setOnClickListener {
            if (btnSure.clickEnable()) {
                // Fields are read at tap time through findViewById, so all edits made up to the
                // tap are included.
                submitModifyLoginPassword(
                    this,
                    mViewModel,
                    findViewById<EditText>(R.id.etOldPwd).text.toString().trim { it <= ' ' },
                    findViewById<EditText>(R.id.etNewPwd).text.toString().trim { it <= ' ' },
                    findViewById<EditText>(R.id.etNewPwd2).text.toString().trim { it <= ' ' }
                )
            }
        }
    }
}

/**
 * 旧密码方式修改登录密码（[ModifyLoginPasswordAty]、[ModifyPassByOldPass] 共用）：
 * 依次检查旧密码、新密码非空，新密码格式，两次新密码一致；成功后提示并关闭页面
 */
internal fun submitModifyLoginPassword(
    activity: FragmentActivity,
    viewModel: UserViewModel,
    oldPass: String,
    newPass: String,
    newPass2: String
) {
    // Each check returns at the first failure. For example, an empty old password combined with
    // mismatched new entries shows only the old-password toast.
    if (oldPass.isEmpty()) {
        ToastUtils2.showToast(activity.getString(R.string.user_hint_old_password))
        return
    }
    if (newPass.isEmpty()) {
        ToastUtils2.showToast(activity.getString(R.string.hint_pw_register))
        return
    }
    // The format check runs before the match check, so a badly formed new password is reported
    // even when the confirmation differs.
    if (!StringUtils2.isValidPassword(newPass)) {
        ToastUtils2.showToast(R.string.user_hint_password_regex_error)
        return
    }
    // newPass2 is only compared, never format-checked; because it must equal newPass, it passes
    // the format rule too.
    if (newPass != newPass2) {
        ToastUtils2.showToast(activity.getString(R.string.user_password_not_same))
        return
    }
    hideKeyboard(activity)
    // Observed with the activity as owner, so the result is delivered only while that activity's
    // lifecycle is active.
    viewModel.modifyLoginPassword(oldPass, newPass, newPass2).observe(activity) {
        // A failed reply or null data leaves the page open, with no toast from here.
        if (it.success && it.data != null) {
            ToastUtils2.showToast(R.string.user_password_modify_complete)
            activity.finish()
        }
    }
}
