/*
 * Retrofit interface for the work-order HTTP endpoints: ticket lists, details and tracks, ticket
 * submission, candidate handler lists, workflow actions, patrol task actions, statistics and the
 * visitor page. Every method only builds a Call wrapping BaseData, and nothing is sent until the
 * caller executes or enqueues it. A Retrofit Call can run once, so each request needs a fresh
 * method call. Many actions come in pairs: one puts ticketSn and taskId into URL placeholders, the
 * other posts a caller-built RequestBody. Each @Path name must match a placeholder in the
 * OrderApiPaths constant, or Retrofit rejects the method when it is first used.
 */
package com.zendenor.base.work.order.vm.service

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.work.order.api.OrderApiPaths
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.base.work.order.entity.CollectiveBean
import com.zendenor.base.work.order.entity.OrderAverageTimeEntity
import com.zendenor.base.work.order.entity.OrderDetailsBean
import com.zendenor.base.work.order.entity.OrderRecordBean
import com.zendenor.base.work.order.entity.OrderTrackBean
import com.zendenor.base.work.order.entity.OrderTypeAverageEntity
import com.zendenor.base.work.order.entity.TotalReportEntity
import com.zendenor.base.work.order.entity.WorkFlowOperationBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 工单 api 服务
 *
 * 旧接口把工单号、任务号放进路径, 新接口(isNewApi / useBodyRequest)放进请求体
 */
interface OrderService {

    //region 工单列表、详情、轨迹

    /**
     * 工单列表
     *
     * @param statusGroup launch 我的报单, todo 待办, handled 已办, team/teamHandle 团队
     */
    @GET(OrderApiPaths.APP_TICKET_DATAS)
    fun loadOrderRecords(
        @Query("statusGroup") statusGroup: String?,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: String?,
        @Query("ticketTypeId") ticketTypeId: String?,
        @Query("type") type: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("startTime") startTime: String?,
        @Query("endTime") endTime: String?,
        @Query("createdByName") createdByName: String?,
    ): Call<BaseData<ListResponse<OrderRecordBean>?>>

    /**
     * 工单督办列表
     *
     * @param supStatus 1 督办中, 2 督办已处理
     */
    @GET(OrderApiPaths.SUP_RECORD_LIST)
    fun fetchSupRecordList(
        @Query("supStatus") supStatus: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: String?,
        @Query("ticketTypeId") ticketTypeId: String?,
    ): Call<BaseData<ListResponse<OrderRecordBean>>>

    /** 工单详情 */
    @GET(OrderApiPaths.TICKET_DETAILS)
    fun fetchOrderDetails(@Path("ticket-sn") ticketSn: String): Call<BaseData<OrderDetailsBean>>

    /** 工单详情(旧接口, 以工单id查询) */
    @GET(OrderApiPaths.TICKET_DETAILS)
    fun fetchOrderDetailsLegacy(@Path("ticket-sn") id: Long): Call<BaseData<OrderDetailsBean>>

    /**
     * Same TICKET_DETAILS endpoint as fetchOrderDetails, but here the data type is nullable, so
     * callers must handle a successful response that carries no details object.
     */
    @GET(OrderApiPaths.TICKET_DETAILS)
    fun fetchOrderDetailsBySn(@Path("ticket-sn") ticketSn: String): Call<BaseData<OrderDetailsBean?>>

    /**
     * Puts a numeric id into the same ticket-sn placeholder; Retrofit writes the value with
     * toString, so an id of 42 becomes the path segment "42".
     */
    @GET(OrderApiPaths.TICKET_DETAILS)
    fun fetchOrderDetailsById(@Path("ticket-sn") id: Long): Call<BaseData<OrderDetailsBean?>>

    /** 轨迹查询v1 */
    @GET(OrderApiPaths.TICKET_TRACKS)
    fun fetchOrderTracks(@Path("ticketSn") ticketSn: String): Call<BaseData<List<OrderTrackBean>>>

    /** 轨迹查询v1.1 */
    @GET(OrderApiPaths.APP_TICKET_TRACKS)
    fun fetchOrderTracksV22(@Query("ticketSn") ticketSn: String): Call<BaseData<List<OrderTrackBean>>>

    /** 轨迹查询V2 */
    @GET(OrderApiPaths.APP_TICKET_TRACKS2)
    fun fetchOrderTracksV222(@Query("ticketSn") ticketSn: String): Call<BaseData<List<OrderTrackBean>>>

