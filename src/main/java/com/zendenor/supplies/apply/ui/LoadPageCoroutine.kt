/*
 * Runs one page load through the activity's view model, passing the current selection map, number
 * map and select-all state.
 */
package com.zendenor.supplies.apply.ui

class LoadPageCoroutine(private val aty: SuppliesListAty) {
    suspend fun runLoad(pageNum: Int, pageSize: Int) = aty.accessSuppliesVm().loadSuppliesList(
        pageNum, pageSize,
        aty.accessSelectMap(),
        aty.accessNumMap(),
        aty.accessIsSelectAllChecked()
    )
}
