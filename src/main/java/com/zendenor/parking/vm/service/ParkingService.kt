/*
 * Declares the Retrofit endpoints for temporary parking fees, payment history and monthly cards.
 * Each method returns an unexecuted Call whose result is wrapped in BaseData; the caller chooses
 * whether to execute or enqueue it. Most endpoints come in pairs that differ only in how arguments
 * travel: a map or RequestBody built by the caller, or typed parameters that Retrofit turns into
 * query strings or a serialized body. Map parameters use @JvmSuppressWildcards because Retrofit
 * rejects wildcard parameter types, which Kotlin would otherwise emit for Any.
 */
package com.zendenor.parking.vm.service

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.PayParameters
import com.zendenor.parking.bean.ApplyRecordBean
import com.zendenor.parking.bean.CarInfoEntity
import com.zendenor.parking.bean.CardListEntity
import com.zendenor.parking.bean.CardPayInfoEntity
import com.zendenor.parking.bean.OrderDetailsBean
import com.zendenor.parking.bean.ParkInfoEntity
import com.zendenor.parking.bean.PaymentRecordBean
import com.zendenor.parking.config.ParkingApi
import com.zendenor.parking.repository.GetOrderDetailsEntity
import com.zendenor.parking.repository.WxPayEntity
import com.zendenor.parking.repository.WxPayWithPlateEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 停车缴费与月卡的接口。同一接口的几种参数形式（map、请求体、单个参数）发往同一路径，服务端按参数名读取。
 */
interface ParkingService {

    /**
     * 按车牌查询临停订单，没有停车记录时 data 为空
     */
    @POST(ParkingApi.ORDER_DETAILS)
    fun getOrderDetails(@Body body: GetOrderDetailsEntity): Call<BaseData<OrderDetailsBean?>>

    /**
     * carNo travels as a URL query parameter with an empty POST body, unlike the overload above,
     * which serializes GetOrderDetailsEntity.
     */
    @POST(ParkingApi.ORDER_DETAILS)
    fun getOrderDetails(@Query("carNo") carNo: String): Call<BaseData<OrderDetailsBean?>>

