/*
 * Builds the approval requests as flows, each made through requestBaseByFlow with ApprovalService
 * and a null third argument. For a detail view, three requests keyed by the same flowSn (track,
 * form and operation) are merged by combineResource into one DetailShowEntity. Track data comes
 * from a separate ApprovalBaseRepo. Form entries are numbered as their results pass through the
 * flow.
 */
package com.zendenor.approval.vm

import com.zendenor.approval.entity.AnnexEntity
import com.zendenor.base.approval.vm.ApprovalBaseRepo
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.net.entity.combineResource
import com.zendenor.approval.entity.DetailShowEntity
import kotlinx.coroutines.flow.onEach

class ApprovalRepository {

    /**
     * Created on first use, so it is only built once loadDetailTrack is called.
     */
    private val approvalBaseRepo by lazy { ApprovalBaseRepo() }

    /**
     * Track is paired with form first, then that pair is combined with operation; DetailShowEntity
     * takes operation, form, track in that order, so the pair is unpacked in reverse.
     */
    fun loadDetail(flowSn: String) = loadDetailTrack(flowSn)
        .combineResource(loadDetailForm(flowSn)) { track, form -> track to form }
        .combineResource(loadDetailOperation(flowSn)) { trackForm, operation ->
            DetailShowEntity(operation, trackForm?.second, trackForm?.first)
        }

    fun loadDetailForm(flowSn: String) =
        requestBaseByFlow(ApprovalService::class.java, { detailForm(flowSn) }, null).onEach {
            // Each entry's index is set to its list position, so the third entry gets 2; when data
            // is null nothing is numbered.
            it.data?.forEachIndexed { index, detailFormEntity ->
                detailFormEntity.index = index
            }
        }

    fun loadDetailOperation(flowSn: String) =
        requestBaseByFlow(ApprovalService::class.java, { detailOperation(flowSn) }, null)

    fun loadDetailTrack(flowSn: String) = approvalBaseRepo.loadDetailTrack(flowSn)

    fun loadToDoList(
        pageNum: Int,
        pageSize: Int,
        supStatus: Int,
        endTime: String?,
        startTime: String?,
        selectText: String?
    ) = requestBaseByFlow(ApprovalService::class.java, {
        toDoList(
            pageNum, pageSize, supStatus, endTime, startTime, selectText
        )
    }, null)

    fun operationButton(flowSn: String?)
            = requestBaseByFlow(ApprovalService::class.java, { operationButton(flowSn) }, null)

    /**
     * transferUserId defaults to null, so callers that do not transfer can leave it out; all
     * arguments go unchanged to the service call.
     */
    fun operationHandle(
        flowSn: String,
        taskId: String,
        approvalComments: String?,
        approveOperate: Int,
        annexList: List<AnnexEntity>,
        transferUserId: Int? = null
    ) =
        requestBaseByFlow(ApprovalService::class.java, {
            operationHandle(
                flowSn,
                taskId,
                approvalComments,
                approveOperate,
                annexList,
                transferUserId
            )
        }, null)

}
