/*
 * Work-order ViewModel that forwards each request to one lazily created OrderRepository and hands
 * back its results in three ways. Some results come back as the repository's LiveData. Others are
 * suspend calls wrapped in ResourceFetcher.fetch(owner) or passed through launchAwaitKey. The rest
 * are driven by a trigger: a private MutableLiveData receives a posted value, and switchMap turns
 * each new value into a fresh repository request. State shared between calls is the last
 * order-details LiveData, two triggers that each feed two derived streams, and a cached order-type
 * filter, so callers must observe the derived LiveData for the triggers to take effect.
 */
package com.zendenor.base.work.order.vm

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.api.BaseWorkOrderConfig
import com.zendenor.base.work.order.entity.OrderDetailsBean
import com.zendenor.base.work.order.entity.TodoFilterEntity
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.base.work.order.vm.repository.OrderRepository
import com.lanvotor.net.ResourceFetcher
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.getResString
import kotlin.LazyThreadSafetyMode

@Suppress("unused")
class OrderVm(app: Application) : BaseViewModel(app) {
    /**
     * Delegated lazy with the default synchronized mode, so every method here shares one
     * repository instance created on first use.
     */
    private val repo by lazy { OrderRepository() }


    //工单详情
    private val _operationStatusLiveData = MutableLiveData<String>()
    /**
     * Null until fetchOrderDetailsv322 or getOrderDetails runs; each call replaces it with a new
     * LiveData, so anything observing the previous instance sees no later loads.
     */
    var orderDetails: LiveData<Resource<OrderDetailsBean>>? = null

    /**
     * Returns the same LiveData it stores in orderDetails, so the caller and later readers of the
     * field observe one source.
     */
    fun fetchOrderDetailsv322(ticketSn: String): LiveData<Resource<OrderDetailsBean>> {
        val details = repo.fetchOrderDetailsv322(ticketSn)
        orderDetails = details
        return details
    }

    /**
     * Same storing pattern as fetchOrderDetailsv322, through the repository's getOrderDetails
     * request.
     */
    fun getOrderDetails(ticketSn: String): LiveData<Resource<OrderDetailsBean>> {
        val details = repo.getOrderDetails(ticketSn)
        orderDetails = details
        return details
    }

    /**
     * Only posts the ticket number; the requests run inside operationStatusLiveData and
     * fetchOrderOperationStatusV22 once they are observed. postValue delivers on the main thread,
     * so two quick calls may collapse into the last ticket number.
     */
    fun getOrderOperationStatus(ticketSn: String) {
        _operationStatusLiveData.postValue(ticketSn)
    }

    /**
     * The repository call runs inside ResourceFetcher.fetch with the given owner, and fromNet is
     * passed through unchanged (default true).
     */
    suspend fun fetchOrderTracksv222(
        owner: LifecycleOwner,
        ticketSn: String,
        fromNet: Boolean = true,
    ) = ResourceFetcher.fetch(owner) {
        repo.fetchOrderTracksv222(ticketSn, fromNet)
    }

    suspend fun fetchOrderTracksv333(
        owner: LifecycleOwner,
        ticketSn: String,
        fromNet: Boolean = true,
    ) = ResourceFetcher.fetch(owner) {
        repo.fetchOrderTracksv333(ticketSn, fromNet)
    }

    suspend fun getOrderTracksAwait(
        owner: LifecycleOwner,
        ticketSn: String,
        fromNet: Boolean = true,
    ) = ResourceFetcher.fetch(owner) {
        repo.getOrderTracks(ticketSn, fromNet)
    }


    //操作状态
    val operationStatusLiveData = Transformations.switchMap(_operationStatusLiveData) {
        // Each newly posted ticket number switches to a new repository LiveData; switchMap stops
        // observing the previous one, so a late result for an older ticket is not delivered.
        repo.fetchOrderOperationStatus(it)
    }


    //工单操作按钮, 仅操作状态接口
    val fetchOrderOperationStatusV22 = Transformations.switchMap(_operationStatusLiveData) {
        // Shares the trigger with operationStatusLiveData, so one getOrderOperationStatus call
        // starts both requests if both streams are observed.
        repo.fetchOrderOperationStatusV22(it)
    }


