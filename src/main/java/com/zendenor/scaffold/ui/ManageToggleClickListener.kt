/*
 * Switches between normal and manage mode on each click, with the toggle view's activated state as
 * the mode flag. Entering loads the stored collected service IDs into the activity's selection and
 * swaps in the manage bar. Leaving persists that selection, clears it and restores the normal bar.
 */
package com.zendenor.scaffold.ui

import android.view.View

import cn.zenbevel.round.view.widget.ClaRoundTextView

import com.zendenor.scaffold.R
import com.zendenor.scaffold.config.getCollectServiceIdS
import com.zendenor.scaffold.config.setCollectServiceIdS
import com.zendenor.utils.ui.setVisible
import com.zendenor.utils.widget.AlphaRelativeLayout

private class ManageToggleClickListener(
    private val toggleView: ClaRoundTextView,
    private val aty: AllServiceAty,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val v = view as AlphaRelativeLayout
        // Flip first, because the branch below reads the new state: activated means manage mode
        // has just been turned on.
        toggleView.isActivated = toggleView.isActivated.not()
        if (toggleView.isActivated) {
            aty.setManageMode(true)
            aty.selectedIds.clear()
            // The clear() before addAll keeps IDs left from an earlier session from merging with
            // the stored set.
            aty.selectedIds.addAll(getCollectServiceIdS())
            setVisible(aty.normalBar, false)
            setVisible(aty.manageBar, true)
            toggleView.setText(R.string.scaffold_save)
        } else {
            aty.setManageMode(false)
            // Persisting happens before clear(), so the current selection, not an empty one, is
            // what gets passed in.
            setCollectServiceIdS(aty.selectedIds)
            aty.selectedIds.clear()
            setVisible(aty.normalBar, true)
            setVisible(aty.manageBar, false)
            toggleView.setText(R.string.scaffold_manage)
        }
        // Refresh runs in both branches so the status layout redraws with the new mode and
        // selection.
        aty.statusLayout.refresh(true)
    }
}
