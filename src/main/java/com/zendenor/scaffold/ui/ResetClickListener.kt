/*
 * Leaves edit mode without saving: the selection is cleared and never written to the stored
 * collected ids, the given text view is hidden, and the edit button returns to its idle label.
 */
package com.zendenor.scaffold.ui

import android.view.View

import cn.zenbevel.round.view.widget.ClaRoundTextView

import com.zendenor.scaffold.R
import com.zendenor.utils.ui.setVisible
import com.zendenor.utils.widget.AlphaTextView

internal class ResetClickListener(
    private val activity: AllMenuActivity,
    private val textView: AlphaTextView,
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.setEditMode(false)
        activity.selectedMenuIds().clear()
        activity.normalLayout().setVisible(true)
        textView.setVisible(false)
        // The edit button leaves its activated (editing) state too, or its next tap would save.
        activity.alphaLayout().findViewById<ClaRoundTextView>(R.id.tvEdit).apply {
            isActivated = false
            setText(R.string.scaffold_edit)
        }
        // Shows the status layout's content, as the edit toggle also does after each tap.
        activity.statusLayout().showContent()
    }
}