    /**
     * Returns the repository result directly, with no launch wrapper.
     */
    fun acceptTask(
        ticketSn: String,
        taskId: String,
    ) = repo.acceptTask(
        ticketSn,
        taskId
    )


    //集合式工单
    suspend fun loadCollectivePage(pageNum: Int, pageSize: Int, timeSelect: Int?) =
        repo.loadCollectivePage(pageNum, pageSize, timeSelect).launchAwaitKey()

    /**
     * Holds the trigger as a Triple of node id (first), action key (second) and the isApproval
     * flag (third).
     */
    private val _loadHandlers = MutableLiveData<Triple<String, String, Boolean>>()

    //按 actionKey 加载可选的处理人
    val loadHandlers = Transformations.switchMap(_loadHandlers) {
        // Example: ("n1", "re-assigns", true) calls loadReassignsHandlers() and ignores the node
        // id; ("n1", "re-assigns", false) calls loadHandlers("n1"); any key not matched here also
        // falls back to loadHandlers.
        when (it.second) {
            "add-cooperator" -> repo.loadCooperators(it.first)
            "re-assign" -> repo.loadReassignHandlers(it.first)
            "re-assigns" -> if (it.third) repo.loadReassignsHandlers() else repo.loadHandlers(it.first)
            else -> repo.loadHandlers(it.first)
        }
    }
    /**
     * Same branching as loadHandlers on the same trigger, except both fallbacks use loadHandlers2;
     * observing both streams issues two requests per trigger.
     */
    val loadHandlers2 = Transformations.switchMap(_loadHandlers) {
        when (it.second) {
            //增加协同员
            "add-cooperator" -> repo.loadCooperators(it.first)
            //再分配
            "re-assign" -> repo.loadReassignHandlers(it.first)
            //多选指派
            "re-assigns" -> if (it.third) repo.loadReassignsHandlers() else repo.loadHandlers2(it.first)
            else -> repo.loadHandlers2(it.first)
        }
    }

    /**
     * The posted Triple feeds both loadHandlers and loadHandlers2, and only observed streams issue
     * a request.
     */
    fun loadHandlers(nodeId: String, actionKey: String, isApproval: Boolean) {
        _loadHandlers.postValue(Triple(nodeId, actionKey, isApproval))
    }


    /**
     * Runs the quick-reply template request inside ResourceFetcher.fetch bound to the given owner.
     */
    suspend fun quickReplyTemp(
        owner: LifecycleOwner,
        quickReplyKey: String,
    ) = ResourceFetcher.fetch(owner) { repo.quickReplyTemp(quickReplyKey) }


    /**
     * Forwards every filter argument by position; the optional ones default to null.
     */
    suspend fun loadOrderRecordsAwait(
        statusGroup: String, pageNum: Int, pageSize: Int,
        status: String? = null, ticketTypeId: String? = null, type: String? = null,
        startDate: String? = null, endDate: String? = null,
        startTime: String? = null, endTime: String? = null,
        createdByName: String? = null,
    ) = repo.loadOrderRecords(
        statusGroup, pageNum, pageSize,
        status, ticketTypeId, type,
        startDate, endDate,
        startTime, endTime,
        createdByName
    ).launchAwaitKey()


    /**
     * 工单列表: 按页面当前的搜索与筛选条件加载一页
     *
     * @param searchItemList 筛选条件, 键为接口参数名: status、ticketTypeId、type、startDate、endDate
     * @param state 工单分组 statusGroup
     * @param isHaveUserName 列表显示报单人时, 以 [nameTitle] 作为报单人搜索
     * @param nameTitle 搜索的报单人
     * @param sortIndex 列表接口没有排序参数, 不发送
     * @param sortType 列表接口没有排序参数, 不发送
     * @param isBusinessUnit 列表接口没有企业参数, 不发送
     */
    suspend fun loadOrderList(
        searchItemList: Map<String, String?>,
        pageNum: Int,
        pageSize: Int,
        state: String,
        sortIndex: Int? = null,
        sortType: String? = null,
        isHaveUserName: Boolean = false,
        nameTitle: String? = null,
        isBusinessUnit: Boolean = false,
    ) = loadOrderRecordsAwait(
        statusGroup = state,
        pageNum = pageNum,
        pageSize = pageSize,
        status = searchItemList["status"],
        ticketTypeId = searchItemList["ticketTypeId"],
        type = searchItemList["type"],
        startDate = searchItemList["startDate"],
        endDate = searchItemList["endDate"],
        createdByName = if (isHaveUserName) nameTitle else null,
    )


