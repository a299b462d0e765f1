/*
 * Fills a confirm dialog that says a requested permission was permanently denied and offers to go
 * to settings.
 */
package com.zendenor.base.utils

import com.zendenor.utils.R
import com.zendenor.utils.app.getStr
import com.zendenor.utils.dialog.ConfirmDialogEntity

/**
 * 永久拒绝权限对话框配置
 */
object DeniedForeverDialogConfigurer : (ConfirmDialogEntity) -> Unit {
    override fun invoke(entity: ConfirmDialogEntity) {
        entity.setTitleText(getStr(R.string.utils_permission_to_apply_for))
        entity.setContentText(getStr(R.string.utils_permission_requested_has_been_permanently_denied_do_you_want_to_go_to_settings_to_enable_permission))
        entity.setConfirmText(getStr(R.string.utils_to_set_up))
        // Cancel text is set to null here, unlike the rationale dialog, which leaves cancel text
        // untouched.
        entity.setCancelText(null)
        // Confirming runs DeniedForeverConfirmAction, which opens the app details settings.
        entity.setConfirmListener(DeniedForeverConfirmAction)
    }
}
