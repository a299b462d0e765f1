/*
 * Title-view factory for a title bar builder that ignores both its arguments and returns the
 * permit list activity's existing titleView on every call.
 */
package com.zendenor.material.ui

import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder
import com.zendenor.utils.widget.AlphaTextView

class TitleViewProvider(private val aty: MaterialPermitListAty) :
    ((FragmentActivity, TitleBarBuilder) -> AlphaTextView) {

    override fun invoke(host: FragmentActivity, builder: TitleBarBuilder): AlphaTextView {
        return aty.titleView
    }

}
