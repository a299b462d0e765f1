package com.zendenor.scaffold.ui

import com.zendenor.base.entity.ServiceCenterBtnEntity

/**
 * Forwards each item to aty.onItemSelected; holds no state of its own.
 */
private class SelectItemAction(private val  aty: AllServiceAty): (ServiceCenterBtnEntity)-> Unit {
    override fun invoke(p1: ServiceCenterBtnEntity) = handleItem(p1)
    private fun handleItem(p1: ServiceCenterBtnEntity) = aty.onItemSelected(p1)
}
