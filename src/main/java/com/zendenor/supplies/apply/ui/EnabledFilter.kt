/*
 * Predicate that keeps only entities whose enable flag is true; select-all filters rows with it.
 */
package com.zendenor.supplies.apply.ui

import com.zendenor.supplies.apply.entity.SuppliesListEntity

object EnabledFilter : (SuppliesListEntity) -> Boolean {
    override fun invoke(entity: SuppliesListEntity): Boolean {
        return entity.enable
    }
}
