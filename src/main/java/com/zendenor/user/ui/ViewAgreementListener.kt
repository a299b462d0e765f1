/*
 * On the view-agreement click in CySecondQuestDialog, closes the dialog and then asks the login
 * page to open its agreement page.
 */
package com.zendenor.user.ui

import com.zendenor.user.dialog.CySecondQuestDialog

// 查看协议按钮点击事件处理器
class ViewAgreementListener(
    private val dialog: CySecondQuestDialog,
    private val loginPage: CySbpLogin
) : CySecondQuestDialog.OnViewAgreementClickListener {

    override fun onViewAgreementClick() {
        // 关闭当前弹窗
        dialog.dismiss()

        loginPage.openAgreementPage()
    }
}
