/*
 * Exposes order actions and detail screens to the UI by handing each request to OrderRepo, or to
 * ApprovalBaseRepo for approval tracks, and returning the result in one of four shapes. Detail
 * loaders pass the repo call to launch and return a ViewModelLaunchObserver. Many actions pass it
 * to launchAwaitKey and reduce the Resource to a Boolean. Lifecycle-bound calls go through
 * awaitResource with a caller-supplied LifecycleOwner. Three details use a trigger MutableLiveData
 * that a switchMap turns into a repo LiveData, so a getter call must come before the matching
 * LiveData emits anything.
 */
package com.zendenor.order.vm

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.approval.vm.ApprovalBaseRepo
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.lanvotor.net.awaitResource
import com.zendenor.net.entity.Resource
import com.zendenor.order.bean.ActivityQrInfo
import com.zendenor.order.bean.ActivityQrInfo2
import com.zendenor.order.bean.AfterListBean
import com.zendenor.order.bean.ChooseOrderAddressEntity
import com.zendenor.order.bean.EvaluateSubmitEntity
import com.zendenor.order.bean.IntegralOrderDetailsEntity
import com.zendenor.order.bean.MeetingQrDetails
import com.zendenor.order.bean.MeetingRoomOrderDetailsBean
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.bean.OrderTypeBean
import com.zendenor.order.bean.ShareUrlBean

/**
 * The Application is only handed up to BaseViewModel; every request in this class goes through the
 * two lazily built repos below.
 */
class OrderViewModel(app: Application) : BaseViewModel(app) {
    /**
     * Built on the first call that needs it and then shared by every method here, so repo state,
     * if any, lives as long as this ViewModel.
     */
    private val repo by lazy { OrderRepo() }
    /**
     * Only loadDetailTrack uses this repo, so it is never created unless approval tracks are
     * loaded.
     */
    private val approvalBaseRepo by lazy { ApprovalBaseRepo() }

    /**
     * The Boolean is true only when the Resource carries data whose flag is true; null data, a
     * null flag and a false flag all give false, so callers cannot tell a failed request from a
     * refused cancel. repo.cancelOrder runs as an argument, before launchAwaitKey is entered.
     */
    suspend fun cancelOrder(
        orderNo: String, cancelReasonId: String?
    ): Boolean = launchAwaitKey(repo.cancelOrder(orderNo, cancelReasonId)).data?.flag == true

    /**
     * Same Boolean reduction as cancelOrder, but it goes to the repo's cancelOrders endpoint with
     * the same two arguments.
     */
    suspend fun cancelOrders(
        orderNo: String, cancelReasonId: String?
    ): Boolean = launchAwaitKey(repo.cancelOrders(orderNo, cancelReasonId)).data?.flag == true

    /**
     * The repo method is called when this function is called, and its return value is what launch
     * wraps into the observer handed back to the caller.
     */
    internal fun getOrderTypeList(): ViewModelLaunchObserver<List<OrderTypeBean>> =
        launch(repo.getOrderTypeList())

    /**
     * 预定订单详情
     */
    internal fun loadMealOrderDetail(orderId: String): ViewModelLaunchObserver<List<DetailAdapterInf2>> =
        launch(repo.loadMealOrderDetail(orderId))

    /**
     * 取消订单
     */
    suspend fun cancelAfterOrder(lifecycleOwner: LifecycleOwner, id: Int): Resource<FlagBean> =
        awaitResource(lifecycleOwner) { repo.cancelAfterOrder(id) }

    /**
     * 售后订单列表
     */
    suspend fun getAfterList(
        lifecycleOwner: LifecycleOwner,
        pageNum: Int,
        pageSize: Int,
        orderStatus: String? = null
    ): Resource<ListResponse<AfterListBean>> =
        awaitResource(lifecycleOwner) { repo.getAfterList(pageNum, pageSize, orderStatus) }

    /**
     * 订单列表
     */
    suspend fun getOrderList(
        lifecycleOwner: LifecycleOwner,
        pageNum: Int,
        pageSize: Int,
        orderStatus: String? = null,
        businessType: String? = null,
        key: String? = null
    ): Resource<ListResponse<OrderListBean>> =
        awaitResource(lifecycleOwner) { repo.getOrderList(pageNum, pageSize, orderStatus, businessType, key) }

