/*
 * On cancel in the agreement dialog, closes that dialog and then asks the login page to show its
 * not-agreed dialog.
 */
package com.zendenor.user.ui

import com.zendenor.user.dialog.CySbpAgreeDialog

// 取消同意协议事件处理器
class CancelAgreementListener(
    private val dialog: CySbpAgreeDialog,
    private val loginPage: CySbpLogin
) : CySbpAgreeDialog.OnCancleClickListener {

    override fun onCancleClick() {
        // 关闭当前弹窗
        dialog.dismiss()

        // 显示未同意协议提示弹窗
        loginPage.showNotAgreeDialog()
    }
}