    /**
     * Caches the order-type filter. It is set only when the load returns non-null data, so after a
     * failed or empty response the next call tries again.
     */
    private var _orderTypeFilterEntity: TodoFilterEntity? = null

    /**
     * Example: type "1" gives [type filter, not-allow status filter]; null or an unknown value
     * gives the default status filter. If the type filter could not be loaded, the list holds only
     * the status entry.
     */
    suspend fun loadOrderTypeFilter(type: String? = null): List<TodoFilterEntity> =
        ArrayList<TodoFilterEntity>().apply {
            if (_orderTypeFilterEntity == null) {
                // Requests the type options only while the cache is empty, so later calls reuse
                // the first successful result.
                repo.loadOrderTypeFilter().launchAwaitKey().data?.let {
                    // Builds the entry with id 1 and the localized work-order-type title, then the
                    // option list.
                    _orderTypeFilterEntity = TodoFilterEntity(
                        1, getResString(R.string.base_work_order_work_order_type),
                        ArrayList<TodoFilterOptionEntity>().apply {
                            // Puts an "all" option with a null id first and marks it true, before
                            // the server-supplied options.
                            add(TodoFilterOptionEntity(null, getResString(R.string.all), true))
                            addAll(it)
                        }
                    )
                }
            }
            // Skipped when the cache is still null.
            _orderTypeFilterEntity?.let { this.add(it) }
            // The three status filters are read from BaseWorkOrderConfig on first use through the
            // lazy properties below.
            when (type) {
                "0" -> this.add(_orderStatusFilterEntity)
                "1" -> this.add(_orderStatusFilterEntityWwc)
                "2" -> this.add(_orderStatusFilterEntityYwc)
                else -> this.add(_orderStatusFilterEntity)
            }
        }


    //region 待办使用
    private val _orderStatusFilterEntity by lazy(LazyThreadSafetyMode.NONE) {
        // Lazy with NONE mode does no locking; once read, the config value is kept for the life of
        // this ViewModel.
        BaseWorkOrderConfig.orderStatusFilterEntity
    }
    private val _orderStatusFilterEntityWwc by lazy(LazyThreadSafetyMode.NONE) {
        // Used when loadOrderTypeFilter receives type "1".
        BaseWorkOrderConfig.orderStatusNotAllowFilterEntity
    }
    private val _orderStatusFilterEntityYwc by lazy(LazyThreadSafetyMode.NONE) {
        // Used when loadOrderTypeFilter receives type "2".
        BaseWorkOrderConfig.orderStatusTrueAllowFilterEntity
    }

    //endregion


    suspend fun fetchSupRecordListAwait(
        pageNum: Int,
        pageSize: Int,
        supStatus: Int,
        status: String? = null,
        ticketTypeId: String? = null,
    ) = repo.fetchSupRecordList(
        pageNum,
        pageSize,
        supStatus,
        status,
        ticketTypeId
    ).launchAwaitKey()


    //监督员
    fun loadSupervisePerson(taskId: String) = repo.loadSupervisePerson(taskId)

    //工单分析
    internal fun orderAnalysis(timeType: Int) = repo.orderAnalysis(timeType).launch()


    /**
     * Returns the repository result directly, like the other non-patrol actions.
     */
    fun orderChexiaoHb(ticketSn: String) = repo.orderChexiaoHb(ticketSn)

    //巡检受理工单
    fun patrolAcceptTask(taskSn: String, taskId: String) =
        repo.patrolAcceptTask(taskSn, taskId).launch()

    /**
     * Passed through launch, like the other patrol accept and cancel calls.
     */
    fun patrolCancleReceive(taskSn: String, taskId: String) =
        repo.patrolCancleReceive(taskSn, taskId).launch()

    //巡检取消任务
    fun patrolCancleTask(taskSn: String, taskId: String) =
        repo.patrolCancleTask(taskSn, taskId).launch()

