package com.zendenor.supplies.apply.vm

import android.text.TextUtils
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.toResource
import com.zendenor.supplies.apply.dao.PlateHistoryEntityDao
import com.zendenor.supplies.apply.entity.ApplySuppliesEntity
import com.zendenor.supplies.apply.entity.SearchHistoryEntity
import com.zendenor.supplies.apply.entity.SuppliesFormatEntity
import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class SuppliesRepository {
    /**
     * NONE mode does no locking, so the first access must not race across threads.
     */
    private val searchHistoryDao: PlateHistoryEntityDao by lazy(LazyThreadSafetyMode.NONE) { createSearchHistoryDao() }

    fun loadSuppliesList(
        pageNum: Int,
        pageSize: Int,
        isSelectAll: Boolean,
        selectMap: MutableMap<Long, SuppliesListEntity>,
        numMap: MutableMap<Long, SuppliesListEntity>,
        searchText: String? = null
    ) =
        requestBaseByFlow(SuppliesService::class.java, { loadSuppliesList(pageNum, pageSize, searchText) }) { }
            .map { resource ->
                if (!resource.isDataSuccessful()) return@map resource
                // The response data is updated in place from the maps and returned unchanged;
                // failed responses pass through as they are.
                resource.data().updateStatus(selectMap, numMap, isSelectAll)
                return@map resource
            }

    fun loadSearchHistory() = flow {
        val items = searchHistoryDao.loadAll().take(10)
        emit(items.toResource())
    }.flowOn(Dispatchers.IO)

    fun clearSearchHistory() = flow {
        searchHistoryDao.clear()
        emit(FlagBean(true).toResource())
    }.flowOn(Dispatchers.IO)

    fun insertSearchHistory(text: String) = flow {
        // An existing entry is refreshed by updating its time and inserting it again, so the total
        // does not grow and the 10-entry cap check is skipped.
        val item = searchHistoryDao.load(text).firstOrNull()
        if (item != null) {
            item.time = System.currentTimeMillis()
            searchHistoryDao.insert(item)
        } else {
            val list = searchHistoryDao.loadAll().toMutableList()
            // Keep at most 10 entries: drop the last one before adding a new one
            if (list.size >= 10) {
                // Only one entry is removed per insert, so the count stays at 10 only if it never
                // exceeded 10 beforehand.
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
        requestBaseByFlow(SuppliesService::class.java, { loadQrCodeDetail(rand) }) { showLoading(true) }.map { resource ->
            if (resource.isDataSuccessful()) {
                val data = resource.data()
                val platform = data.platform
                // A successful response with a null or empty platform is turned into an error that
                // names the item.
                if (TextUtils.isEmpty(platform)) {
                    resource.copy(error = true, message = "未知型号,请先获取型号信息(${data.name})")
                } else {
                    try {
                        val entity = Gson().fromJson(data.format, SuppliesFormatEntity::class.java)
                        val num = data.num
                        val barCode = BodyBuilder.create<String>("qrCode".to(rand))
                        // On success the data becomes a pair of the count and the converted
                        // entity.
                        resource.copy(data = num to entity.convert(barCode))
                    } catch (e: Exception) {
                        resource.copy(error = true, message = e.message)
                    }
                }
            } else {
                resource.copy()
            }
        }

    fun verifyQrCode(id: Long) =
        requestBaseByFlow(SuppliesService::class.java, { verifyQrCode(id) }) {
            showLoading(true)
            loadingMessage("提交数据中，请稍后")
            loadingDelay(500L)
        }
}
