/*
 * Each call creates a fresh empty mutable map for selected entries, never reusing an earlier one.
 */
package com.zendenor.supplies.apply.ui

import com.zendenor.supplies.apply.entity.SuppliesListEntity

class SelectMapFactory : () -> MutableMap<Long, SuppliesListEntity> {
    override fun invoke(): MutableMap<Long, SuppliesListEntity> {
        return mutableMapOf()
    }
}
