/*
 * Each invoke puts the fetch-code label back on the fragment's code button and makes it clickable
 * again.
 */
package com.zendenor.user.ui

import com.zendenor.user.R

/**
 * 将按钮恢复为“获取验证码”状态
 */
internal class ResetCodeButtonUpdater(
    private val fragment: ModifyPassByCode
) : () -> Unit {
    override fun invoke() {
        fragment.codeButton.setText(R.string.fetch_verification_code)
        fragment.setCodeButtonEnabled(true)
    }
}