    //巡检派发
    fun patrolDispatch(
        taskSn: String, taskId: String, nextUserIds: List<Int>, formDataId: Int,
    ) = repo.patrolDispatch(taskSn, taskId, nextUserIds, formDataId)

    //巡检再分配
    fun patrolDispatchRegission(
        taskSn: String, taskId: String, nextUserIds: List<Int>, formDataId: Int,
    ) = repo.patrolDispatchRegission(taskSn, taskId, nextUserIds, formDataId)

    //巡检评价
    fun patrolEvaluateTask(ticketSn: String, taskId: String, formDataId: Int) =
        repo.patrolEvaluateTask(ticketSn, taskId, formDataId)

    /**
     * Returns the repository result directly, unlike patrolAcceptTask and patrolCancleTask, which
     * go through launch.
     */
    fun patrolRegission(
        taskSn: String, taskId: String, nextUserIds: List<Int>,
        formDataId: Int,
    ) = repo.patrolRegission(taskSn, taskId, nextUserIds, formDataId)

    //审批 acceptOrRejectOrder处理中工单  acceptOrRejectPatrol 巡检工单
    fun submitOrder(applicationId: Int, formDataId: Int) =
        repo.submitOrder(applicationId.toString(), formDataId).launch()

    //审批 acceptOrRejectOrder处理中工单  acceptOrRejectPatrol 巡检工单
    fun acceptOrRejectOrder(taskSn: String, checkType: Int) =
        repo.acceptOrRejectOrder(taskSn, checkType).launch()

    /**
     * Reaches the same repository submitOrder as submitOrder, but takes the application id as a
     * String instead of converting an Int.
     */
    fun submitOrder2(applicationId: String, formDataId: Int) =
        repo.submitOrder(applicationId, formDataId).launch()

    /**
     * Passed through launch, like acceptOrRejectOrder.
     */
    fun acceptOrRejectPatrol(taskSn: String, checkType: Int) =
        repo.acceptOrRejectPatrol(taskSn, checkType).launch()


    /**
     * cache defaults to false and is passed to the repository unchanged.
     */
    fun totalReport(timeType: Int, cache: Boolean = false) =
        repo.totalReport(timeType, cache).launch()


    /**
     * This method and the task actions below return the repository result directly, with no launch
     * wrapper.
     */
    fun beginTask(ticketSn: String, taskId: String) = repo.beginTask(ticketSn, taskId)

    //撤销
    fun undo(ticketSn: String, taskId: String) = repo.undo(ticketSn, taskId)

    //加协同（添加协同员）
    fun addCoprocessor(ticketSn: String, taskId: String, nextUserIds: List<Int>, formDataId: Int) =
        repo.addCoprocessor(ticketSn, taskId, nextUserIds, formDataId)

    //取出
    fun hangDown(ticketSn: String, taskId: String) =
        repo.hangDown(ticketSn, taskId)

    //完成
    fun completeTask(ticketSn: String, taskId: String, formDataId: Int) =
        repo.completeTask(ticketSn, taskId, formDataId)

    //评价
    fun commentTask(ticketSn: String, formDataId: Int) =
        repo.commentTask(ticketSn, formDataId)

    //保留
    fun hangUp(ticketSn: String, taskId: String, formDataId: Int) =
        repo.hangUp(ticketSn, taskId, formDataId)

    //指派
    fun dispatchTask(ticketSn: String, taskId: String, nextUserIds: List<Int>, formDataId: Int) =
        repo.dispatchTask(ticketSn, taskId, nextUserIds, formDataId)

    /**
     * Forwards the ticket, task and form-data ids unchanged, as returnVisitTask and verifyTask
     * below also do.
     */
    fun evaluateTask(ticketSn: String, taskId: String, formDataId: Int) =
        repo.evaluateTask(ticketSn, taskId, formDataId)

    fun returnVisitTask(ticketSn: String, taskId: String, formDataId: Int) =
        repo.returnVisitTask(ticketSn, taskId, formDataId)

    fun verifyTask(ticketSn: String, taskId: String, formDataId: Int) =
        repo.verifyTask(ticketSn, taskId, formDataId)


}
