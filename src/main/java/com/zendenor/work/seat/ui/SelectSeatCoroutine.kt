/*
 * Loads the office seat list through the activity's common view model and, on success, fills the
 * seat selection dialog with the activity's current selection map and shows it.
 */
package com.zendenor.work.seat.ui

import com.zendenor.work.seat.R
import com.zendenor.work.seat.dialog.SeatCourceOrgWithDialog

/**
 * 选择座位：按 list 的首项及第 2、3 项加载座位列表，成功后填充选择弹窗并弹出。
 */
internal suspend fun selectSeatCoroutine(list: MutableList<String>?, aty: TemporarySeatApplyAty) {
    // Null or empty input returns without loading; otherwise list[0], list[1] and list[2] are
    // passed as the query values.
    if (list.isNullOrEmpty()) return
    val value = list.firstOrNull() ?: return
    val loadResult = aty.accessCommonVm().loadOfficeationList(value, list[1], list[2])
    // A failed load shows no dialog.
    if (loadResult.success) {
        val loadData = loadResult.data
        (aty.findViewById<SeatCourceOrgWithDialog>(R.id.choosePresidentOrgDialog).apply {
            aty.accessSetCanReserve(canSelected)
            setData(loadData, aty.accessSelectMap())
        }).show(aty)
    }
}
