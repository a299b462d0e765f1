/*
 * Builds the loading view, a coloured full-size background with a 44dp progress bar centred in it.
 * The progress bar is styled through a theme wrapper.
 */
package com.zendenor.base.widget

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.RelativeLayout
import androidx.core.widget.ContentLoadingProgressBar
import com.zendenor.base.R
import com.zendenor.utils.app.dpToPx

internal class LoadingViewFactory(
    private val context: Context,
    private val bgColor: Int?,
    private val layout: MultipleStatusLayout,
) : () -> View {
    override fun invoke(): View {
        val rootView = RelativeLayout(context)
        // The wrapper applies the MyContentProgressBar style to the progress bar created from it,
        // without changing the base context.
        val contextThemeWrapper =
            ContextThemeWrapper(context, R.style.MyContentProgressBar)
        // A null bgColor falls back to the layout's loadingViewBgColor, which is read at build
        // time.
        rootView.setBackgroundColor(bgColor ?: layout.loadingViewBgColor)
        // The root and the bar are neither clickable nor focusable, so the loading view does not
        // consume touches itself.
        rootView.isClickable = false
        rootView.isFocusable = false
        val pb = ContentLoadingProgressBar(contextThemeWrapper)
        val size: Int = dpToPx(44)
        val pbParams = RelativeLayout.LayoutParams(size, size)
        pbParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        pb.layoutParams = pbParams
        pb.isClickable = false
        pb.isFocusable = false
        rootView.addView(pb)
        return rootView
    }
}
