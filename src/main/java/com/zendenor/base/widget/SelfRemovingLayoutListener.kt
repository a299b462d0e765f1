package com.zendenor.base.widget

import android.view.View
import android.view.ViewTreeObserver
import com.zendenor.utils.R

// Fires once, as soon as the view is attached and has a width, then unregisters itself.
class SelfRemovingLayoutListener(
    private val view: View,
    private val layout: MultipleStatusLayout,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Passes with no parent or zero width are skipped, and the listener stays registered until
        // both hold.
        if (view.parent != null && view.width > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            view.setTag(R.id.global_layout_listener, null)

            layout.lazyLayoutInit.value
        }
    }
}
