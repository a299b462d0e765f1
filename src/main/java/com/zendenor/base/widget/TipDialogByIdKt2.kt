package com.zendenor.base.widget

import android.content.Context
import androidx.annotation.StringRes

/**
 * 同 [showTipDialogById]，在 Context 中调用
 */
suspend fun Context.showTipDialogById(
    @StringRes titleId: Int,
    @StringRes msgId: Int,
    pText: String? = "确定",
    nText: String? = "取消",
    cancelAble: Boolean = true,
): Boolean = showTipDialog(titleId, msgId, pText, nText, cancelAble)