    /**
     * 订单详情-商城订单
     */
    fun loadVerifyIntegralOrder(
        goodsCode: String?,
        type: Int?,
        quantity: Int?,
        chooseAddress: (ChooseOrderAddressEntity) -> Unit,
        confirm: (Context) -> Unit,
        id: String? = null
    ): ViewModelLaunchObserver<MutableList<DetailAdapterInf2>> =
        launch(repo.loadAddressOrderDetail(goodsCode, type, quantity, id, chooseAddress, confirm))

    /**
     * 订单详情-办公商城积分订单
     */
    fun loadIntegralOrderDetail(orderId: String): ViewModelLaunchObserver<Pair<IntegralOrderDetailsEntity, List<DetailAdapterInf2>>> =
        launch(repo.loadIntegralOrderDetail(orderId))


    /**
     * 订单详情-办公商城积分订单
     */
    fun loadIntegralOrderDetail2(random:String): ViewModelLaunchObserver<Pair<IntegralOrderDetailsEntity, List<DetailAdapterInf2>>> =
        launch(repo.loadIntegralOrderDetail2(random))
    /**
     * 创建积分订单
     */
    suspend fun createIntegralOrder(
        goodsCode: String?,
        type: Int?,
        quantity: Int?,
        id: String? = null,
        address: ChooseOrderAddressEntity
    ): Resource<FlagBean> =
        launchAwaitKey(repo.createIntegralOrder(goodsCode, type, quantity, id, address))

    /**
     * 办公商城确认收货
     */
    suspend fun confirmReceipt(
        orderNo: String
    ): Boolean = launchAwaitKey(repo.confirmReceipt(orderNo)).data?.flag == true

    /**
     * 办公商城确认收货
     */
    suspend fun verifyIntegralOrder(
        orderNo: String
    ): Boolean = launchAwaitKey(repo.verifyIntegralOrder(orderNo)).data?.flag == true

    /**
     * 办公商会取消
     */
    suspend fun cancelActivityOrder(
        orderNo: String, cancelReason: String
    ): Boolean = launchAwaitKey(repo.cancelActivityOrder(orderNo, cancelReason)).data?.flag == true

    /**
     * 确认收货
     */
    suspend fun shopConfirmReceipt(
        orderNo: String
    ): Boolean = launchAwaitKey(repo.shopConfirmReceipt(orderNo)).data?.flag == true

    /**
     * 加入购物车
     */
    suspend fun addCart(
        orderNo: String,
        toast: Boolean = true
    ): Resource<FlagBean> = launchAwaitKey(repo.addCart(orderNo, toast))

    /**
     * vehicleCancle
     */
    suspend fun vehicleCancleCar(
        orderNo: String
    ): Resource<FlagBean> = launchAwaitKey(repo.vehicleCancleCar(orderNo))

    /**
     * 车辆申请-撤回
     */
    suspend fun vehicleApplyWithdraw(
        orderNo: String
    ): Boolean = launchAwaitKey(repo.vehicleApplyWithdraw(orderNo)).data?.flag == true

    /**
     * 车辆申请-撤回-带原因
     */
    suspend fun vehicleApplyWithdrawV2(
        orderNo: String,
        cancelReason: String? = null
    ): Boolean = launchAwaitKey(repo.vehicleApplyWithdrawV2(orderNo, cancelReason)).data?.flag == true

    /**
     * 车辆申请-工位撤回
     */
    suspend fun CommoveMachineApplyStationWithdraw(
        orderNo: String
    ): Boolean = launchAwaitKey(repo.CommoveMachineApplyStationWithdraw(orderNo)).data?.flag == true

    /**
     * Follows the same pattern as the station withdraw above, calling the repo's plain
     * CommoveMachineApplyWithdraw instead; true only when the returned flag is true.
     */
    suspend fun CommoveMachineApplyWithdraw(
        orderNo: String
    ): Boolean = launchAwaitKey(repo.CommoveMachineApplyWithdraw(orderNo)).data?.flag == true

    /**
     * 车辆申请-会议室撤回
     */
    suspend fun vehicleApplyWorkRoomWithdraw(
        orderNo: String
    ): Boolean = launchAwaitKey(repo.vehicleApplyWorkRoomWithdraw(orderNo)).data?.flag == true

