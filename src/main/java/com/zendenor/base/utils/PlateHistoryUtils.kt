/*
 * Keeps a short history of plate numbers in a database table reached through a lazily created DAO.
 * insert reuses the stored row with the same plateNum if there is one, stamps it with the current
 * time, writes it and then trims the list. loadFirst and deleteLast both work on the order that
 * loadAll returns.
 */
package com.zendenor.base.utils

import com.zendenor.base.dao.PlateHistoryDao
import com.zendenor.base.dao.PlateHistoryEntityDao
import com.zendenor.base.entity.PlateHistoryEntity

/**
 * '@Description: 车牌历史
 */
object PlateHistoryUtils {

    private val dao: PlateHistoryEntityDao by lazy {
        PlateHistoryDao.getInstance().plateHistoryEntityDao
    }

    /**
     * '@Description: 删掉最后一个
     */
    private fun deleteLast() {
        val list = loadAll()

        // At most one row is removed per call: with five rows loaded the last is deleted, and with
        // four or fewer nothing is.
        if (list.size <= 4) return

        val entity = list.lastOrNull()
        entity?.let {
            dao.delete(it)
        }
    }

    /**
     * '@Description: 数据全部删除
     */
    fun clear() {
        dao.clear()
    }

    /**
     * '@Description: 插入或者修改一条数据
     */
    fun insert(entity: PlateHistoryEntity) {
        val list = loadAll()
        val result = list.firstOrNull {
            it.plateNum == entity.plateNum
        }

        // A matching stored row is reused only as a whole object, so the caller's other field
        // values are not written for a repeated plate.
        val addEntity: PlateHistoryEntity = result ?: entity

        addEntity.time = System.currentTimeMillis()
        dao.insert(addEntity)
        deleteLast()
    }

    fun loadAll() : List<PlateHistoryEntity> {
        return dao.loadAll()
    }

    /**
     * '@Description: 加载最上面的一个
     */
    fun loadFirst(): PlateHistoryEntity? {
        return loadAll().firstOrNull()
    }

    /**
     * 同 [insert]
     */
    fun insert2(entity: PlateHistoryEntity) = insert(entity)
}
