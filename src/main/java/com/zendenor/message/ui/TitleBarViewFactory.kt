/*
 * Supplies the title bar's right-side view by always returning the activity's getRightView result
 * and ignoring both arguments.
 */
package com.zendenor.message.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

class TitleBarViewFactory(private val activity: MessageListAty) : ((FragmentActivity, TitleBarBuilder) -> View) {
    override fun invoke(
        _activity: FragmentActivity,
        _titleBar: TitleBarBuilder,
    ): View {
        return activity.getRightView()
    }
}