    /**
     * 移动商会详情
     */
    internal fun getMoveMobileOrderDetail(id: String): ViewModelLaunchObserver<List<DetailAdapterInf2>> =
        launch(repo.getMoveMobileOrderDetail(id))

    /**
     * 车辆申请详情
     */
    internal fun loadVehicleApplyOrderDetails(orderId: String): ViewModelLaunchObserver<List<DetailAdapterInf2>> =
        launch(repo.loadVehicleApplyOrderDetails(orderId))

    /**
     * 员工办公取消
     */
    suspend fun employeeManagementWithdraw(
        orderNo: String, reason: String
    ): Boolean = launchAwaitKey(repo.employeeManagementWithdraw(orderNo, reason)).data?.flag == true

    /**
     * 员工办公详情
     */
    fun employeeManagementOrderDetail(
        orderNo: String?, orderId: String?
    ): ViewModelLaunchObserver<List<DetailAdapterInf2>> =
        launch(repo.employeeManagementOrderDetail(orderNo, orderId))

    /**
     * Trigger for the meeting detail stream; getMeetOrderDetails is its only writer, and its value
     * is the id fed to switchMap below.
     */
    private val _meetOrderDetails = MutableLiveData<String>()
    /**
     * postValue can be called from any thread. If it is called twice before the main thread
     * delivers, only the last id reaches meetOrderDetails, so only that id is fetched.
     */
    fun getMeetOrderDetails(id: String) {
        _meetOrderDetails.postValue(id)
    }

    /**
     * Each new id makes switchMap ask the repo for a fresh LiveData and stop forwarding the
     * previous one, so a late result for an older id cannot overwrite a newer one. It must be
     * declared after _meetOrderDetails, because property initializers run top to bottom and
     * switchMap needs a non-null source.
     */
    val meetOrderDetails: LiveData<Resource<MeetingRoomOrderDetailsBean>> =
        Transformations.switchMap(_meetOrderDetails) { id ->
            repo.getMeetingOrderDetailLive(id)
        }


    /**
     * 会议订单详情
     */
    internal fun getMeetingOrderDetail(id: String): ViewModelLaunchObserver<List<DetailAdapterInf2>> =
        launch(repo.getMeetingOrderDetail(id))

    /**
     * 会议室撤回
     */
    suspend fun meetRoomWithdraw(orderNo: String, reason: String): Boolean =
        launchAwaitKey(repo.meetRoomWithdraw(orderNo, reason)).data?.flag == true

    /**
     * 删除订单
     */
    suspend fun deleteOrder(lifecycleOwner: LifecycleOwner, orderNo: String): Resource<FlagBean> =
        awaitResource(lifecycleOwner) { repo.deleteOrder(orderNo) }

    /**
     * 会议签到二维码
     */
    suspend fun getMeetingSignQrcode(
        lifecycleOwner: LifecycleOwner,
        orderNo: String,
        phone: String
    ): Resource<MeetingQrDetails> = awaitResource(lifecycleOwner) { repo.getMeetingSignQrcode(orderNo, phone) }

    /**
     * 分享二维码
     */
    suspend fun getMeetingShareUrl(
        lifecycleOwner: LifecycleOwner,
        orderNo: String
    ): Resource<ShareUrlBean> = awaitResource(lifecycleOwner) { repo.getMeetingShareUrl(orderNo) }

    /**
     * 取消会议预定
     */
    suspend fun cancelMeetingOrder(lifecycleOwner: LifecycleOwner, orderNo: String, cancelReason: String): Resource<FlagBean> =
        awaitResource(lifecycleOwner) { repo.cancelMeetingOrder(orderNo, cancelReason) }

    /**
     * 活动签到
     */
    suspend fun signActivityAttendee(lifecycleOwner: LifecycleOwner, activityId: String, mobile: String): Resource<FlagBean> =
        awaitResource(lifecycleOwner) { repo.signActivityAttendee(activityId, mobile) }

