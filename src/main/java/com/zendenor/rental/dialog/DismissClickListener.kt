/*
 * Dismisses the given dialog on click, but only when clickEnable on the constructor's view allows
 * it, not the clicked view.
 */
package com.zendenor.rental.dialog

import android.view.View
import androidx.fragment.app.DialogFragment
import com.zendenor.utils.ui.clickEnable

internal class DismissClickListener(
    private val view: View,
    private val dialog: DialogFragment,
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (view.clickEnable()) {
            dialog.dismiss()
        }
    }

}
