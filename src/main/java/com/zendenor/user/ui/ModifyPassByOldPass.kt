/*
 * Fragment form for changing the login password with the old password. Its confirm button trims
 * the three fields and passes them, together with the host activity and this fragment's
 * UserViewModel, to submitModifyLoginPassword, which validates and sends the request. The
 * tvUseCode link asks a ChangePasswordWay host to switch to the code form.
 */
package com.zendenor.user.ui

import android.view.View
import android.widget.EditText
import androidx.fragment.app.viewModels
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.user.R
import com.zendenor.user.vm.UserViewModel
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 修改登录密码：输入旧密码与两次新密码
 */
class ModifyPassByOldPass : BaseFragment(R.layout.user_fragment_modify_pass_by_old_pass) {

    companion object {
        fun newInstance() = ModifyPassByOldPass()
    }

    private val mViewModel by viewModels<UserViewModel>()

    /**
     * Looked up from requireView() on first use, so these must not be touched before the
     * fragment's view exists.
     */
    private val etOldPwd by lazy { requireView().findViewById<EditText>(R.id.etOldPwd) }
    private val etNewPwd by lazy { requireView().findViewById<EditText>(R.id.etNewPwd) }
    private val etNewPwd2 by lazy { requireView().findViewById<EditText>(R.id.etNewPwd2) }

    override fun initView() {
        requireView().findViewById<View>(R.id.btnSure).apply {
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    submit()
                }
            }
        }
        requireView().findViewById<View>(R.id.tvUseCode).apply {
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    (aty as? ChangePasswordWay)?.useCode()
                }
            }
        }
    }

    override fun initData() {
    }

    private fun submit() {
        val oldPass = etOldPwd.text.toString().trim { it <= ' ' }
        val newPass = etNewPwd.text.toString().trim { it <= ' ' }
        val newPass2 = etNewPwd2.text.toString().trim { it <= ' ' }
        // aty serves as the toast context and the observer owner, and it is the activity that
        // finishes on success.
        submitModifyLoginPassword(aty, mViewModel, oldPass, newPass, newPass2)
    }
}

