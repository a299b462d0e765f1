/*
 * Exposes parking and month-card operations to the UI, delegating every request to one lazily
 * created ParkingRepository. Order details by plate and month-card details by id are driven by
 * LiveData: a caller posts a key, and switchMap reruns the repository query and swaps in its
 * source. Observers of orderDetails or monthCardDetails receive nothing until the matching trigger
 * posts a key. Most other operations are suspend functions wrapped in ResourceFetcher.fetch with a
 * LifecycleOwner. A few instead return the repository result directly or hand it to the inherited
 * launch.
 */
package com.zendenor.parking.vm

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.lanvotor.net.ResourceFetcher
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.parking.bean.ApplyCarEntity
import com.zendenor.parking.bean.CardPayInfoEntity
import com.zendenor.parking.bean.ChargeInfo
import com.zendenor.parking.config.ParkingProviderHelper
import com.zendenor.parking.repository.ParkingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ParkingViewModel(
    app: Application
) : BaseViewModel(app) {

    /**
     * Created on first access, then shared by every method below.
     */
    private val repo by lazy {
        ParkingRepository()
    }

    /**
     * Holds the plate, showLoading flag and toast flag for the next order lookup; orderDetails
     * reads them as first, second and third.
     */
    private val orderQuery: MutableLiveData<Triple<String, Boolean, Boolean>> = MutableLiveData()
    /**
     * Each key posted to orderQuery makes switchMap call the repository again and drop the
     * previous source, so observers only see results for the latest plate.
     */
    val orderDetails = orderQuery.switchMap {
        repo.getOrderDetails(it.first, it.second, it.third)
    }

    private val monthCardId = MutableLiveData<String>()

    /**
     * 获取月卡申请详情
     */
    val monthCardDetails = monthCardId.switchMap {
        // Same pattern as orderDetails: each id posted through getCardDetails swaps in a fresh
        // repository source.
        repo.getCardDetails(it)
    }


    /**
     * 申请月卡
     */
    suspend fun applyCard(
        owner: LifecycleOwner,
        entity: ApplyCarEntity,
        recordId: Int
    ) = withContext(Dispatchers.Main.immediate) {
        // Unlike the other fetch wrappers, this one first switches to Dispatchers.Main.immediate,
        // so the fetch call is made on the main dispatcher.
        ResourceFetcher.fetch(owner) {
            repo.applyCard(entity, recordId)
        }
    }

    /**
     * 月卡绑定
     */
    fun cardBind(
        plate: String
    ) = repo.cardBind(plate)

    /**
     * 月卡是否去办理
     */
    fun cardCanClick(
        id: Int
    ) = repo.cardCanClick(id)

    /**
     * 月卡充值
     */
    fun cardPay(
        entity: CardPayInfoEntity,
        info: ChargeInfo
    ) = repo.cardPay(
        entity, info
    )

    /**
     * 月卡充值
     */
    suspend fun cardPayAwait(
        owner: LifecycleOwner,
        entity: CardPayInfoEntity,
        info: ChargeInfo,
        payWay: Int? = 2
    ) = ResourceFetcher.fetch(owner) {
        // payWay defaults to 2 here, while the non-suspending cardPay above calls the repository
        // without a pay way.
        repo.cardPay(entity, info, payWay)
    }

    /**
     * 轮训月卡充值状态
     */
    suspend fun cardPayStatus(
        owner: LifecycleOwner,
        outTradeNo: String, payWay: Int
    ) = ResourceFetcher.fetch(owner) {
        repo.cardPayStatus(outTradeNo, payWay)
    }

    /**
     * 月卡审核
     */
    suspend fun cardAudit(
        owner: LifecycleOwner,
        id: Int,
        auditStatus: Int,
        rejectReason: String? = null,
        version: Int,
        cardType: String? = null
    ) = ResourceFetcher.fetch(owner) {
        // rejectReason and cardType default to null, and all five values pass to the repository in
        // declaration order.
        repo.cardAudit(id, auditStatus, rejectReason, version, cardType)
    }

    /**
     * 解绑月卡
     */
    suspend fun cardUnbind(owner: LifecycleOwner, id: Int) =
        ResourceFetcher.fetch(
            owner
        ) {
            // Reduces the fetch result to a Boolean: a missing data payload and a null flag both
            // yield false.
            repo.cardUnbind(id)
        }.data?.flag ?: false

    /**
     * 根据状态获取月卡申请记录（auditStatus不传查全部）
     */
    suspend fun getCardApplyList(
        lifecycleOwner: LifecycleOwner,
        pageNum: Int,
        pageSize: Int,
        auditStatus: Int? = null,
        name: String? = null,
        phone: String? = null,
        plate: String? = null
    ) = ResourceFetcher.fetch(lifecycleOwner) {
        // Null filters pass straight through; per the doc comment, a null auditStatus queries
        // every status.
        repo.getCardApplyList(
            pageNum, pageSize, auditStatus, name, phone, plate
        )
    }

    /**
     * 获取审核列表
     */
    suspend fun getCardAuditList(
        lifecycleOwner: LifecycleOwner,
        pageNum: Int,
        pageSize: Int,
        auditStatus: Int? = null,
        name: String? = null,
        phone: String? = null,
        plate: String? = null
    ) = ResourceFetcher.fetch(lifecycleOwner) {
        repo.getCardAuditList(
            pageNum, pageSize, auditStatus, name, phone, plate
        )
    }

    /**
     * 获取已购卡包列表
     */
    suspend fun loadCardPackage(owner: LifecycleOwner) = ResourceFetcher.fetch(owner) {
        repo.loadCardPackage()
    }

    /**
     * 获取月卡充值详情
     */
    fun loadCardPayInfo(id: Int) = repo.loadCardPayInfo(id)

    fun getCardDetails(id: String) {
        // postValue delivers on the main thread later; if it is called twice before delivery, only
        // the last id is dispatched.
        monthCardId.postValue(id)
    }

    /**
     * 车牌查询
     */
    fun getOrderDetails(
        plate: String,
        showLoading: Boolean = false,
        toast: Boolean = true
    ) {
        // With the defaults, the Triple is (plate, false, true): no loading indicator, toast on.
        orderQuery.postValue(Triple(plate, showLoading, toast))
    }

    /**
     * 获取车牌订单详情
     */
    suspend fun getOrderDetails2(lifecycleOwner: LifecycleOwner, plate: String) =
        ResourceFetcher.fetch(
            lifecycleOwner
        ) {
            // Uses the same repository query as orderDetails with fixed flags, but returns one
            // fetch result instead of feeding the LiveData.
            repo.getOrderDetails(plate, false, true)
        }

    /**
     * 轮训订单状态
     */
    suspend fun getOrderStatus(lifecycleOwner: LifecycleOwner, orderNo: String) = ResourceFetcher.fetch(lifecycleOwner) {
        repo.getOrderStatus(orderNo)
    }

    /**
     * 查询停车缴费记录
     */
    suspend fun getPaymentPage(lifecycleOwner: LifecycleOwner, pageNum: Int, pageSize: Int) =
        ResourceFetcher.fetch(lifecycleOwner) {
            repo.getPaymentPage(pageNum, pageSize)
        }

    /**
     * 月卡缴费记录
     */
    suspend fun getPaymentPageV2(
        lifecycleOwner: LifecycleOwner,
        pageNum: Int,
        pageSize: Int,
        paymentType: Int,
        month: String
    ) =
        ResourceFetcher.fetch(lifecycleOwner) {
            // paymentType and month reach the repository unchanged.
            repo.getPaymentPageV2(pageNum, pageSize, paymentType, month)
        }

    /**
     * 获取停车场信息
     */
    fun loadParkInfo(parkingId: String = ParkingProviderHelper.getParkingId()) =
        launch(
            repo.loadParkInfo(parkingId)
        )

    /**
     * 通过车牌号查询
     */
    internal fun queryByPlate(plate: String) = launch(
        repo.queryByPlate(plate)
    )

    /**
     * 微信支付车辆信息
     */
    suspend fun wxPay(
        lifecycleOwner: LifecycleOwner,
        orderNo: String,
        payWay: Int? = null
    ) = ResourceFetcher.fetch(lifecycleOwner) {
        // payWay is nullable with a null default and is forwarded as is.
        repo.wxPay(orderNo, payWay)
    }

    /**
     * 微信支付车辆信息
     */
    suspend fun wxPaylIN(
        lifecycleOwner: LifecycleOwner,
        orderNo: String,
        payWay: Int? = null,
        plate: String,
        payAmount: String? = null
    ) = ResourceFetcher.fetch(lifecycleOwner) {
        // Adds the plate and an optional payAmount to the wxPay arguments.
        repo.wxPaylIN(orderNo, payWay, plate, payAmount)
    }

    /**
     *用户预请求
     */
    suspend fun applyValidation(
        owner: LifecycleOwner,
        plate: String,
        phone: String,
        name: String
    ): Boolean {
        val data =
            ResourceFetcher.fetch(owner) {
                repo.applyValidation(
                    plate, phone, name
                )
            }.data
        // Same rule as cardUnbind: validation passes only when data is present and its flag is
        // true.
        return data?.flag ?: false
    }
}
