package com.zendenor.user.ui

import com.blankj.utilcode.util.AppUtils
import com.zendenor.user.dialog.CySecondQuestDialog

// 退出按钮点击事件处理器
class NotAgreeExitListener(
    private val dialog: CySecondQuestDialog
) : CySecondQuestDialog.OnExitClickListener {

    override fun onExitClick() {
        // The dialog is dismissed first; AppUtils.exitApp() runs after it.
        dialog.dismiss()
        AppUtils.exitApp()
    }
}
