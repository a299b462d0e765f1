package com.zendenor.base.widget

import android.content.Context
import androidx.annotation.StringRes

/**
 * 以字符串资源展示提示对话框，挂起直到关闭，确认时返回 true
 */
suspend fun showTipDialogById(
    context: Context,
    @StringRes titleId: Int,
    @StringRes msgId: Int,
    pText: String? = "确定",
    nText: String? = "取消",
    cancelAble: Boolean = true,
): Boolean = context.showTipDialog(titleId, msgId, pText, nText, cancelAble)
