package com.zendenor.scaffold.ui

import com.zendenor.base.entity.ServiceCenterBtnEntity

/**
 * True when the item's id is in the activity's selectedIds.
 */
private class SelectedFilter(private val aty: AllServiceAty): (ServiceCenterBtnEntity)-> Boolean {
    override fun invoke(p1: ServiceCenterBtnEntity): Boolean = aty.selectedIds.contains(p1.id)
}
