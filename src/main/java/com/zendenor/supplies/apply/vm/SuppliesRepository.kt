/*
 * Supplies data access: server calls go through SuppliesService via requestBaseByFlow and come
 * back as flows, and a local search history lives in a dao created on first use. List results are
 * checked against selection and quantity maps that the caller owns. QR detail data is reshaped for
 * an adapter. History flows run on Dispatchers.IO and emit either the items or a FlagBean(true),
 * each wrapped as a resource.
 */
package com.zendenor.supplies.apply.vm

import com.zendenor.base.bean.FlagBean
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.convert
import com.zendenor.net.entity.toResource
import com.zendenor.supplies.apply.dao.SearchHistoryDao
import com.zendenor.supplies.apply.dao.PlateHistoryEntityDao
import com.zendenor.supplies.apply.entity.ApplySuppliesEntity
import com.zendenor.supplies.apply.entity.SearchHistoryEntity
import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.zendenor.supplies.apply.entity.toAdapterEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class SuppliesRepository {
    /**
     * Created on first access without locking, so the first access should come from one thread.
     */
    private val searchHistoryDao: PlateHistoryEntityDao by lazy(LazyThreadSafetyMode.NONE) { createSearchHistoryDao() }

    fun loadSuppliesList(
        pageNum: Int,
        pageSize: Int,
        isSelectAll: Boolean,
        selectMap: MutableMap<Long?, SuppliesListEntity>,
        numMap: MutableMap<Long?, SuppliesListEntity>,
        searchText: String? = null
    ) =
        requestBaseByFlow(SuppliesService::class.java, { loadSuppliesList(pageNum, pageSize, searchText) }) { }
            .map { resource ->
                if (!resource.success) return@map resource
                // The return value is ignored and the same resource object is emitted. Failed
                // resources pass through unchanged.
                resource.suppliesListToStatus(selectMap, numMap, isSelectAll)
                return@map resource
            }

    fun loadSearchHistory() = flow {
        // Returns at most the first 10 entries, in the order the dao gives them.
        val items = searchHistoryDao.loadAll().take(10)
        emit(items.toResource())
    }.flowOn(Dispatchers.IO)

    fun clearSearchHistory() = flow {
        searchHistoryDao.clear()
        emit(FlagBean(true).toResource())
    }.flowOn(Dispatchers.IO)

    fun insertSearchHistory(text: String) = flow {
        // A repeated search only gets a new time and is written again, so the entry count stays
        // the same.
        val item = searchHistoryDao.load(text).firstOrNull()
        if (item != null) {
            item.time = System.currentTimeMillis()
            searchHistoryDao.insert(item)
        } else {
            // Only one entry is removed per new insert. With 12 stored, one is deleted and one
            // added, leaving 12.
            val list = searchHistoryDao.loadAll().toMutableList()
            // Keep at most 10 entries: drop the last one before adding a new one
            if (list.size >= 10) {
                searchHistoryDao.delete(list.last())
            }

            val entity = SearchHistoryEntity(text)
            searchHistoryDao.insert(entity)
        }
        emit(FlagBean(true).toResource())
    }.flowOn(Dispatchers.IO)

    fun applySupplies(reason: String, list: List<SuppliesListEntity>) =
        requestBaseByFlow(SuppliesService::class.java, {
            applySupplies(
                BodyBuilder.build(
                    "reason" to reason,
                    "materialList" to list.map { ApplySuppliesEntity(it.id, it.curNum) }
                )
            )
        }) {
            showLoading(true)
            loadingMessage("提交数据中，请稍后")
            loadingDelay(500L)
        }

    fun loadSuppliesQrCodeDetail(rand: String) =
        requestBaseByFlow(SuppliesService::class.java, { getQrCodeDetail(rand) }) { showLoading(true) }.map { resource ->
            // On success the data becomes a pair of the record id and the rows to show.
            resource.convert(resource.data?.toAdapterEntity())
        }

    fun verifyQrCode(id: Long) =
        requestBaseByFlow(SuppliesService::class.java, { verifyQrCode(id) }) {
            showLoading(true)
            loadingMessage("提交数据中，请稍后")
            loadingDelay(500L)
        }
}

private fun createSearchHistoryDao(): PlateHistoryEntityDao = SearchHistoryDao.instance.getDao()
