/*
 * Wraps each order endpoint of OrderService, and the ticket-type endpoint of CommonService, in one
 * of two request helpers. requestBase returns LiveData, which the activities observe.
 * requestBaseByFlow returns a Flow for coroutine callers. Each method passes a call run on the
 * service as receiver, plus a config object or block that sets options such as cache use, toasts
 * and the loading indicator. Several operations pick a body-based or an argument-based endpoint at
 * request time through IBaseHelper flags. orderAnalysis starts from totalReport without cache and
 * combines it with the type-ratio, source-ratio and efficacy requests; each step copies the fields
 * collected so far into a new OrderAnalysisEntity and fills one more.
 */
package com.zendenor.base.work.order.vm.repository

import androidx.lifecycle.LiveData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.net.requestBase
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.vm.service.CommonService
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.base.work.order.entity.CollectiveBean
import com.zendenor.base.work.order.entity.OrderAnalysisEntity
import com.zendenor.base.work.order.entity.OrderDetailsBean
import com.zendenor.base.work.order.entity.OrderRecordBean
import com.zendenor.base.work.order.entity.OrderTrackBean
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.base.work.order.entity.TotalReportEntity
import com.zendenor.base.work.order.entity.WorkFlowOperationBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.combineResource
import com.zendenor.net.entity.convert
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 工单相关的请求
 */
class OrderRepository {

    //region 工单详情、轨迹、操作

    /**
     * 工单详情
     */
    fun getOrderDetails(ticketSn: String): LiveData<Resource<OrderDetailsBean>> =
        requestBase(OrderService::class.java, { FetchOrderDetailsLambda(ticketSn) }, OrderDetailsRequestConfig)

    /**
     * 工单详情(以工单号查询)
     */
    fun fetchOrderDetailsv322(ticketSn: String): LiveData<Resource<OrderDetailsBean>> =
        requestBase(OrderService::class.java, { fetchOrderDetails(ticketSn) }, OrderDetailsRequestConfig)

    /**
     * 工单轨迹
     *
     * @param fromNet true 请求网络并存储缓存, false 只读取缓存
     */
    fun getOrderTracks(ticketSn: String, fromNet: Boolean): LiveData<Resource<List<OrderTrackBean>>> =
        requestBase(OrderService::class.java, { fetchOrderTracksLambda(ticketSn) }, FetchOrderTracksCacheConfigLambda(fromNet))

    /**
     * Same contract as getOrderTracks, using another service call; fromNet goes into the same
     * cache config.
     */
    fun fetchOrderTracksv222(ticketSn: String, fromNet: Boolean): LiveData<Resource<List<OrderTrackBean>>> =
        requestBase(OrderService::class.java, { fetchOrderTracksV222Lambda(ticketSn) }, FetchOrderTracksCacheConfigLambda(fromNet))

    /**
     * Uses CacheWayConfigurer instead of the config lambda shared by the other two track methods;
     * fromNet is passed to it the same way.
     */
    fun fetchOrderTracksv333(ticketSn: String, fromNet: Boolean): LiveData<Resource<List<OrderTrackBean>>> =
        requestBase(OrderService::class.java, { fetchOrderTracksV333(ticketSn) }, CacheWayConfigurer(fromNet))

    /**
     * 工单流转: 可执行的操作
     */
    fun fetchOrderOperationStatus(ticketSn: String): LiveData<Resource<WorkFlowOperationBean>> =
        requestBase(OrderService::class.java, { FetchOperationStatusLambda(ticketSn) })

    /**
     * 工单操作按钮, 仅操作状态接口
     */
    fun fetchOrderOperationStatusV22(ticketSn: String): LiveData<Resource<WorkFlowOperationBean>> =
        requestBase(OrderService::class.java, { fetchOrderOperationStatusV22Lambda(ticketSn) })

    /**
     * 快捷文案
     */
    fun quickReplyTemp(quickReplyKey: String): LiveData<Resource<List<String?>>> =
        requestBase(OrderService::class.java, { quickReplyTemp(quickReplyKey) })

