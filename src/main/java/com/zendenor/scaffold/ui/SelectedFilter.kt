/*
 * Matches an entry when its id is in the activity's current selection, so results follow later
 * selection changes.
 */
package com.zendenor.scaffold.ui

import com.zendenor.base.entity.ServiceCenterBtnEntity

private class SelectedFilter(private val aty: AllServiceAty): (ServiceCenterBtnEntity)-> Boolean {
    override fun invoke(item: ServiceCenterBtnEntity): Boolean = aty.selectedIds.contains(item.id)
}
