/*
 * Saves a flag recording that the user accepted all protocols when the agreement dialog is
 * confirmed.
 */
package com.zendenor.user.ui

import com.zendenor.user.dialog.CySbpAgreeDialog
import com.zendenor.utils.data.saveData

// 同意全部协议事件处理器
class AgreeAllListener : CySbpAgreeDialog.OnConfirmClickListener {

    override fun onConfirmClick() {
        // 设置已同意协议标记
        "user_agree_all_protocol".saveData(true)


    }
}
