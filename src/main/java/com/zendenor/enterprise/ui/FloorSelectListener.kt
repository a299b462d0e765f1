/*
 * Handles a floor pick by clearing the floor input, handing the matching appointment to the
 * activity, and then asking the activity to refresh.
 */
package com.zendenor.enterprise.ui

import android.widget.TextView
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.CompanyAppoins

// 楼层选择
// (String, Int) -> Unit，index 找不到时 getOrNull 返回 null（不抛）
internal class FloorSelectListener(
    private val activity: VisitorInviteActivity2,
    private val list: List<CompanyAppoins>
) : (String, Int) -> Unit {
    override fun invoke(text: String, index: Int) {
        // The text argument is not shown here; the input field is emptied instead.
        activity.findViewById<TextView>(R.id.tvFloorInput).text = ""
        activity.applySelectedFloor(list.getOrNull(index))
        // The refresh runs after applySelectedFloor, so it sees the new selection.
        VisitorInviteActivity2.refreshAfterSelection(activity)
    }
}
