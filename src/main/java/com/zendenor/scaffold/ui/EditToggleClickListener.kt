/*
 * Switches the menu screen between editing and normal mode on each tap, using the button's
 * activated flag as the mode. Entering edit mode loads the saved collected ids into the activity's
 * selection; leaving it saves that selection back and then empties it.
 */
package com.zendenor.scaffold.ui

import android.view.View

import cn.zenbevel.round.view.widget.ClaRoundTextView

import com.zendenor.scaffold.R
import com.zendenor.scaffold.config.getCollectMenuIds
import com.zendenor.scaffold.config.setCollectMenuIds
import com.zendenor.utils.ui.setVisible

internal class EditToggleClickListener(
    private val textView: ClaRoundTextView,
    private val activity: AllMenuActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The flag is flipped first, so the branch below acts on the new state.
        textView.isActivated = !textView.isActivated
        if (textView.isActivated){
            activity.setEditMode(true)
            // Clearing before adding keeps leftover ids out of the loaded selection.
            activity.selectedMenuIds().clear()
            activity.selectedMenuIds().addAll(getCollectMenuIds())
            activity.normalLayout().setVisible(true)
            activity.editOnlyLayout().setVisible(true)
            textView.setText(R.string.scaffold_finish)
        }else{
            activity.setEditMode(false)
            // Leaving edit mode stores the selection as the collected menus
            setCollectMenuIds(activity.selectedMenuIds())
            activity.selectedMenuIds().clear()
            activity.normalLayout().setVisible(true)
            activity.editOnlyLayout().setVisible(false)
            textView.setText(R.string.scaffold_edit)
        }
        activity.statusLayout().showContent()
    }
}
