/*
 * Wraps order-related server calls (cancel, withdraw, confirm, evaluate, list, detail, QR and
 * share links) so that each public method hands a lambda over OrderService or BaseOrderService to
 * requestBaseByFlow or requestBase and returns a Flow or LiveData of Resource. Detail loaders pass
 * the response entity through mapDetail to turn it into DetailAdapterInf2 rows only when data is
 * present. The mobile-move and vehicle detail loaders run a second stage: after a successful
 * detail response, loadEvaluateAndTrack fetches the evaluation and the approval track, and a
 * collector writes both into the detail bean before converting it. The approval repository is
 * created lazily once and shared between that second stage and approvalRepo().
 */
package com.zendenor.order.vm

import androidx.lifecycle.LiveData
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.approval.vm.ApprovalBaseRepo
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.net.requestBase
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.order.base.config.BaseOrderService
import com.zendenor.order.base.entity.EvaluateDetailBean
import com.zendenor.order.base.entity.MoveMobileOrderDetailBean
import com.zendenor.order.base.entity.toAdapterEntity
import com.zendenor.order.bean.ActivityQrInfo
import com.zendenor.order.bean.ActivityQrInfo2
import com.zendenor.order.bean.AfterListBean
import com.zendenor.order.bean.CancelReasonBean
import com.zendenor.order.bean.ChooseOrderAddressEntity
import com.zendenor.order.bean.EvaluateSubmitEntity
import com.zendenor.order.bean.EvaluateTagBean
import com.zendenor.order.bean.IntegralOrderDetailsEntity
import com.zendenor.order.bean.MeetingQrDetails
import com.zendenor.order.bean.MeetingRoomOrderDetailsBean
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.bean.OrderTypeBean
import com.zendenor.order.bean.ShareUrlBean
import com.zendenor.order.bean.toAdapterEntity
import com.zendenor.order.bean.toAdapterEntity2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import com.lanvotor.net.RequestBuilder
import retrofit2.Call

class OrderRepo {

    /**
     * Built on first access only; the same instance serves approvalRepo() callers and the track
     * request inside loadEvaluateAndTrack.
     */
    private val approvalBaseRepo by lazy { ApprovalRepoFactory() }

    /** 审批轨迹所用的仓库 */
    fun approvalRepo(): ApprovalBaseRepo = approvalBaseRepo

    /**
     * Shortcut for the many endpoints that answer with a FlagBean; builder defaults to null so
     * callers without extra request configuration can omit it.
     */
    private fun flagRequest(
        call: suspend OrderService.() -> Call<BaseData<FlagBean>>,
        builder: (RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>.() -> Unit)? = null
    ): Flow<Resource<FlagBean>> = requestBaseByFlow(OrderService::class.java, call, builder)

    /**
     * 评价详情和审批轨迹，两者都是可选的：失败时对应项为 null
     */
    private fun loadEvaluateAndTrack(orderNo: String?, flowSn: String?): Flow<Resource<Pair<EvaluateDetailBean?, List<DetailTrackEntity>?>>> = flow {
        // Stays null when orderNo is null or blank, or when the evaluation flow never yields a
        // complete resource.
        var evaluate: EvaluateDetailBean? = null
        if (!orderNo.isNullOrBlank()) {
            // Error toasts are switched off because a missing evaluation must not disturb the
            // detail page; this collect finishes before the track request below starts, so the two
            // requests run one after the other.
            requestBaseByFlow(OrderService::class.java, { getEvaluateDetail(orderNo) }) {
                showErrorToast = false
            }.collect { if (it.complete) evaluate = it.data }
        }
        // Same rule as the evaluation: null when flowSn is null or blank or no complete resource
        // arrives.
        var tracks: List<DetailTrackEntity>? = null
        if (!flowSn.isNullOrBlank()) {
            approvalBaseRepo.loadDetailTrack(flowSn).collect { if (it.complete) tracks = it.data }
        }
        // Emitted as success even when one or both lookups produced nothing, so the caller always
        // receives one pair with possibly null members.
        emit(Resource.success(Pair(evaluate, tracks)))
    }

    /**
     * Routes through the private cancelOrder helper, which chooses the shop or the regular cancel
     * endpoint at request time.
     */
    fun cancelOrder(orderNo: String, cancelReasonId: String?): Flow<Resource<FlagBean>> =
        flagRequest({ cancelOrder(this, orderNo, cancelReasonId) }, CancelWithdrawConfig)