    //endregion

    //region 列表

    /**
     * 工单列表
     */
    fun loadOrderRecords(
        statusGroup: String, pageNum: Int, pageSize: Int,
        status: String?, ticketTypeId: String?, type: String?,
        startDate: String?, endDate: String?,
        startTime: String?, endTime: String?,
        createdByName: String?,
    ): Flow<Resource<ListResponse<OrderRecordBean>>> =
        requestBaseByFlow<OrderService, ListResponse<OrderRecordBean>?>({
            // The filter arguments are forwarded by position in the same order as this method's
            // parameters. Most are nullable Strings, so reordering either side would swap values
            // such as startDate and startTime without a type error.
            loadOrderRecords(
                statusGroup, pageNum, pageSize,
                status, ticketTypeId, type,
                startDate, endDate,
                startTime, endTime,
                createdByName
            )
        }) {
            // Toasts are turned off for this list request. The map then passes each resource
            // through convert with its own data, which changes the data type from ListResponse? to
            // the declared ListResponse.
            setShowToast(false)
        }.map { it.convert(it.data) }

    /**
     * 工单督办列表
     */
    fun fetchSupRecordList(
        pageNum: Int,
        pageSize: Int,
        supStatus: Int,
        status: String?,
        ticketTypeId: String?,
    ): Flow<Resource<ListResponse<OrderRecordBean>>> = requestBaseByFlow(
        OrderService::class.java,
        { fetchSupRecordList(supStatus, pageNum, pageSize, status, ticketTypeId) },
        OrderRecordsRequestConfig
    )

    /**
     * 工单类型筛选项
     */
    fun loadOrderTypeFilter(): Flow<Resource<List<TodoFilterOptionEntity>>> =
        requestBaseByFlow(CommonService::class.java, { LoadTicketTypesReference(this) }, TicketTypesRequestConfig)
            .map { resource ->
                resource.convert(resource.data?.map { TodoFilterOptionEntity(it.id.toString(), it.typeName) })
            }

    /**
     * 集合式工单
     */
    fun loadCollectivePage(pageNum: Int, pageSize: Int, timeSelect: Int?): Flow<Resource<CollectiveBean>> =
        requestBaseByFlow(
            OrderService::class.java,
            { with(LoadCollectivePageAction(pageNum, pageSize, timeSelect)) { invoke() } },
            CollectiveRequestConfigurer
        )

    //endregion

    //region 处理人

    /**
     * 干系人名单
     */
    fun loadHandlers(nodeId: String): LiveData<Resource<List<ChooseHandlerBean>>> =
        requestBase(OrderService::class.java, { with(LoadHandlerListAction(nodeId)) { invoke() } }, FetchOrderTracksConfigLambda)

    /**
     * Same as loadHandlers, using a different service call and the same config.
     */
    fun loadHandlers2(nodeId: String): LiveData<Resource<List<ChooseHandlerBean>>> =
        requestBase(OrderService::class.java, { LoadHandlerList2Lambda(nodeId)(this) }, FetchOrderTracksConfigLambda)

    /**
     * 增加协同员: 协同人名单
     */
    fun loadCooperators(nodeId: String): LiveData<Resource<List<ChooseHandlerBean>>> =
        requestBase(OrderService::class.java, {
            // The endpoint is chosen by IBaseHelper.isNewApi() each time the call block runs, not
            // when the repository is created.
            if (IBaseHelper.isNewApi()) jointHandlerList(nodeId) else jointHandlerListLegacy(nodeId)
        }, FetchOrderTracksConfigLambda)

    /**
     * 再分配: 转交给其他人的名单
     */
    fun loadReassignHandlers(nodeId: String): LiveData<Resource<List<ChooseHandlerBean>>> =
        requestBase(OrderService::class.java, { loadReassignHandlerList(nodeId) }, FetchOrderTracksConfigLambda)

