/*
 * Launches EnterpriseApply from the details activity only when clickEnable(targetView) allows the
 * click.
 */
package com.zendenor.enterprise.ui

import android.view.View
import android.widget.TextView
import com.zendenor.utils.ui.clickEnable

class ApplyClickListener(
    private val targetView: View,
    private val aty: EnterpriseServiceDetailsAty
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (clickEnable(targetView)) {
            val tv_apply = view as TextView
            // Reads the bean at click time; with no bean loaded, both the template code and id are
            // passed as null.
            EnterpriseApply.launch(aty.getActivity(), aty.mEnterpriseServiceDetailsBean?.templateCode?.toString(), aty.mEnterpriseServiceDetailsBean?.id)
        }
    }

}
