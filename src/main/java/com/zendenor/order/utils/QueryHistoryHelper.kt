/*
 * Saves the order search history as one JSON list in SharedPreferences through SPUtils. add reads
 * the list, drops any entry with the same query, appends the new entry at the end and writes the
 * whole list back.
 */
package com.zendenor.order.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken

/**
 * 订单搜索历史，按加入顺序保存；重复的查询移到最后
 */
object QueryHistoryHelper {

    private const val KEY = "order_query_history"

    fun getHistory(): List<QueryHistoryEntity>? {
        val json = SPUtils.getInstance().getString(KEY, "")
        // A missing value or JSON that cannot be parsed both give null, not an empty list.
        if (json.isNullOrBlank()) return null
        return try {
            GsonUtils.fromJson<List<QueryHistoryEntity>>(json, object : TypeToken<List<QueryHistoryEntity>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    fun add(entity: QueryHistoryEntity) {
        // Example: history [a, b, c] plus b becomes [a, c, b]. Nothing trims the list, so each new
        // distinct query makes it longer.
        val list = getHistory()?.filter { it.query != entity.query }?.toMutableList() ?: mutableListOf()
        list.add(entity)
        SPUtils.getInstance().put(KEY, GsonUtils.toJson(list))
    }

    fun clear() {
        SPUtils.getInstance().remove(KEY)
    }
}
