/*
 * Exposes approval data to the UI by passing each request to a lazily built repository and running
 * the returned flow through the base view model's launch or launchAwait helpers. Two LiveData
 * fields separately hold the selected filter dates.
 */
package com.zendenor.approval.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zendenor.approval.entity.AnnexEntity
import com.zendenor.approval.fragment.ApprovalListFragment.FilterDateBean
import com.zendenor.base.utils.BaseViewModel
import kotlin.LazyThreadSafetyMode

class ApprovalVm(app: Application) : BaseViewModel(app) {

    /**
     * Built on first use without locking, so it relies on every access happening on a single
     * thread.
     */
    private val repo by lazy(LazyThreadSafetyMode.NONE) { ApprovalRepository() }

    val mFilterDate1 = MutableLiveData<FilterDateBean>()

    val mFilterDate2 = MutableLiveData<FilterDateBean>()


    /**
     * Assigning value directly means these setters must be called on the main thread.
     */
    fun changeStartTime2(bean: FilterDateBean) {
        mFilterDate2.value = bean
    }

    fun changeStartTime1(bean: FilterDateBean) {
        mFilterDate1.value = bean
    }

    fun loadDetail(flowSn: String) = launch(repo.loadDetail(flowSn))

    suspend fun loadToDoList(
        pageNum: Int,
        pageSize: Int,
        supStatus: Int,
        endTime: String? = "",
        startTime: String? = "",
        selectText: String? = ""
    ) = launchAwait(
        repo.loadToDoList(pageNum, pageSize, supStatus, endTime, startTime, selectText)
    )

    fun operationButton(flowSn: String?) = launch(repo.operationButton(flowSn))

    suspend fun operationHandle(
        flowSn: String,
        taskId: String,
        approvalComments: String?,
        approveOperate: Int,
        annexList: List<AnnexEntity>,
        transferUserId: Int? = null
    ): Boolean {
        val flow = repo.operationHandle(
            flowSn,
            taskId,
            approvalComments,
            approveOperate,
            annexList,
            transferUserId
        )
        val dataRes = launchAwait(flow)
        // Returns false when data or flag is null, or when flag is false.
        return dataRes.data?.flag == true
    }



}
