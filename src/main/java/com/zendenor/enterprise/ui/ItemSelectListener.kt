/*
 * Handles a pick from a company list by clearing the floor field, handing the picked entry to the
 * screen (null if the index is out of range), and then refreshing floor info.
 */
package com.zendenor.enterprise.ui

import android.widget.TextView
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.CompanyAppoins

private class ItemSelectListener(
    val activity: VisitorInviteActivity,
    val items: List<CompanyAppoins>
) : (String, Int) -> Unit {

    override fun invoke(text: String, index: Int) {
        activity.findViewById<TextView>(R.id.tvFloorInput).text = ""
        activity.floorSelector(items.getOrNull(index))
        activity.refreshFloorInfo()
    }
}
