/*
 * Closes the given dialog on click, but only when clickEnable() on the supplied view returns true.
 */
package com.zendenor.form.adapter.holder

import android.view.View
import androidx.fragment.app.DialogFragment
import com.zendenor.utils.ui.clickEnable

class DismissClickListener(
    private val clickView: View,
    private val dialog: DialogFragment
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (clickView.clickEnable())
            dialog.dismiss()

    }

}