    /**
     * Holds orderNo, businessType and rand in that order; the destructuring in activityQrInfo
     * relies on the same order, so swapping fields here would send mixed-up values to the repo.
     */
    private val _activityQrInfo = MutableLiveData<Triple<String, String, String>>()
    /**
     * For example, getActivityQrInfo("A1", "T", "r") posts Triple("A1", "T", "r"), which
     * activityQrInfo passes on as getActivityQr("A1", "T", "r"). The same postValue rule as
     * getMeetOrderDetails applies when it is called in quick succession.
     */
    fun getActivityQrInfo(orderNo: String, businessType: String, rand: String) {
        _activityQrInfo.postValue(Triple(orderNo, businessType, rand))
    }

    /**
     * Emits nothing until getActivityQrInfo has posted a value and this LiveData is observed. Each
     * new Triple replaces the previous repo LiveData as the source.
     */
    val activityQrInfo: LiveData<Resource<ActivityQrInfo2>> =
        Transformations.switchMap(_activityQrInfo) { (orderNo, businessType, rand) ->
            repo.getActivityQr(orderNo, businessType, rand)
        }

    /**
     * Trigger for the activity detail stream, keyed by activity id rather than order number.
     */
    private val _activityOrderDetails = MutableLiveData<String>()
    /**
     * Posting the same id twice still counts as a new value, so the repo is asked again for a new
     * LiveData each time.
     */
    fun getActivityOrderDetails(activityId: String) {
        _activityOrderDetails.postValue(activityId)
    }

    /**
     * Declared after its trigger for the same initialization-order reason as meetOrderDetails;
     * repo results for an id that has been replaced are no longer forwarded.
     */
    val activityOrderDetails: LiveData<Resource<ActivityQrInfo>> =
        Transformations.switchMap(_activityOrderDetails) { activityId ->
            repo.getActivityOrderDetails(activityId)
        }

    /**
     * 订单支付结果
     */
    suspend fun payResult(
        lifecycleOwner: LifecycleOwner,
        orderNo: String,
        payWay: String
    ): Resource<String> = awaitResource(lifecycleOwner) { repo.payResult(orderNo, payWay) }

    /**
     * 获取取消原因列表
     */
    internal suspend fun getCancelReasonList(
    ) = launchAwaitKey(repo.getCancelReasonList())

    /**
     * 获取评论标签列表
     */
    internal suspend fun getEvaluateTag(
        businessType: String, evaluateType: String
    ) = launchAwaitKey(repo.getEvaluateTag(businessType, evaluateType))

    /**
     * 提交评论
     */
    internal suspend fun submitEvaluate(
        bean: EvaluateSubmitEntity
    ) = launchAwaitKey(repo.submitEvaluate(bean))

    /**
     * Unlike the detail loaders, this returns a single OrderListBean record for one order id
     * rather than a list of adapter rows.
     */
    fun getOrderRecord(orderId: String): ViewModelLaunchObserver<OrderListBean> =
        launch(repo.getOrderRecord(orderId))

    /**
     * The only caller of approvalBaseRepo: flowSn goes straight to loadDetailTrack, and the result
     * is wrapped by launch like the other detail loaders.
     */
    fun loadDetailTrack(
        flowSn: String
    ): ViewModelLaunchObserver<List<DetailTrackEntity>> =
        launch(approvalBaseRepo.loadDetailTrack(flowSn))

    /** 办公用品申领详情 */
    internal fun loadSuppliesApplyOrderDetail(id: String): ViewModelLaunchObserver<List<DetailAdapterInf2>> =
        launch(repo.loadSuppliesApplyOrderDetail(id))

    /** 工位申请详情 */
    internal fun loadWorkStationApplyOrderDetail(orderId: String): ViewModelLaunchObserver<List<DetailAdapterInf2>> =
        launch(repo.loadWorkStationApplyOrderDetail(orderId))

    /** 停车场申请详情 */
    internal fun loadParkingSpaceApplyOrderDetail(orderId: String): ViewModelLaunchObserver<List<DetailAdapterInf2>> =
        launch(repo.loadParkingSpaceApplyOrderDetail(orderId))

    /** 办公室申请详情 */
    fun loadOfficeRoomApplyDetail(orderId: String): ViewModelLaunchObserver<List<DetailAdapterInf2>> =
        launch(repo.loadOfficeRoomApplyDetail(orderId))
}
