package com.zendenor.supplies.apply.ui

import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.google.gson.reflect.TypeToken

/**
 * The anonymous-style subclass captures the generic map type that erasure would drop.
 */
class SuppliesListMapTypeToken : TypeToken<Map<Long, SuppliesListEntity>>()
