/*
 * Handles the confirm tap: a valid selection is sent back to the caller as JSON and the screen
 * closes, while an invalid one shows the activity's error message as a toast.
 */
package com.zendenor.base.work.order.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.clickEnable

class ChooseHandlerAtyConfirmClickListener(
    private val button: View,
    private val aty: ChooseHandlerAty
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The tap is dropped when clickEnable on the stored button returns false.
        if (button.clickEnable()) {
            if (aty.isSelectionValid()) {
                val intent = Intent().apply {
                    val handlers =
                        GsonUtils.toJson(aty.selectedHandlers())
                    // The caller reads the handler list as a JSON string under this key.
                    putExtra("choose_handlers_key", handlers)
                }
                aty.setResult(Activity.RESULT_OK, intent)
                aty.finish()
            } else {
                ToastUtils2.showToast(aty.errorMessage())
            }
        }
    }
}
