/*
 * Handles a password reset result carrying a LoginBean: a successful result with data shows the
 * completion toast, then finishes the fragment's activity.
 */
package com.zendenor.user.ui

import androidx.lifecycle.Observer
import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.LoginBean
import com.zendenor.user.R
import com.zendenor.utils.app.ToastUtils2

/**
 * 密码重置结果观察者（LoginBean）
 */
internal class PasswordResetLoginObserver(
    private val fragment: ModifyPassByCode
) : Observer<Resource<LoginBean>> {
    override fun onChanged(value: Resource<LoginBean>) {
        handleLoginResetResult(value)
    }

    private fun handleLoginResetResult(it: Resource<LoginBean>) {
        if (it.success) {
            // A success with null data does nothing, and so does a failed result, so the screen
            // stays open in both cases.
            it.data?.let {
                ToastUtils2.showToast(R.string.user_password_reset_complete)
                fragment.aty.finish()
            }
        }
    }
}
