/*
 * A variant provider that shows the unauthorized status text without the auth button and keeps the
 * refresh view visible whatever the item holds.
 */
package com.zendenor.entrance.config

import android.view.View
import android.widget.TextView
import com.zendenor.entrance.R
import com.zendenor.entrance.entity.EntranceQrCodeBean
import com.zendenor.utils.ui.setVisible

class IEntranceProviderSDZHImpl : IEntranceProvider {

    override fun showDoorQrUnAuthView(view: View) {
        view.findViewById<View>(R.id.tvStatus).setVisible(true)
        view.findViewById<View>(R.id.tvStatusDes).setVisible(true)
        // The interface default shows this button, but it stays hidden here.
        view.findViewById<View>(R.id.btnAuth).setVisible(false)
    }

    override fun setRefreshView(textView: TextView, item: EntranceQrCodeBean?) {
        textView.visibility =View.VISIBLE
    }
}
