/*
 * Opens the QR share dialog for the record stored on the permit detail fragment, once clickEnable
 * accepts the target view. With no stored record it shows a data-error toast instead. A missing
 * user name or QR info is passed as an empty string.
 */
package com.zendenor.material.ui.fragment

import android.view.View
import android.widget.TextView
import com.zendenor.material.R
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.clickEnable

class ShareQrClickListener(
    private val targetView: View,
    private val fragment: MaterialPermitDetailFragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (clickEnable(targetView)) {
            val textView = view as TextView
            val entity = fragment.entityOf()
            if (entity == null) {
                ToastUtils2.showToast(R.string.data_error)
            } else {
                fragment.qrDialogOf()
                    .showDialog(
                        entity.tripTime,
                        entity.travelUserName ?: "",
                        entity.qrCodeInfo ?: "",
                    )
            }
        }
    }
}
