/*
 * Reads and writes login history through the DAO, fetching it from LoginHistoryDb on each access.
 * save() keeps one row per account name and stamps the current time.
 */
package com.zendenor.user.utils

import com.zendenor.user.entity.LoginHistoryEntity

/**
 * 登录历史：每个账号保留一条，按最近登录时间降序
 */
object LoginHistoryStore {

    private val dao: LoginHistoryEntityDao
        get() = LoginHistoryDb.get().getLoginHistoryEntityDao()

    /**
     * 同一账号再次登录时替换原记录（沿用其 id），并更新时间
     */
    fun save(entity: LoginHistoryEntity) {
        // Scans all rows for the same userName; reusing the matched row's id keeps one row per
        // account, and a new account gets a null id.
        val old = dao.loadAll().firstOrNull { it.userName == entity.userName }
        entity.id = old?.id
        // The time is always overwritten here, whatever the caller set.
        entity.time = System.currentTimeMillis()
        dao.insert(entity)
    }

    /**
     * The order is whatever the DAO's loadAll returns.
     */
    fun getHistoryList(): List<LoginHistoryEntity> = dao.loadAll()
}
