/*
 * Forwards transfer requests and record queries to a lazily created repository. The three actions
 * suspend until their response arrives and reduce it to a boolean, the detail load returns an
 * observer without suspending, and the record list returns the whole Resource to the caller.
 */
package com.zendenor.communication.transfer.vm

import android.app.Application
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.communication.transfer.entity.ApplyRecordEntity
import com.zendenor.net.entity.Resource
import com.zendenor.order.base.entity.MoveMobileApplyRecordDetailShowEntity
import kotlin.LazyThreadSafetyMode

class TransferVm(app: Application) : BaseViewModel(app) {

    /**
     * NONE skips synchronization, so the repository is built on first use and must only be
     * accessed from one thread.
     */
    private val repo by lazy(LazyThreadSafetyMode.NONE) { TransferRepository() }

    // Each action succeeds only when the response carries a flag set to true.
    suspend fun apply(
        phoneKey: String,
        type: Int,
        remark: String
    ): Boolean = repo.apply(phoneKey, type, remark).launchAwait().data?.flag == true

    /**
     * A null data payload or a missing flag yields false rather than an exception.
     */
    suspend fun receiveOrder(id: String) = repo.receiveOrder(id).launchAwait().data?.flag == true

    suspend fun completeOrder(id: String, remark: String, photo: String) =
        repo.completeOrder(id, remark, photo).launchAwait().data?.flag == true

    fun loadApplyRecordDetail(id: String): ViewModelLaunchObserver<MoveMobileApplyRecordDetailShowEntity> =
        repo.getApplyRecordDetail(id).launch()

    /**
     * A null orderStatus is passed to the repository unchanged, as are the page values.
     */
    suspend fun loadApplyRecord(pageNum: Int, pageSize: Int, orderStatus: Int?): Resource<ListResponse<ApplyRecordEntity>> =
        repo.loadApplyRecord(pageNum, pageSize, orderStatus).launchAwait()
}