    /**
     * 临停订单支付状态（SUCCESS、NOTPAY、CLOSED、PAYERROR…）
     */
    @GET(ParkingApi.ORDER_STATUS)
    fun getOrderStatus(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Call<BaseData<String?>>

    /**
     * Sends orderNo as the only query parameter, instead of whatever keys the caller puts in the
     * map.
     */
    @GET(ParkingApi.ORDER_STATUS)
    fun getOrderStatus(@Query("orderNo") orderNo: String): Call<BaseData<String?>>

    /**
     * 临停缴费下单，返回支付参数
     */
    @POST(ParkingApi.PAY_LINSHI)
    fun wxPay(@Body body: WxPayEntity): Call<BaseData<PayParameters>>

    /**
     * Orders by plate instead of by order number. Whether the null tradeType and payAmount fields
     * appear in the JSON depends on the converter.
     */
    @POST(ParkingApi.PAY_LINSHI)
    fun wxPay(@Body body: WxPayWithPlateEntity): Call<BaseData<PayParameters>>

    /**
     * Raw form: the caller builds both the content and the media type, and Retrofit sends it
     * unchanged.
     */
    @POST(ParkingApi.PAY_LINSHI)
    fun wxPay(@Body body: RequestBody): Call<BaseData<PayParameters>>

    /**
     * 停车场信息
     */
    @GET(ParkingApi.LOAD_PARK_INFORMATION)
    fun parkInfo(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Call<BaseData<List<ParkInfoEntity>>>

    /**
     * Same endpoint and response as parkInfo, but only parkingCode is sent.
     */
    @GET(ParkingApi.LOAD_PARK_INFORMATION)
    fun getParkInfo(@Query("parkingCode") parkingCode: String): Call<BaseData<List<ParkInfoEntity>>>

    /**
     * 移动端车场车牌查询
     */
    @GET(ParkingApi.QUERY_BY_PLATE)
    fun queryByPlate(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Call<BaseData<CarInfoEntity>>

    /**
     * Sends the plate as a query parameter. Either part of CarInfoEntity may be null when the
     * plate has no owner or no parking record.
     */
    @GET(ParkingApi.QUERY_BY_PLATE)
    fun queryByPlate(@Query("plate") plate: String): Call<BaseData<CarInfoEntity>>

    /**
     * 缴费记录
     */
    @GET(ParkingApi.PAYMENT_PAGE)
    fun getPaymentPage(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Call<BaseData<ListResponse<PaymentRecordBean>>>

    /**
     * Both paging values are required Ints, so every request carries pageNo and pageSize.
     */
    @GET(ParkingApi.PAYMENT_PAGE)
    fun getPaymentPage(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<PaymentRecordBean>>>

    /**
     * 按类型（1 临停，2 月卡）与月份查询缴费记录
     */
    @POST(ParkingApi.PAYMENT_V2_PAGE)
    fun getPaymentPageV2(@Body body: RequestBody): Call<BaseData<ListResponse<PaymentRecordBean>>>

    /**
     * All four filters go into the URL while the POST body stays empty. The RequestBody overload
     * sends whatever body the caller builds instead.
     */
    @POST(ParkingApi.PAYMENT_V2_PAGE)
    fun getPaymentPageV2(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("queryType") queryType: Int,
        @Query("queryDate") queryDate: String
    ): Call<BaseData<ListResponse<PaymentRecordBean>>>

    /**
     * 我的月卡申请记录
     */
    @POST(ParkingApi.CARD_APPLY_LIST)
    fun cardApplyList(@Body body: RequestBody): Call<BaseData<ListResponse<ApplyRecordBean>>>

    /**
     * Retrofit leaves out a null status, which is the only nullable filter. Plate, startTime and
     * endTime are always sent, even as empty values.
     */
    @POST(ParkingApi.CARD_APPLY_LIST)
    fun getCardApplyList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: Int?,
        @Query("plate") plate: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Call<BaseData<ListResponse<ApplyRecordBean>>>

    /**
     * 月卡申请审核列表
     */
    @POST(ParkingApi.CARD_AUDIT_LIST)
    fun cardAuditLis(@Body body: RequestBody): Call<BaseData<ListResponse<ApplyRecordBean>>>

    /**
     * Same parameter set as getCardApplyList, but aimed at the audit list; its RequestBody form is
     * cardAuditLis.
     */
    @POST(ParkingApi.CARD_AUDIT_LIST)
    fun getCardAuditList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: Int?,
        @Query("plate") plate: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Call<BaseData<ListResponse<ApplyRecordBean>>>

    /**
     * 月卡申请详情
     */
    @GET(ParkingApi.CARD_DETAILS)
    fun getCardDetails(@Path("id") id: String): Call<BaseData<ApplyRecordBean>>

    /**
     * 月卡申请前的校验
     */
    @POST(ParkingApi.APPLY_VALIDATION)
    fun applyValidation(@Body map: Map<String, @JvmSuppressWildcards Any?>): Call<BaseData<FlagBean>>

    /**
     * Sends a prebuilt body, while the map overload above is serialized by the converter and
     * allows null values.
     */
    @POST(ParkingApi.APPLY_VALIDATION)
    fun applyValidation(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * 月卡申请
     */
    @POST(ParkingApi.APPLY_CARD)
    fun cardApply(@Body body: RequestBody): Call<BaseData<ApplyRecordBean>>

    /**
     * 月卡审核：通过或拒绝
     */
    @POST(ParkingApi.CARD_AUDIT)
    fun cardAudit(@Body map: Map<String, @JvmSuppressWildcards Any?>): Call<BaseData<FlagBean>>

    /**
     * Raw-body form of the audit call, for callers that build the request themselves.
     */
    @POST(ParkingApi.CARD_AUDIT)
    fun cardAudit(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * 卡包：我绑定的月卡
     */
    @GET(ParkingApi.LOAD_CARD_PACKAGE)
    fun cardPackageList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Call<BaseData<List<CardListEntity>>>

    /**
     * Takes no arguments, unlike cardPackageList, which sends its map as query parameters.
     */
    @GET(ParkingApi.LOAD_CARD_PACKAGE)
    fun getCardPackage(): Call<BaseData<List<CardListEntity>>>

    /**
     * 按车牌把月卡加入卡包
     */
    @POST(ParkingApi.CARD_BIND)
    fun cardBind(@Body map: Map<String, @JvmSuppressWildcards Any?>): Call<BaseData<FlagBean>>

    /**
     * Raw-body form of cardBind; the map overload above is serialized by the converter.
     */
    @POST(ParkingApi.CARD_BIND)
    fun cardBind(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * 把月卡移出卡包
     */
    @POST(ParkingApi.CARD_UNBIND)
    fun cardUnbind(@Path("id") id: Int): Call<BaseData<FlagBean>>

    /**
     * 月卡是否可以充值（未注销）
     */
    @GET(ParkingApi.IS_CAN_CANCLE)
    fun cardCanClick(@Path("id") id: Int): Call<BaseData<FlagBean>>

    /**
     * 月卡充值信息与套餐
     */
    @GET(ParkingApi.LOAD_CARD_PAY_INFO)
    fun getCardPayInfo(@Path("id") id: Int): Call<BaseData<CardPayInfoEntity>>

    /**
     * 月卡充值下单，返回支付参数
     */
    @POST(ParkingApi.PAY)
    fun cardPay(@Body map: Map<String, @JvmSuppressWildcards Any?>): Call<BaseData<PayParameters>>

    /**
     * Raw-body form of cardPay; the map overload above is serialized by the converter.
     */
    @POST(ParkingApi.PAY)
    fun cardPay(@Body body: RequestBody): Call<BaseData<PayParameters>>

    /**
     * 月卡充值订单支付状态
     */
    @GET(ParkingApi.CARD_PAY_STATUS)
    fun cardPayStatus(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Call<BaseData<String>>

    /**
     * Both outTradeNo and retryCount are sent as query parameters on every call.
     */
    @GET(ParkingApi.CARD_PAY_STATUS)
    fun cardPayStatus(
        @Query("outTradeNo") outTradeNo: String,
        @Query("retryCount") retryCount: Int
    ): Call<BaseData<String>>
}
