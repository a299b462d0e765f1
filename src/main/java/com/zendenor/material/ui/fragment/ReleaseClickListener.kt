/*
 * Handles a release click on the permit detail screen. clickEnable on the target view gates the
 * click; when it rejects the view, nothing happens. Trip mode opens the fragment's trip dialog for
 * the stored record. Otherwise isNotSbpOf chooses which of two release screens launches with the
 * fragment's key id.
 */
package com.zendenor.material.ui.fragment

import android.view.View
import android.widget.TextView
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.material.ui.ReleaseHandleAty
import com.zendenor.material.ui.ReleaseHandleAty2
import com.zendenor.utils.ui.clickEnable

class ReleaseClickListener(
    private val targetView: View,
    private val fragment: MaterialPermitDetailFragment,
    private val statusLayout: MultipleStatusLayout,
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (clickEnable(targetView)) {
            val textView = view as TextView
            if (fragment.isTripOf()) {
                // With no stored record the dialog receives an empty id. The PostRefreshAction
                // handed over restores the content view and triggers a permit list refresh.
                fragment.tripDialogOf()
                    .showDialog(
                        fragment.entityOf()?.id ?: "",
                        PostRefreshAction(statusLayout)
                    )
            } else if (fragment.isNotSbpOf()) {
                // Trip mode is tested first, so isNotSbpOf only matters outside trip mode.
                ReleaseHandleAty2.launch(fragment.requireActivity(), fragment.keyIdOf())
            } else {
                ReleaseHandleAty.launch(fragment.requireActivity(), fragment.keyIdOf())
            }
        }
    }
}
