/*
 * Leaves manage mode on click: it empties the pending selection without saving it, shows the
 * normal bar, hides the cancel view and refreshes the status layout.
 */
package com.zendenor.scaffold.ui

import android.view.View

import com.zendenor.utils.ui.setVisible
import com.zendenor.utils.widget.AlphaTextView

private class CancelClickListener(
    private val aty: AllServiceAty,
    private val cancelView: AlphaTextView,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val v = view as AlphaTextView
        aty.setManageMode(false)
        // The selection is dropped unsaved here, whereas the toggle's exit path persists it before
        // clearing.
        aty.selectedIds.clear()
        setVisible(aty.normalBar, true)
        setVisible(cancelView, false)
        aty.statusLayout.refresh(true)
    }
}
