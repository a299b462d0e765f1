/*
 * Configures a TitleBarBuilder by setting its title to the work_seat_temporary_work_application
 * string resource, leaving everything else unchanged.
 */
package com.zendenor.work.seat.ui

import com.zendenor.utils.ui.TitleBarBuilder
import com.zendenor.work.seat.R

/**
 * 标题栏初始化：设置临时工位申请标题。
 */
internal object TitleBarInitializer : (TitleBarBuilder) -> Unit {
    override fun invoke(titleBar: TitleBarBuilder) {
        titleBar.setTitle(R.string.work_seat_temporary_work_application)
    }
}
