/*
 * Applies select-all: each enabled adapter row takes the opposite of the current select-all state,
 * the selection map is rebuilt from those rows, then the list and select-all box are refreshed.
 */
package com.zendenor.supplies.apply.ui

import com.zendenor.supplies.apply.entity.addOne

class SelectAllCoroutine(
    private val aty: SuppliesListAty,
) {
    fun invokeSuspend() {
        val data = aty.accessAdapter().dataList
        val checked = aty.accessIsSelectAllChecked()
        aty.accessSelectMap().clear()
        data.asSequence()
            .filter(EnabledFilter)
            .forEach {
                // Example: with checked false, each enabled row gets select true and is added;
                // disabled rows keep their flag and stay out of the map.
                it.select = !checked
                if (it.select) {
                    aty.accessSelectMap().addOne(it)
                }
            }
        aty.accessAdapter().notifyDataSetChanged()
        aty.checkSelectAll()
    }
}
