/*
 * Forwards each chosen service entry to the activity's onItemSelected through a private helper,
 * adding no logic of its own.
 */
package com.zendenor.scaffold.ui

import com.zendenor.base.entity.ServiceCenterBtnEntity

private class SelectItemAction(private val  aty: AllServiceAty): (ServiceCenterBtnEntity)-> Unit {
    override fun invoke(item: ServiceCenterBtnEntity) = handleItem(item)
    private fun handleItem(item: ServiceCenterBtnEntity) = aty.onItemSelected(item)
}
