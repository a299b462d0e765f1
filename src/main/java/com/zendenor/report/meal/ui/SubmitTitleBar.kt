/*
 * A single shared function object that sets a title bar's title from
 * R.string.base_common_meeting_finish_submit.
 */
package com.zendenor.report.meal.ui

import com.zendenor.report.meal.R
import com.zendenor.utils.ui.TitleBarBuilder

object SubmitTitleBar: (TitleBarBuilder) -> Unit {

    override fun invoke(titleBar: TitleBarBuilder) {
        titleBar.setTitle(R.string.base_common_meeting_finish_submit)

    }

}