    /**
     * 多选指派(审批): 审批人名单
     */
    fun loadReassignsHandlers(): LiveData<Resource<List<ChooseHandlerBean>>> =
        requestBase(OrderService::class.java, { with(ApprovalUserListAction()) { invoke() } }, FetchOrderTracksConfigLambda)

    /**
     * 督办人员
     */
    fun loadSupervisePerson(taskId: String): LiveData<Resource<List<ChooseHandlerBean>>> =
        requestBase(OrderService::class.java, { loadSupervisePersonLambda(taskId) })

    //endregion

    //region 工单操作

    /**
     * 接单
     */
    fun acceptTask(ticketSn: String, taskId: String): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, {
            // useBodyRequest decides whether ticketSn and taskId go into one body built by
            // BodyBuilder or are passed as separate arguments. completeTask, hangUp, hangDown and
            // dispatchTask use the same switch.
            if (IBaseHelper.helper.useBodyRequest()) {
                acceptTaskByBody(BodyBuilder.build("ticketSn" to ticketSn, "taskId" to taskId))
            } else {
                acceptTask(ticketSn, taskId)
            }
        }, RequestBaseConfigurer)

    /**
     * 开始处理
     */
    fun beginTask(ticketSn: String, taskId: String): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, { BeginTaskLambda(ticketSn, taskId)(this) }, RequestBaseConfigurerAlt)

    /**
     * 完成处理
     */
    fun completeTask(ticketSn: String, taskId: String, formDataId: Int): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, {
            // In the body form all three values share one body. In the other form, ticketSn and
            // taskId are arguments and only formDataId is in the body. For example, "T1", "7" and
            // 42 give one body with all three, versus arguments T1 and 7 plus a body holding
            // formDataId 42.
            if (IBaseHelper.helper.useBodyRequest()) {
                completeTaskByBody(
                    BodyBuilder.build("ticketSn" to ticketSn, "taskId" to taskId, "formDataId" to formDataId)
                )
            } else {
                completeTask(ticketSn, taskId, BodyBuilder.build("formDataId" to formDataId))
            }
        }, RequestBaseConfigurer)

    /**
     * 挂起(保留)
     */
    fun hangUp(ticketSn: String, taskId: String, formDataId: Int): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, {
            // Same split as completeTask, applied to the hang-up endpoints.
            if (IBaseHelper.helper.useBodyRequest()) {
                hangUpByBody(
                    BodyBuilder.build("ticketSn" to ticketSn, "taskId" to taskId, "formDataId" to formDataId)
                )
            } else {
                hangUp(ticketSn, taskId, BodyBuilder.build("formDataId" to formDataId))
            }
        }, RequestBaseConfigurer)

    /**
     * 解除挂起(取出)
     */
    fun hangDown(ticketSn: String, taskId: String): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, {
            // There is no form id here, so both forms carry only ticketSn and taskId.
            if (IBaseHelper.helper.useBodyRequest()) {
                hangDownByBody(BodyBuilder.build("ticketSn" to ticketSn, "taskId" to taskId))
            } else {
                hangDown(ticketSn, taskId)
            }
        }, RequestBaseConfigurer)

    /**
     * 指派
     */
    fun dispatchTask(ticketSn: String, taskId: String, nextUserIds: List<Int>, formDataId: Int): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, {
            // In both forms nextUserIds goes into the body as a list. There is no check on the
            // list, so an empty one is sent as it is.
            if (IBaseHelper.helper.useBodyRequest()) {
                dispatchTaskByBody(
                    BodyBuilder.build(
                        "ticketSn" to ticketSn,
                        "taskId" to taskId,
                        "nextUserIds" to nextUserIds,
                        "formDataId" to formDataId
                    )
                )
            } else {
                // The argument form keeps ticketSn and taskId as arguments and puts the user ids
                // and formDataId in the body.
                dispatchTask(
                    ticketSn, taskId,
                    BodyBuilder.build("nextUserIds" to nextUserIds, "formDataId" to formDataId)
                )
            }
        }, RequestBaseConfigurer)

    /**
     * 加协同(添加协同员)
     */
    fun addCoprocessor(ticketSn: String, taskId: String, nextUserIds: List<Int>, formDataId: Int): LiveData<Resource<FlagBean>> =
        requestBase(
            OrderService::class.java,
            { with(AddCoprocessorAction(ticketSn, taskId, nextUserIds, formDataId)) { invoke() } },
            RequestBaseConfigurer
        )

    /**
     * 评论
     */
    fun commentTask(ticketSn: String, formDataId: Int): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, { CommentTaskLambda(formDataId, ticketSn)(this) }, RequestBaseConfigurer)

    /**
     * 评价
     */
    fun evaluateTask(ticketSn: String, taskId: String, formDataId: Int): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, {
            // The switch here is isNewApi rather than useBodyRequest, so evaluate can use the body
            // form while other operations use arguments, or the other way round.
            if (IBaseHelper.isNewApi()) {
                evaluateTask(
                    BodyBuilder.build("ticketSn" to ticketSn, "taskId" to taskId, "formDataId" to formDataId)
                )
            } else {
                // The legacy call keeps ticketSn and taskId as arguments, with only formDataId in
                // the body.
                evaluateTaskLegacy(ticketSn, taskId, BodyBuilder.build("formDataId" to formDataId))
            }
        }, RequestBaseConfigurer)

    /**
     * 回访
     */
    fun returnVisitTask(ticketSn: String, taskId: String, formDataId: Int): LiveData<Resource<FlagBean?>> =
        requestBase(OrderService::class.java, returnVisitTaskRequest(ticketSn, taskId, formDataId)) {
            // This operation passes a prebuilt request and a block that turns the loading
            // indicator on. Its result type allows a null FlagBean, which observeSubmit in the
            // handler page accepts.
            setShowLoading(true)
        }

    /**
     * 审核
     */
    fun verifyTask(ticketSn: String, taskId: String, formDataId: Int): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, { verifyTaskLambda(ticketSn, taskId, formDataId) }, RequestBaseConfigurer)

    /**
     * 撤销
     */
    fun undo(ticketSn: String, taskId: String): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, { UndoOperationLambda(ticketSn) }, CancelRequestConfigLambda)

    /**
     * 撤销合并
     */
    fun orderChexiaoHb(ticketSn: String): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, { OrderChexiaoCall(ticketSn)(this) }, ProgressRequestConfigurer)

    /**
     * 提交工单
     */
    fun submitOrder(ticketTypeId: String, formDataId: Int): Flow<Resource<FlagBean>> =
        requestBaseByFlow(OrderService::class.java, submitOrderRequest(ticketTypeId, formDataId)) {
            // The loading indicator is shown. convert then re-wraps each resource with its own
            // data to match the declared FlagBean type.
            setShowLoading(true)
        }.map { it.convert(it.data) }

    /**
     * 转派接受/拒绝
     *
     * @param checkType 1 接受, 2 拒绝
     */
    fun acceptOrRejectOrder(ticketSn: String, checkType: Int): Flow<Resource<FlagBean>> =
        requestBaseByFlow(OrderService::class.java, { AcceptOrRejectOrder(ticketSn, checkType)(this) }, ByFlowRequestConfigurer)

    //endregion

    //region 巡检

    /**
     * 巡检转派接受/拒绝
     */
    fun acceptOrRejectPatrol(ticketSn: String, checkType: Int): Flow<Resource<FlagBean>> =
        requestBaseByFlow(OrderService::class.java, { AcceptOrRejectPatrol(ticketSn, checkType)(this) }, ByFlowRequestConfigurer)

    /**
     * 巡检受理
     */
    fun patrolAcceptTask(taskSn: String, taskId: String): Flow<Resource<FlagBean>> =
        requestBaseByFlow(OrderService::class.java, {
            // The body always carries clientType "bpapp", while taskSn and taskId go as arguments.
            patrolAcceptTask(taskSn, taskId, BodyBuilder.build("clientType" to "bpapp"))
        }, ByFlowRequestConfigurerAlt)

    /**
     * 撤回受理
     */
    fun patrolCancleReceive(taskSn: String, taskId: String): Flow<Resource<FlagBean>> =
        requestBaseByFlow(
            OrderService::class.java,
            { with(PatrolCancelReceiveAction(taskSn, taskId)) { invoke() } },
            FlowRequestConfigurer
        )

    /**
     * 撤回指派
     */
    fun patrolCancleTask(taskSn: String, taskId: String): Flow<Resource<FlagBean>> =
        requestBaseByFlow(
            OrderService::class.java,
            { with(PatrolCancelTaskAction(taskSn, taskId)) { invoke() } },
            FlowRequestConfigurer
        )

    /**
     * 巡检派发
     */
    fun patrolDispatch(taskSn: String, taskId: String, nextUserIds: List<Int>, formDataId: Int): LiveData<Resource<FlagBean>> =
        requestBase(
            OrderService::class.java,
            { PatrolDispatchLambda(nextUserIds, formDataId, taskSn, taskId)(this) },
            RequestBaseConfigurer
        )

    /**
     * 巡检再分配
     */
    fun patrolDispatchRegission(taskSn: String, taskId: String, nextUserIds: List<Int>, formDataId: Int): LiveData<Resource<FlagBean>> =
        requestBase(
            OrderService::class.java,
            { PatrolDispatchRegissionLambda(nextUserIds, formDataId, taskId, taskSn)(this) },
            RequestBaseConfigurer
        )

    /**
     * 转交给他人
     */
    fun patrolRegission(taskSn: String, taskId: String, nextUserIds: List<Int>, formDataId: Int): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, {
            // The ids are sent under reassignUserIds, and the taskSn parameter is sent under the
            // key ticketSn.
            patrolRegission(
                BodyBuilder.build(
                    "reassignUserIds" to nextUserIds,
                    "formDataId" to formDataId,
                    "taskId" to taskId,
                    "ticketSn" to taskSn,
                )
            )
        }, RequestBaseConfigurer)

    /**
     * 巡检评价
     */
    fun patrolEvaluateTask(ticketSn: String, taskId: String, formDataId: Int): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, {
            // All three values go in the body. Unlike evaluateTask, there is no API switch here.
            patrolEvaluate(
                BodyBuilder.build("ticketSn" to ticketSn, "taskId" to taskId, "formDataId" to formDataId)
            )
        }, RequestBaseConfigurer)

    //endregion

    //region 统计

    /**
     * 统计数
     *
     * @param cache 是否先读取缓存
     */
    fun totalReport(timeType: Int, cache: Boolean): Flow<Resource<TotalReportEntity>> =
        requestBaseByFlow(OrderService::class.java, { FetchTotalReportLambda(timeType) }, TotalReportRequestConfig(cache))

    /**
     * 工单分析: 统计数、类型占比、来源占比、平均耗时, 全部结束后才发出
     */
    fun orderAnalysis(timeType: Int): Flow<Resource<OrderAnalysisEntity>> =
        totalReport(timeType, false)
            .combineResource(
                requestBaseByFlow(OrderService::class.java, { orderTypeRatio(timeType) })
            ) { total, typeList -> OrderAnalysisEntity(total, typeList, null, null) }
            .combineResource(
                requestBaseByFlow(OrderService::class.java, { OrderSourceRatioCall(timeType)(this) })
            ) { entity, sourceList -> OrderAnalysisEntity(entity?.totalReportEntity, entity?.typeList, sourceList, null) }
            .combineResource(
                requestBaseByFlow(OrderService::class.java, { orderEfficacy(timeType) })
            ) { entity, timeList ->
                OrderAnalysisEntity(entity?.totalReportEntity, entity?.typeList, entity?.sourceList, timeList)
            }

    //endregion
}
