/*
 * Confirm handler that stores true under the key user_agree_all_protocol through the saveData
 * extension.
 */
package com.zendenor.user.ui

import com.zendenor.user.dialog.CySbpAgreeDialog
import com.zendenor.utils.data.saveData

class DzgSbpLoginConfirmListener : CySbpAgreeDialog.OnConfirmClickListener {
    override fun onConfirmClick() {
        "user_agree_all_protocol".saveData(true)
    }
}