    /** 轨迹查询V3 */
    @GET(OrderApiPaths.APP_TICKET_TRACKS3)
    fun fetchOrderTracksV333(@Query("ticketSn") ticketSn: String): Call<BaseData<List<OrderTrackBean>>>

    /** 工单可执行操作(新) */
    @GET(OrderApiPaths.ORDER_OPERATIONS_LIST)
    fun fetchOperationStatus(@Query("ticketSn") ticketSn: String): Call<BaseData<WorkFlowOperationBean>>

    /** 工单可执行操作 */
    @GET(OrderApiPaths.ORDER_OPERATIONS)
    fun fetchOperationStatusLegacy(@Path("ticketSn") ticketSn: String): Call<BaseData<WorkFlowOperationBean>>

    /** 工单操作按钮, 仅操作状态 */
    @GET(OrderApiPaths.ORDER_OPERATIONS)
    fun fetchOrderOperationStatus(@Path("ticketSn") ticketSn: String): Call<BaseData<WorkFlowOperationBean>>

    /** 工单可执行操作 --V3 */
    @GET(OrderApiPaths.ORDER_OPERATIONS2)
    fun fetchOrderOperationStatusV22(@Query("ticketSn") ticketSn: String): Call<BaseData<WorkFlowOperationBean>>

    /** 快捷文案 */
    @GET(OrderApiPaths.QUICK_REPLY)
    fun quickReplyTemp(@Path("quickReplyKey") quickReplyKey: String): Call<BaseData<List<String?>>>

    //endregion

    //region 提交工单

    /** 生成工单信息 */
    @POST(OrderApiPaths.TICKET_TYPE)
    fun submitOrder(
        @Path("ticketTypeId") ticketTypeId: Int,
        @Body body: RequestBody
    ): Call<BaseData<FlagBean?>>

    /** 生成工单信息2 */
    @POST(OrderApiPaths.TICKET_DATAS2)
    fun submitOrderV2(@Body body: RequestBody): Call<BaseData<FlagBean?>>

    //endregion

    //region 处理人

    /** 派单: 可选的处理人 */
    @GET(OrderApiPaths.TICKET_PERSON)
    fun loadHandlerList(@Query("nodeId") nodeId: String): Call<BaseData<List<ChooseHandlerBean>>>

    /** 设置责任人: 可选的处理人(旧接口) */
    @GET(OrderApiPaths.TICKET_PERSON_TASK)
    fun loadHandlerListLegacy(@Path("taskId") nodeId: String): Call<BaseData<List<ChooseHandlerBean>>>

    /** 可选的处理人 v2 */
    @GET(OrderApiPaths.TICKET_PERSON2)
    fun loadHandlerList2(@Query("nodeId") nodeId: String): Call<BaseData<List<ChooseHandlerBean>>>

    /** 转交给其他人: 可选的处理人 */
    @GET(OrderApiPaths.TICKET_PERSON_TRANSFER)
    fun loadReassignHandlerList(@Query("nodeId") nodeId: String): Call<BaseData<List<ChooseHandlerBean>>>

    /** 协办: 可选的协同人 */
    @GET(OrderApiPaths.JOINT_PERSON)
    fun jointHandlerList(@Query("nodeId") nodeId: String?): Call<BaseData<List<ChooseHandlerBean>>>

    /** 协办: 可选的协同人(旧接口) */
    @GET(OrderApiPaths.TICKET_PERSON_TASK_JOINT_PERSON)
    fun jointHandlerListLegacy(@Path("taskId") nodeId: String?): Call<BaseData<List<ChooseHandlerBean>>>

    /** 审批人名单: 当前企业的人员 */
    @GET(OrderApiPaths.COMPANY_USER_LIST)
    fun approvalUserList(@Query("type") type: Int): Call<BaseData<List<ChooseHandlerBean>>>

    /** 督办人员 */
    @GET(OrderApiPaths.SUPERVISE_PERSON)
    fun loadSupervisePerson(@Path("taskId") taskId: String): Call<BaseData<List<ChooseHandlerBean>>>

    //endregion

    //region 工单操作

    /** 接单 */
    @POST(OrderApiPaths.ACCEPT_TASK)
    fun acceptTask(
        @Path("ticketSn") ticketSn: String,
        @Path("taskId") taskId: String
    ): Call<BaseData<FlagBean>>

