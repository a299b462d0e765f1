/*
 * Opens the dialog listing selected supplies, guarded by clickEnable on clickedView and skipped
 * when nothing is selected. An earlier instance found under the same tag is removed first, the
 * soft keyboard is dismissed through dismissSoft, and the new dialog receives the selection map,
 * the number map and a DialogDismissAction that refreshes all items.
 */
package com.zendenor.supplies.apply.ui

import android.view.View
import com.zendenor.supplies.apply.dialog.SelectedDialog
import com.zendenor.utils.app.dismissSoft
import com.zendenor.utils.ui.clickEnable

class SelectedDialogClickListener(private val clickedView: View, private val aty: SuppliesListAty) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (!clickEnable(clickedView)) {
            return
        }
        val selectedList = aty.accessSelectMap()
        if (selectedList.isEmpty()) {
            return
        }
        val tag = SelectedDialog::class.java.simpleName
        val oldAdd = aty.supportFragmentManager.findFragmentByTag(tag)
        // Drop a previous dialog instance registered under the same tag
        if (oldAdd is SelectedDialog) {
            aty.supportFragmentManager.beginTransaction().apply {
                remove(oldAdd)
            }.commit()
        }
        // Also returns when the earlier instance still reports isAdded after its removal has been
        // committed.
        if (aty.isFinishing || (oldAdd as? SelectedDialog)?.isAdded == true) {
            return
        }
        dismissSoft(aty)
        val selectedDialog = SelectedDialog(
            selectedList,
            aty.accessNumMap(),
            DialogDismissAction(aty)
        )
        selectedDialog.show(aty.supportFragmentManager, tag)
    }
}
