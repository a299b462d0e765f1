/*
 * Reacts to a password reset result of type LoginBean2: only success plus non-null data triggers
 * the completion toast and closes the activity.
 */
package com.zendenor.user.ui

import androidx.lifecycle.Observer
import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.LoginBean2
import com.zendenor.user.R
import com.zendenor.utils.app.ToastUtils2

/**
 * 密码重置结果观察者
 */
internal class PasswordResetObserver(
    private val fragment: ModifyPassByCode
) : Observer<Resource<LoginBean2>> {
    override fun onChanged(value: Resource<LoginBean2>) {
        handleResetResult(value)
    }

    private fun handleResetResult(it: Resource<LoginBean2>) {
        if (it.success) {
            // When data is null, even on success, neither the toast nor the finish happens, and a
            // failed result is ignored as well.
            it.data?.let {
                ToastUtils2.showToast(R.string.user_password_reset_complete)
                fragment.aty.finish()
            }
        }
    }
}
