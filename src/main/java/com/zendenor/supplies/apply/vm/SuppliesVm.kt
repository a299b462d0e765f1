/*
 * Exposes supplies-application actions to the UI by wrapping repository calls: search-history
 * load, clear and insert, QR-code detail and verification, paged supplies lists and submitting an
 * application. The history actions work in two steps: a public method emits into a private trigger
 * flow, and the matching switchMap observer runs the repository call for each emission. The
 * remaining suspend methods await the repository result directly, and the repository is created
 * lazily on first use.
 */
package com.zendenor.supplies.apply.vm

import android.app.Application
import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.supplies.apply.entity.SearchHistoryEntity
import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.zendenor.supplies.apply.entity.SuppliesQrAdapterInf
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class SuppliesVm(application: Application) : BaseViewModel(application) {
    private val repo by lazy { SuppliesRepository() }

    //历史搜索
    private val searchHistoryLoadTrigger: MutableSharedFlow<String> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val loadSearchHistory: ViewModelLaunchObserver<List<SearchHistoryEntity>> = searchHistoryLoadTrigger.switchMap(
        "loadSearchHistory"
    ) {
        repo.loadSearchHistory()
    }

    //删除历史搜索
    private val clearSearchHistoryTrigger: MutableSharedFlow<String> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val clearSearchHistory: ViewModelLaunchObserver<FlagBean> = clearSearchHistoryTrigger.switchMap(
        "clearSearchHistory"
    ) {
        repo.clearSearchHistory()
    }

    //增加历史搜索
    private val insertSearchHistoryTrigger: MutableSharedFlow<String> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val insertSearchHistory: ViewModelLaunchObserver<FlagBean> = insertSearchHistoryTrigger.switchMap(
        "insertSearchHistory"
    ) {
        repo.insertSearchHistory(this)
    }

    fun loadQrCodeDetail(rand: String): ViewModelLaunchObserver<Pair<Long?, List<SuppliesQrAdapterInf>>> =
        launchFlow(repo.loadSuppliesQrCodeDetail(rand))

    /**
     * Returns true only when the response data is present and its flag is true; missing data or a
     * null flag both give false.
     */
    suspend fun verifyQrCode(id: Long): Boolean {
        return repo.verifyQrCode(id).launchAwait().data?.flag == true
    }

    suspend fun loadSuppliesList(
        pageNum: Int,
        pageSize: Int,
        selectMap: MutableMap<Long?, SuppliesListEntity>,
        numMap: MutableMap<Long?, SuppliesListEntity>,
        isSelectAll: Boolean = false,
        searchText: String? = null
    ): Resource<ListResponse<SuppliesListEntity>> {
        // The repository takes isSelectAll before the two maps, unlike this method's parameter
        // order, so keep the arguments aligned when editing.
        return repo.loadSuppliesList(pageNum, pageSize, isSelectAll, selectMap, numMap, searchText).launchAwait()
    }


    suspend fun applySupplies(reason: String, list: List<SuppliesListEntity>): Boolean {
        return repo.applySupplies(reason, list).launchAwait().data?.flag == true
    }

    fun clearSearchHistory() {
        // The emitted string only triggers the call; the clear lambda ignores it.
        clearSearchHistoryTrigger.setValue("1")
    }

    fun insertSearchHistory(text: String) {
        insertSearchHistoryTrigger.setValue(text)
    }

    fun loadSearchHistory() {
        searchHistoryLoadTrigger.setValue("1")
    }

}
