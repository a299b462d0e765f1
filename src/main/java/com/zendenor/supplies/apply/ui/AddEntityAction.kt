/*
 * Wraps the activity as a (SuppliesListEntity) -> Unit callback that hands each received entity to
 * addOne on the activity's number map.
 */
package com.zendenor.supplies.apply.ui

import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.zendenor.supplies.apply.entity.addOne

class AddEntityAction(private val aty: SuppliesListAty) : (SuppliesListEntity) -> Unit {
    override fun invoke(entity: SuppliesListEntity) {
        entity.addToList()
    }

    private fun SuppliesListEntity.addToList() {
        aty.accessNumMap().addOne(this)
    }
}
