/*
 * Confirms a choice in a type-picking dialog: when the click is allowed, it takes the first active
 * entry's typeText, marks the data as changed, dismisses the dialog and resumes the waiting
 * coroutine with that text.
 */
package com.zendenor.form.adapter.holder

import android.view.View
import androidx.fragment.app.DialogFragment
import com.zendenor.utils.ui.clickEnable
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class ConfirmClickListener(
    private val clickView: View,
    private val adapter: TypeChooseAdapter,
    private val dataChanged: Ref.BooleanRef,
    private val dialog: DialogFragment,
    private val continuation: Continuation<String?>
) : View.OnClickListener {
    override fun onClick(v: View) {

        if (clickView.clickEnable()) {
            // If no entry is active or its typeText is null, nothing happens and the dialog stays
            // open.
            adapter.dataList.firstOrNull { it.active }?.typeText?.let {
                // Set before dismiss so the dialog's dismiss listener sees it and does not also
                // resume the continuation with null.
                dataChanged.element = true
                dialog.dismiss()
                continuation.resume(it)

            }

        }

    }

}