    /**
     * Body variant of acceptTask: ACCEPT_TASK2 takes no path parameters, so the ticket and task
     * identifiers must be serialized into the RequestBody by the caller.
     */
    @POST(OrderApiPaths.ACCEPT_TASK2)
    fun acceptTaskByBody(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /** 开始处理 */
    @POST(OrderApiPaths.BEGIN_TASK)
    fun beginTask(
        @Path("ticketSn") ticketSn: String,
        @Path("taskId") taskId: String
    ): Call<BaseData<FlagBean>>

    /**
     * Body variant of beginTask; the request carries no path parameters, so the identifiers that
     * beginTask puts in the path have to be inside the body.
     */
    @POST(OrderApiPaths.BEGIN_TASK2)
    fun beginTaskByBody(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /** 完成 */
    @POST(OrderApiPaths.COMPLETE_TASK)
    fun completeTask(
        @Path("ticketSn") ticketSn: String,
        @Path("taskId") taskId: String,
        @Body body: RequestBody
    ): Call<BaseData<FlagBean>>

    /**
     * completeTask sends its identifiers in the path and its form in the body; this variant has
     * only the body, so the identifiers and the completion content share one payload.
     */
    @POST(OrderApiPaths.COMPLETE_TASK2)
    fun completeTaskByBody(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /** 挂起 */
    @POST(OrderApiPaths.HANG_UP_TASK)
    fun hangUp(
        @Path("ticketSn") ticketSn: String,
        @Path("taskId") taskId: String,
        @Body body: RequestBody
    ): Call<BaseData<FlagBean>>

    /**
     * Body variant of hangUp; the identifiers that hangUp puts in the path must be inside this
     * single body, along with the content hangUp sends as its body.
     */
    @POST(OrderApiPaths.HANG_UP_TASK2)
    fun hangUpByBody(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /** 解除挂起 */
    @POST(OrderApiPaths.UNHANG_TASK)
    fun hangDown(
        @Path("ticketSn") ticketSn: String,
        @Path("taskId") taskId: String
    ): Call<BaseData<FlagBean>>

    /**
     * hangDown sends no body at all, so this variant is the only unhang request whose identifiers
     * come from the RequestBody.
     */
    @POST(OrderApiPaths.UNHANG_TASK2)
    fun hangDownByBody(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /** 派单 */
    @POST(OrderApiPaths.DISPATCH_TASK)
    fun dispatchTask(
        @Path("ticketSn") ticketSn: String,
        @Path("taskId") taskId: String,
        @Body body: RequestBody
    ): Call<BaseData<FlagBean>>

    /**
     * Body variant of dispatchTask; the dispatch content and the ticket and task identifiers go
     * together in the body.
     */
    @POST(OrderApiPaths.DISPATCH_TASK2)
    fun dispatchTaskByBody(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /** 添加协同人 */
    @POST(OrderApiPaths.ADD_COPROCESSOR2)
    fun addCoprocessor(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * Path counterpart of addCoprocessor: ticketSn and taskId fill the ADD_COPROCESSOR
     * placeholders, and the body carries only the rest of the request.
     */
    @POST(OrderApiPaths.ADD_COPROCESSOR)
    fun addCoprocessorLegacy(
        @Path("ticketSn") ticketSn: String,
        @Path("taskId") taskId: String,
        @Body body: RequestBody
    ): Call<BaseData<FlagBean>>

    /** 通过/拒绝: 审核、审批 */
    @POST(OrderApiPaths.VERIFY_TASK)
    fun verifyTask(
        @Path("ticketSn") ticketSn: String,
        @Path("taskId") taskId: String,
        @Body body: RequestBody
    ): Call<BaseData<FlagBean>>

    /**
     * Body variant of verifyTask for approve or reject, posting to VERIFY_TASK2 with no path
     * parameters.
     */
    @POST(OrderApiPaths.VERIFY_TASK2)
    fun verifyTaskV22(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /** 评论 */
    @POST(OrderApiPaths.COMMENT_TASK)
    fun commentTask(
        @Path("ticketSn") ticketSn: String,
        @Body body: RequestBody
    ): Call<BaseData<FlagBean>>

    /** 评价 */
    @POST(OrderApiPaths.EVALUATE_TASK2)
    fun evaluateTask(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * Path counterpart of evaluateTask. Both identifiers fill EVALUATE_TASK placeholders, and the
     * body carries the evaluation itself.
     */
    @POST(OrderApiPaths.EVALUATE_TASK)
    fun evaluateTaskLegacy(
        @Path("ticketSn") ticketSn: String?,
        @Path("taskId") taskId: String?,
        @Body body: RequestBody
    ): Call<BaseData<FlagBean>>

    /** 回访 */
    @POST(OrderApiPaths.RETURN_VISIT_TASK)
    fun returnVisitTask(
        @Path("ticketSn") ticketSn: String,
        @Path("taskId") taskId: String,
        @Body body: RequestBody
    ): Call<BaseData<FlagBean?>>

    /**
     * Body variant of returnVisitTask. Like that method, it declares a nullable FlagBean, so a
     * success may come back without a flag object.
     */
    @POST(OrderApiPaths.RETURN_VISIT_TASK2)
    fun returnVisitTaskV2(@Body body: RequestBody): Call<BaseData<FlagBean?>>

    /** 撤销(取消流程) */
    @POST(OrderApiPaths.CANCEL_TASKS2)
    fun undo(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * Path counterpart of undo: only the ticket serial goes in the URL and no body is sent, while
     * undo needs a RequestBody.
     */
    @POST(OrderApiPaths.CANCEL_TASKS)
    fun undoLegacy(@Path("ticketSn") ticketSn: String): Call<BaseData<FlagBean>>

    /** 撤销合并: 删除协助记录 */
    @POST(OrderApiPaths.ASSISTANT_DELETE)
    fun orderChexiaoHb(@Path("assistantFlowSn") assistantFlowSn: String): Call<BaseData<FlagBean>>

    /** 转派接受/拒绝 */
    @POST(OrderApiPaths.REASSIGN_ACCEPT_OR_REJECT_TASK)
    fun acceptOrRejectOrder(@Body body: RequestBody): Call<BaseData<FlagBean>>

    //endregion

    //region 巡检

    /** 自由巡检接单 */
    @POST(OrderApiPaths.PATROL_ACCEPT_TASK)
    fun patrolAcceptTask(
        @Path("taskSn") taskSn: String,
        @Path("taskId") taskId: String,
        @Body body: RequestBody
    ): Call<BaseData<FlagBean>>

    /** 撤回受理: 取消接单 */
    @POST(OrderApiPaths.TASKS_CANCEL_RECEIVE)
    fun patrolCancelReceive(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /** 撤回指派: 取消指派 */
    @POST(OrderApiPaths.TASKS_CANCEL_ASSIGN)
    fun patrolCancelTask(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /** 自由巡检-设置责任人/派单 */
    @POST(OrderApiPaths.PATROL_DISPATCH)
    fun patrolDispatch(
        @Path("taskSn") taskSn: String,
        @Path("taskId") taskId: String,
        @Body body: RequestBody
    ): Call<BaseData<FlagBean>>

    /** 自由巡检-转交给他人 */
    @POST(OrderApiPaths.PATROL_REASSIGN)
    fun patrolDispatchRegission(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /** 任务--转交给他人 */
    @POST(OrderApiPaths.REASSIGN_TASK)
    fun patrolRegission(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /** 自由巡检-评估 */
    @POST(OrderApiPaths.PATROL_EVALUATE)
    fun patrolEvaluate(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /** 自由巡检 转派结果提交 */
    @POST(OrderApiPaths.PATROL_REASSIGN_ACCEPT_OR_REJECT)
    fun acceptOrRejectPatrol(@Body body: RequestBody): Call<BaseData<FlagBean>>

    //endregion

    //region 统计

    /** 统计数 */
    @GET(OrderApiPaths.TOTAL_REPORT)
    fun totalReport(@Query("timeType") timeType: Int): Call<BaseData<TotalReportEntity>>

    /** 类型统计 */
    @GET(OrderApiPaths.REPORT_TYPE_NUM)
    fun orderTypeRatio(@Query("timeType") timeType: Int): Call<BaseData<List<OrderTypeAverageEntity>>>

    /** 来源统计 */
    @GET(OrderApiPaths.REPORT_SOURCE_NUM)
    fun orderSourceRatio(@Query("timeType") timeType: Int): Call<BaseData<List<OrderTypeAverageEntity>>>

    /** 平均耗时 */
    @GET(OrderApiPaths.REPORT_EFFICACY)
    fun orderEfficacy(@Query("timeType") timeType: Int): Call<BaseData<List<OrderAverageTimeEntity>>>

    //endregion

    /** 集合式工单: 访客登记分页 */
    @GET(OrderApiPaths.COLLECTIVE_PAGE)
    fun loadCollectivePage(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("timeSelect") timeSelect: Int?
    ): Call<BaseData<CollectiveBean>>
}
