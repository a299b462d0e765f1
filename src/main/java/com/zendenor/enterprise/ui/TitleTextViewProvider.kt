/*
 * Supplies the title TextView for a title bar by ignoring the host and builder and returning the
 * details activity's tv_title.
 */
package com.zendenor.enterprise.ui

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

internal class TitleTextViewProvider (
    private val aty: EnterpriseServiceDetailsAty
) :  (FragmentActivity, TitleBarBuilder) -> TextView {

    override fun invoke(host: FragmentActivity, builder: TitleBarBuilder): TextView = aty.tv_title
}
