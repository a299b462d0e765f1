/*
 * Both JSON extras are decoded before either activity map is touched, each into a map keyed by
 * Long. A missing extra or a parse failure gives null for that map only, so its current contents
 * are kept while the other map can still be replaced.
 */
package com.zendenor.supplies.apply.ui

import android.content.Intent

import com.blankj.utilcode.util.GsonUtils
import com.zendenor.supplies.apply.entity.SuppliesListEntity

import kotlinx.coroutines.CoroutineScope

/**
 * Replaces the selection and quantity-change maps with the JSON passed back in the result
 * intent, then refreshes the list.
 */
internal suspend fun CoroutineScope.ActivityResultCoroutine(
    intent: Intent?, aty: SuppliesListAty
) {
    val selectListJson = intent?.getStringExtra("select_list_json_key")
    val selectListMap = selectListJson?.let {
        try {
            // Gson builds the map from the token's generic type, and any exception it throws is
            // turned into null.
            GsonUtils.fromJson<Any>(it, SelectedListTypeToken().type)
        } catch (e: Exception) {
            null
        }
    } as Map<Long, SuppliesListEntity>?

    val numChangeListJson = intent?.getStringExtra("num_change_list_json_key")
    val numChangeListMap = numChangeListJson?.let {
        try {
            GsonUtils.fromJson<Any>(it, NumChangeListTypeToken().type)
        } catch (e: Exception) {
            null
        }
    } as Map<Long, SuppliesListEntity>?

    selectListMap?.let {
        // Clearing first means entries missing from the result are dropped rather than merged with
        // old ones.
        aty.selectMap.clear()
        aty.selectMap.putAll(it)
    }

    numChangeListMap?.let {
        aty.numChangeMap.clear()
        aty.numChangeMap.putAll(it)
    }

    // The refresh runs even when neither map was replaced.
    aty.refreshAllItems()
}