    /**
     * Unlike cancelOrder, this always calls the regular cancelOrders endpoint with no shop-mode
     * check.
     */
    fun cancelOrders(orderNo: String, cancelReasonId: String?): Flow<Resource<FlagBean>> =
        flagRequest({ cancelOrders(this, orderNo, cancelReasonId) }, CancelWithdrawConfig)

    /**
     * Error toast suppressed; the type list is fetched silently.
     */
    fun getOrderTypeList(): Flow<Resource<List<OrderTypeBean>>> =
        requestBaseByFlow(OrderService::class.java, { getOrderTypeList() }) { showErrorToast = false }

    fun getCancelReasonList(): Flow<Resource<List<CancelReasonBean>>> =
        requestBaseByFlow(OrderService::class.java, { getCancelReasonList() }) { showErrorToast = false }

    /**
     * The meal detail entity becomes adapter rows only when the response carries data; otherwise
     * the resource is forwarded with null data.
     */
    fun loadMealOrderDetail(orderId: String): Flow<Resource<List<DetailAdapterInf2>>> =
        requestBaseByFlow(OrderService::class.java, { loadMealOrderDetail(orderId) }).mapDetail { it.toAdapterEntity() }

    /**
     * Returns LiveData instead of Flow, so it is observed with a lifecycle owner rather than
     * collected.
     */
    fun cancelAfterOrder(id: Int): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, { cancelAfterOrder(id) }, CancelWithdrawConfig)

    fun getAfterList(pageNum: Int, pageSize: Int, orderStatus: String?): LiveData<Resource<ListResponse<AfterListBean>>> =
        requestBase(OrderService::class.java, { getAfterList(pageNum, pageSize, orderStatus) })

    fun getOrderList(
        pageNum: Int, pageSize: Int, orderStatus: String?, businessType: String?, key: String?
    ): LiveData<Resource<ListResponse<OrderListBean>>> =
        requestBase(OrderService::class.java, { getOrderList(pageNum, pageSize, orderStatus, businessType, key) }) {
            // Runs the order-record mapper on each list item together with the flag and returns
            // the same page object; a null list passes through unchanged.
            transform = { page, flag ->
                page.list?.forEach { OrderRecordRequestConfig.OrderRecordMapper()(it, flag) }
                page
            }
        }

    /**
     * A null goodsCode is sent as an empty string; the two callbacks are handed to the adapter
     * conversion so rows can trigger address choice and confirmation.
     */
    fun loadAddressOrderDetail(
        goodsCode: String?, type: Int?, quantity: Int?, id: String?,
        chooseAddress: (ChooseOrderAddressEntity) -> Unit, confirm: (android.content.Context) -> Unit
    ): Flow<Resource<MutableList<DetailAdapterInf2>>> =
        requestBaseByFlow(OrderService::class.java, LoadVerifyIntegralOrder(goodsCode ?: "", type, quantity, id), VerifyIntegralRequestConfigurator)
            .mapDetail { it.toAdapterEntity(chooseAddress, type, confirm) }

    fun loadIntegralOrderDetail(orderId: String): Flow<Resource<Pair<IntegralOrderDetailsEntity, List<DetailAdapterInf2>>>> =
        requestBaseByFlow(OrderService::class.java, { loadIntegralOrderDetail(orderId) }).mapDetail { it.toAdapterEntity() }

    fun loadIntegralOrderDetail2(random: String): Flow<Resource<Pair<IntegralOrderDetailsEntity, List<DetailAdapterInf2>>>> =
        requestBaseByFlow(OrderService::class.java, { loadIntegralOrderDetail2(random) }).mapDetail { it.toAdapterEntity2() }

    fun createIntegralOrder(
        goodsCode: String?, type: Int?, quantity: Int?, id: String?, address: ChooseOrderAddressEntity
    ): Flow<Resource<FlagBean>> = flagRequest({
        // deliveryWay is 2 when the address type is PICK_UP, 1 for any other type and null when
        // the type itself is null, e.g. a delivery address with a set type sends 1.
        createIntegralOrder(
            BodyBuilder.build(
                "goodsCode" to goodsCode, "type" to type, "quantity" to quantity, "id" to id,
                "deliveryWay" to address.type?.let { if (it == ChooseOrderAddressEntity.ShowType.PICK_UP) 2 else 1 },
                "receiptAddress" to address.address, "receiptMobile" to address.phone, "receiptName" to address.name
            )
        )
    })

    fun confirmReceipt(orderNo: String): Flow<Resource<FlagBean>> = flagRequest({ confirmReceipt(orderNo) })

    fun verifyIntegralOrder(orderNo: String): Flow<Resource<FlagBean>> = flagRequest({ verifyIntegralOrder(orderNo) })

    fun cancelActivityOrder(orderNo: String, cancelReason: String): Flow<Resource<FlagBean>> =
        flagRequest({ cancelActivityOrder(BodyBuilder.build("orderNo" to orderNo, "cancelReason" to cancelReason)) }, CancelWithdrawConfig)

    fun shopConfirmReceipt(orderNo: String): Flow<Resource<FlagBean>> = flagRequest({ shopConfirmReceipt(this, orderNo) })

    /**
     * The toast flag is forwarded to the request configurator, so callers decide whether the
     * result is announced.
     */
    fun addCart(orderNo: String, toast: Boolean): Flow<Resource<FlagBean>> =
        flagRequest(AddCartLambda(orderNo), FlagRequestConfigurator(toast))

    fun vehicleCancleCar(orderNo: String): Flow<Resource<FlagBean>> = flagRequest({ vehicleCancleCar(orderNo) }, CancelWithdrawConfig)

    fun vehicleApplyWithdraw(orderNo: String): Flow<Resource<FlagBean>> = flagRequest({ vehicleApplyWithdraw(orderNo) }, WithdrawRequestConfig)

    /**
     * A null cancel reason is sent as an empty string.
     */
    fun vehicleApplyWithdrawV2(orderNo: String, cancelReason: String?): Flow<Resource<FlagBean>> =
        flagRequest({ VehicleApplyWithdrawCall(orderNo, cancelReason ?: "")(this) }, CancelOrderRequest)

    fun CommoveMachineApplyStationWithdraw(orderNo: String): Flow<Resource<FlagBean>> =
        flagRequest({ commoveMachineApplyStationWithdraw(orderNo) }, WithdrawRequestConfig)

    fun CommoveMachineApplyWithdraw(orderNo: String): Flow<Resource<FlagBean>> =
        flagRequest({ commoveMachineApplyWithdraw(orderNo) }, WithdrawRequestConfig)

    fun vehicleApplyWorkRoomWithdraw(orderNo: String): Flow<Resource<FlagBean>> =
        flagRequest({ vehicleApplyWorkRoomWithdraw(orderNo) }, WithdrawRequestConfig)

    /**
     * The inner flow emits Resource values of different type arguments, so it is built as
     * Flow<Any?> and cast at the end under the unchecked-cast suppression.
     */
    @Suppress("UNCHECKED_CAST")
    fun getMoveMobileOrderDetail(id: String): Flow<Resource<List<DetailAdapterInf2>>> = flow<Any?> {
        // Each detail resource is examined as it arrives; only a successful one with data starts
        // the evaluation and track stage.
        requestBaseByFlow(BaseOrderService::class.java, { getMoveMobileOrderDetail(this, id) }).collect { res ->
            if (res.success && res.data != null) {
                // DetailCollector receives this outer collector and the original resource, so its
                // output is emitted from this flow with the detail request's state.
                loadEvaluateAndTrack(res.data?.orderNo, res.data?.flowSn).collect(DetailCollector(res.data, this, res))
            } else {
                // Failed or empty responses, including intermediate ones, are forwarded with null
                // data and no second stage.
                emit(res.convert<List<DetailAdapterInf2>>(null))
            }
        }
    } as Flow<Resource<List<DetailAdapterInf2>>>

    @Suppress("UNCHECKED_CAST")
    fun loadVehicleApplyOrderDetails(orderId: String): Flow<Resource<List<DetailAdapterInf2>>> = flow<Any?> {
        // Same two-stage pattern as getMoveMobileOrderDetail, with the vehicle detail call and its
        // own collector.
        requestBaseByFlow(OrderService::class.java, VehicleOrderDetailsLambda(orderId)).collect { res ->
            if (res.success && res.data != null) {
                loadEvaluateAndTrack(res.data?.orderNo, res.data?.flowSn).collect(VehicleOrderDetailsCollector(res.data, this, res))
            } else {
                emit(res.convert<List<DetailAdapterInf2>>(null))
            }
        }
    } as Flow<Resource<List<DetailAdapterInf2>>>

    fun employeeManagementWithdraw(orderNo: String, reason: String): Flow<Resource<FlagBean>> =
        flagRequest({ employeeManagementWithdraw(BodyBuilder.build("orderNo" to orderNo, "cancelReason" to reason)) }, WithdrawRequestConfig)

    /**
     * orderNo takes precedence over orderId; when both are null an empty string is sent.
     * EmployeeDetailTransform receives the request flow and this repository to build the flow
     * body.
     */
    fun employeeManagementOrderDetail(orderNo: String?, orderId: String?): Flow<Resource<List<DetailAdapterInf2>>> =
        flow(
            EmployeeDetailTransform(
                requestBaseByFlow(OrderService::class.java, { EmployeeOrderDetailCall(orderNo ?: orderId ?: "")(this) }, EmployeeOrderDetailConfig),
                this
            )
        )

    /**
     * LiveData form of the meeting detail, delivering the raw bean rather than adapter rows as
     * getMeetingOrderDetail does.
     */
    fun getMeetingOrderDetailLive(id: String): LiveData<Resource<MeetingRoomOrderDetailsBean>> =
        requestBase(OrderService::class.java, MeetingOrderDetailLambda(id), MeetingOrderDetailRequest)

    fun getMeetingOrderDetail(id: String): Flow<Resource<List<DetailAdapterInf2>>> =
        requestBaseByFlow(OrderService::class.java, MeetingOrderDetailFetch(id), MeetingDetailRequestConfigurator)
            .mapDetail { it.toAdapterEntity() }

    fun meetRoomWithdraw(orderNo: String, reason: String): Flow<Resource<FlagBean>> =
        flagRequest({ meetRoomWithdraw(BodyBuilder.build("orderNo" to orderNo, "cancelReason" to reason)) }, WithdrawRequestConfig)

    fun deleteOrder(orderNo: String): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, { DeleteOrderCall(orderNo)(this) })

    fun getMeetingSignQrcode(orderNo: String, phone: String): LiveData<Resource<MeetingQrDetails>> =
        requestBase(OrderService::class.java, { getMeetingSignQrcode(this, orderNo, phone) })

    fun getMeetingShareUrl(orderNo: String): LiveData<Resource<ShareUrlBean>> =
        requestBase(OrderService::class.java, { getMeetingShareUrl(orderNo) })

    fun cancelMeetingOrder(orderNo: String, cancelReason: String): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, {
            cancelMeetingOrder(BodyBuilder.build("orderNo" to orderNo, "cancelReason" to cancelReason))
        }, CancelWithdrawConfig)

    fun signActivityAttendee(activityId: String, mobile: String): LiveData<Resource<FlagBean>> =
        requestBase(OrderService::class.java, { signActivityAttendee(this, activityId, mobile) })

    fun getActivityQr(orderNo: String, businessType: String, rand: String): LiveData<Resource<ActivityQrInfo2>> =
        requestBase(OrderService::class.java, { QrActivityInfoCall(orderNo, businessType, rand)(this) })

    fun getActivityOrderDetails(activityId: String): LiveData<Resource<ActivityQrInfo>> =
        requestBase(OrderService::class.java, { getActivityOrderDetails(activityId) })

    /**
     * Error toast suppressed so the caller can handle a failed payment check itself.
     */
    fun payResult(orderNo: String, payWay: String): LiveData<Resource<String>> =
        requestBase(OrderService::class.java, { payResult(this, orderNo, payWay) }) { showErrorToast = false }

    /**
     * Loading indicator disabled for the tag request.
     */
    fun getEvaluateTag(businessType: String, evaluateType: String): Flow<Resource<List<EvaluateTagBean>>> =
        requestBaseByFlow(OrderService::class.java, { getEvaluateTag(businessType, evaluateType) }) { showLoading = false }

    fun submitEvaluate(bean: EvaluateSubmitEntity): Flow<Resource<FlagBean>> = flagRequest({ submitEvaluate(bean) })

    /**
     * Uses the same OrderRecordRequestConfig object that supplies the mapper applied to list items
     * in getOrderList.
     */
    fun getOrderRecord(orderId: String): Flow<Resource<OrderListBean>> =
        requestBaseByFlow(OrderService::class.java, { getOrderRecord(orderId) }, OrderRecordRequestConfig)

    fun loadSuppliesApplyOrderDetail(id: String): Flow<Resource<List<DetailAdapterInf2>>> =
        requestBaseByFlow(OrderService::class.java, { loadSuppliesApplyOrderDetail(id) }).mapDetail { it.toAdapterEntity() }

    fun loadWorkStationApplyOrderDetail(orderId: String): Flow<Resource<List<DetailAdapterInf2>>> =
        requestBaseByFlow(OrderService::class.java, WorkStationDetailFetch(orderId)).mapDetail { it.toAdapterEntity() }

    fun loadParkingSpaceApplyOrderDetail(orderId: String): Flow<Resource<List<DetailAdapterInf2>>> =
        requestBaseByFlow(OrderService::class.java, { loadParkingSpaceApplyOrderDetail(orderId) }).mapDetail { it.toAdapterEntity() }

    fun loadOfficeRoomApplyDetail(orderId: String): Flow<Resource<List<DetailAdapterInf2>>> =
        requestBaseByFlow(OrderService::class.java, { loadOfficeRoomApplyDetail(orderId) }).mapDetail { it.toAdapterEntity() }

    /** 详情实体在成功时转换为列表项，其他状态原样转发 */
    private fun <T, R> Flow<Resource<T>>.mapDetail(transform: suspend (T) -> R): Flow<Resource<R>> = flow {
        // Every upstream resource is re-emitted, so loading and error states still reach the
        // collector.
        collect { res ->
            val data = res.data
            // transform runs only for non-null data; a resource whose data is null, e.g. while
            // loading, is converted with null.
            emit(res.convert(if (data != null) transform(data) else null))
        }
    }

    /**
     * orderNo from the public method becomes meetingId and phone becomes signCode on the service
     * call.
     */
    private fun getMeetingSignQrcode(service: OrderService, meetingId: String, signCode: String): Call<BaseData<MeetingQrDetails>> {
        return service.getMeetingSignQrcode(meetingId = meetingId, signCode = signCode)
    }

    /**
     * The public payWay argument is sent as the service's payMethod parameter.
     */
    private fun payResult(service: OrderService, orderNo: String, payMethod: String): Call<BaseData<String>> {
        return service.payResult(orderNo = orderNo, payMethod = payMethod)
    }

    /**
     * 取消订单
     */
    private fun cancelOrder(service: OrderService, orderNo: String?, cancelReasonId: String?): Call<BaseData<FlagBean>> {
        // The body is built once and sent to whichever endpoint the mode check selects.
        val buildBody = BodyBuilder.build("orderNo" to orderNo, "cancelReasonId" to cancelReasonId)
        // 商城模式走商城的取消接口
        return if (IBaseHelper.isShopMode()) {
            service.cancelShopOrder(body = buildBody)
        } else {
            service.cancelOrders(body = buildBody)
        }
    }

    /**
     * 移动订单详情
     */
    private fun getMoveMobileOrderDetail(service: BaseOrderService, orderNo: String): Call<BaseData<MoveMobileOrderDetailBean>> {
        // The id from the public getMoveMobileOrderDetail arrives here as orderNo and is sent as
        // the service's id parameter.
        return service.loadMovePhoneOrderDetail(id = orderNo)
    }

    /**
     * 订单收货确认
     */
    private fun shopConfirmReceipt(service: OrderService, orderNo: String): Call<BaseData<FlagBean>> {
        return service.shopConfirmReceipt(orderNo = orderNo)
    }

    /**
     * 取消订单
     */
    private fun cancelOrders(service: OrderService, orderNo: String?, cancelReasonId: String?): Call<BaseData<FlagBean>> {
        // Sends the same body shape as cancelOrder but never consults shop mode.
        return service.cancelOrders(body = BodyBuilder.build("orderNo" to orderNo, "cancelReasonId" to cancelReasonId))
    }

    /**
     * 活动签到
     */
    private fun signActivityAttendee(service: OrderService, activityId: String, mobile: String): Call<BaseData<FlagBean>> {
        // Activity id and mobile number go into a JSON body rather than query parameters.
        return service.signActivityAttendee(body = BodyBuilder.build("activityId" to activityId, "mobile" to mobile))
    }

    /**
     * 请求完成后把评价详情和轨迹列表写入订单详情，再转换后下发
     */
    class DetailCollector(
        private val bean: MoveMobileOrderDetailBean?,
        private val collector: FlowCollector<Any?>,
        private val source: Resource<*>
    ) : FlowCollector<Any?> {

        /**
         * Resources that are not complete are ignored, so at most one converted detail is emitted
         * per complete pair.
         */
        override suspend fun emit(value: Any?) {
            // A value that is not a Resource makes this cast throw a ClassCastException.
            val resource = value as Resource<*>
            if (resource.complete) {
                // The pair's first slot holds the evaluation and the second the track list,
                // matching the order built in loadEvaluateAndTrack.
                val evaluateDetail = (resource.data as Pair<*, *>?)?.first as EvaluateDetailBean?
                @Suppress("UNCHECKED_CAST")
                val trackList = resource.data?.second as List<DetailTrackEntity>?
                bean?.trackList = trackList
                bean?.evaluateDetail = evaluateDetail
                // The result takes its state from the original detail response, not from the
                // evaluation and track resource.
                collector.emit(convert(source, bean?.toAdapterEntity()))
            }
        }
    }
}
