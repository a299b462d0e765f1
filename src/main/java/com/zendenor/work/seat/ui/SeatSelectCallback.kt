/*
 * Receives a seat selection and passes it to the activity: door ids, the id map and the name map,
 * then shows the names in tvSeatPositionView.
 */
package com.zendenor.work.seat.ui

import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.work.seat.R

/**
 * 座位选择回调：保存所选 id 及 id、名称映射，并显示所选座位名称。
 */
internal class SeatSelectCallback(
    private val aty: TemporarySeatApplyAty
) : (List<String>, String, MutableMap<String, MutableSet<Long?>>, MutableMap<String, String>) -> Unit {
    override fun invoke(
        ids: List<String>,
        names: String,
        selectIdMap: MutableMap<String, MutableSet<Long?>>,
        selectNameMap: MutableMap<String, String>
    ) {
        aty.accessSetDoorIds(ids)
        aty.accessSetIdMap(selectIdMap)
        aty.accessSetNameMap(selectNameMap)
        // names arrives as one display string and is set on the view unchanged.
        aty.findViewById<AlphaTextView>(R.id.tvSeatPositionView).text = names
    }
}
