/*
 * Function object that sets a TextView's bottom margin to itemMargin(), and skips views whose
 * layout params carry no margins.
 */
package com.zendenor.base.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.zendenor.base.utils.itemMargin

internal object TextMarginAdjuster : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        val params = textView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.bottomMargin = itemMargin()
        textView.layoutParams = params
    }
}
