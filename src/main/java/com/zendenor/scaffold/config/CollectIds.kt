/*
 * Stores per-user sets of favourite menu ids and service ids in MMKV, each under one key as JSON
 * that maps a user id to that user's id set. Each getter reads the whole map and returns only the
 * current BaseConfig.userId entry. Each setter reads the map, replaces only that user's entry, and
 * hands the whole map to saveData, so other users' entries are kept. Blank or unparsable stored
 * text is treated as no data.
 */
package com.zendenor.scaffold.config

import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.config.BaseConfig
import com.zendenor.utils.data.MMKVHelper
import com.zendenor.utils.data.saveData
import com.google.gson.reflect.TypeToken

// 按用户id分别存储的常用菜单id
internal var collectMenuIds: Set<Int>
    get() : Set<Int> {
        val collectMenuIdsString: String =
            MMKVHelper.decodeString(ScaffoldConfig.COLLECT_MENU_IDS_KEY, "") as String
        val idsByUser: Map<Int, Set<Int>>? =
            try {
                // Blank text skips parsing and yields null, which the return below turns into an
                // empty set.
                if (!collectMenuIdsString.isNullOrBlank()) {
                    GsonUtils.fromJson<Map<Int, Set<Int>>>(
                        collectMenuIdsString,
                        object : TypeToken<Map<Int, Set<Int>>>() {}.type
                    )
                } else null
            } catch (e: Exception) {
                // Any parse failure is swallowed, so corrupt JSON reads as an empty set instead of
                // throwing.
                null
            }
        // Example: stored {"5":[1,2]} gives {1,2} for user 5 and an empty set for user 7.
        return idsByUser?.get(BaseConfig.userId) ?: mutableSetOf();
    }
    set(value) {
        val collectMenuIdsString: String =
            MMKVHelper.decodeString(ScaffoldConfig.COLLECT_MENU_IDS_KEY, "") as String
        var idsByUser: MutableMap<Int, Set<Int>>? =
            try {
                if (!collectMenuIdsString.isNullOrBlank()) {
                    GsonUtils.fromJson<MutableMap<Int, Set<Int>>>(
                        collectMenuIdsString,
                        object : TypeToken<Map<Int, Set<Int>>>() {}.type
                    )
                } else null
            } catch (e: Exception) {
                // If the stored text can't be parsed, the save below writes a map holding only
                // this user's entry.
                null
            }
        if (idsByUser == null) {
            idsByUser = mutableMapOf()
        }
        // Only the current user's entry is replaced; entries for other user ids stay as read.
        idsByUser[BaseConfig.userId] = value
        saveData(ScaffoldConfig.COLLECT_MENU_IDS_KEY, idsByUser)
    }


// 按用户id分别存储的常用服务id
internal var collectServiceIdS: Set<Int>
    get() : Set<Int> {
        // Same read-modify-write scheme as collectMenuIds, but kept under COLLECT_SERVICE_IDS_KEY,
        // so menu and service favourites never mix.
        val collectServiceIdsString: String =
            MMKVHelper.decodeString(ScaffoldConfig.COLLECT_SERVICE_IDS_KEY, "") as String
        val idsByUser: Map<Int, Set<Int>>? =
            try {
                if (!collectServiceIdsString.isNullOrBlank()) {
                    GsonUtils.fromJson<Map<Int, Set<Int>>>(
                        collectServiceIdsString,
                        object : TypeToken<Map<Int, Set<Int>>>() {}.type
                    )
                } else null
            } catch (e: Exception) {
                null
            }
        return idsByUser?.get(BaseConfig.userId) ?: mutableSetOf();
    }
    set(value) {
        val collectServiceIdsString: String =
            MMKVHelper.decodeString(ScaffoldConfig.COLLECT_SERVICE_IDS_KEY, "") as String
        var idsByUser: MutableMap<Int, Set<Int>>? =
            try {
                if (!collectServiceIdsString.isNullOrBlank()) {
                    GsonUtils.fromJson<MutableMap<Int, Set<Int>>>(
                        collectServiceIdsString,
                        object : TypeToken<Map<Int, Set<Int>>>() {}.type
                    )
                } else null
            } catch (e: Exception) {
                null
            }
        if (idsByUser == null) {
            idsByUser = mutableMapOf()
        }
        idsByUser[BaseConfig.userId] = value
        saveData(ScaffoldConfig.COLLECT_SERVICE_IDS_KEY, idsByUser)
    }
