/*
 * Keeps the full Map<Long, SuppliesListEntity> type at runtime so Gson can decode quantity-change
 * JSON.
 */
package com.zendenor.supplies.apply.ui

import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.google.gson.reflect.TypeToken

class NumChangeListTypeToken : TypeToken<Map<Long, SuppliesListEntity>>()
