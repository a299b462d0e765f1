/*
 * Keeps a search history as a JSON list in SharedPreferences, newest first, with no duplicate
 * queries and at most MAX entries.
 */
package com.zendenor.approval.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken

/**
 * 一条审批查询记录
 */
data class QueryHistoryEntity(val query: String)

/**
 * 审批查询记录，保存在 SharedPreferences 中，最近的在前，相同的只留一条
 */
object QueryHistoryUtils {
    private const val KEY = "approval_query_history"
    private const val MAX = 20

    fun getHistory(): List<QueryHistoryEntity> {
        val json = SPUtils.getInstance().getString(KEY, "")
        if (json.isNullOrBlank()) return emptyList()
        return try {
            // A parse failure or null result gives an empty history.
            GsonUtils.fromJson<List<QueryHistoryEntity>>(json, object : TypeToken<List<QueryHistoryEntity>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun saveHistory(entity: QueryHistoryEntity) {
        // Removes an equal query before inserting at the front, so a repeated search moves to the
        // top; e.g. [b, a] plus a becomes [a, b].
        val list = getHistory().filter { it.query != entity.query }.toMutableList()
        list.add(0, entity)
        SPUtils.getInstance().put(KEY, GsonUtils.toJson(list.take(MAX)))
    }

    fun clearHistory() {
        SPUtils.getInstance().remove(KEY)
    }
}

/**
 * 与 [QueryHistoryUtils] 相同
 */
object QueryHistoryManager {
    fun save(entity: QueryHistoryEntity) = QueryHistoryUtils.saveHistory(entity)
}
