/*
 * Starts SuppliesApplyAty with the list that toShowList builds from the selection map and number
 * map, once clickEnable allows the watched view.
 */
package com.zendenor.supplies.apply.ui

import android.view.View
import com.zendenor.supplies.apply.entity.toShowList
import com.zendenor.utils.ui.clickEnable

class ShowListClickListener(private val clickedView: View, private val aty: SuppliesListAty) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (!clickEnable(clickedView)) {
            return
        }
        SuppliesApplyAty.start(
            aty.getContext(),
            aty.accessSelectMap().toShowList(aty.accessNumMap())
        )
    }
}
