package com.zendenor.base.dialog.builder

import android.content.Context
import com.zendenor.base.dialog.BaseDialog

/**
 * 构建 [BaseDialog]，与 [BaseDialog.Builder] 相同
 */
class DialogBuilder(context: Context) : BaseDialog.Builder(context)
