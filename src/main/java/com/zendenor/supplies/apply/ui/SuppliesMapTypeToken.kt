/*
 * Gson type token preserving the generic Map<Long, SuppliesListEntity> type for deserialization.
 */
package com.zendenor.supplies.apply.ui

import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.google.gson.reflect.TypeToken

class SuppliesMapTypeToken : TypeToken<Map<Long, SuppliesListEntity>>()
