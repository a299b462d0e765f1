/*
 * Declares the Retrofit interface for the order module. Each method returns an unexecuted Call
 * wrapping BaseData, so nothing is sent until the caller executes or enqueues it. Paths come from
 * OrderApi, and parameters bind through @Query, @Path or @Body. Reads use GET, and every POST, PUT
 * and DELETE method here returns FlagBean.
 */
package com.zendenor.order.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.order.base.entity.EvaluateDetailBean
import com.zendenor.order.bean.ActivityQrInfo
import com.zendenor.order.bean.ActivityQrInfo2
import com.zendenor.order.bean.AfterListBean
import com.zendenor.order.bean.CancelReasonBean
import com.zendenor.order.bean.EmployeeManagementOrderDetailEntity
import com.zendenor.order.bean.EvaluateSubmitEntity
import com.zendenor.order.bean.EvaluateTagBean
import com.zendenor.order.bean.IntegralOrderDetailsEntity
import com.zendenor.order.bean.MealOrderDetailEntity
import com.zendenor.order.bean.MeetingQrDetails
import com.zendenor.order.bean.MeetingRoomOrderDetailsBean
import com.zendenor.order.bean.OfficeRoomApplyDetailEntity
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.bean.OrderTypeBean
import com.zendenor.order.bean.ParkingSpaceApplyOrderDetailEntity
import com.zendenor.order.bean.ShareUrlBean
import com.zendenor.order.bean.SuppliesApplyOrderDetailEntity
import com.zendenor.order.bean.VehicleOrderDetailsBean
import com.zendenor.order.bean.VerifyIntegralOrderEntity
import com.zendenor.order.bean.WorkStationOrderDetailBean
import com.zendenor.order.config.OrderApi
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 订单模块的接口
 */
interface OrderService {

    /**
     * pageNum and pageSize choose the page. The nullable filters are dropped from the URL when
     * null, and the keyword is sent under the query name key.
     */
    @GET(OrderApi.ORDER_LIST)
    fun getOrderList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("orderStatus") orderStatus: String?,
        @Query("businessType") businessType: String?,
        @Query("key") key: String?
    ): Call<BaseData<ListResponse<OrderListBean>>>

    /**
     * Returns a single OrderListBean, the same type as one list item.
     */
    @GET(OrderApi.ORDER_RECORD)
    fun getOrderRecord(@Path("orderId") orderId: String): Call<BaseData<OrderListBean>>

    @GET(OrderApi.ORDER_TYPE_LIST)
    fun getOrderTypeList(): Call<BaseData<List<OrderTypeBean>>>

    /**
     * Takes a prebuilt RequestBody, so the caller chooses its encoding and fields.
     */
    @POST(OrderApi.CANCEL_ORDERS)
    fun cancelOrders(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * Same body style as cancelOrders, sent to the shop backend.
     */
    @POST(OrderApi.CANCEL_SHOP_ORDER)
    fun cancelShopOrder(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @GET(OrderApi.CANCEL_REASON_LIST)
    fun getCancelReasonList(): Call<BaseData<List<CancelReasonBean>>>

    /**
     * Uses DELETE with the order number, not the id, in the path.
     */
    @DELETE(OrderApi.DELETE_ORDER)
    fun deleteOrder(@Path("orderNo") orderNo: String): Call<BaseData<FlagBean>>

    /**
     * Both query values are required, and the result comes back as a plain String.
     */
    @GET(OrderApi.PAY_RESULT)
    fun payResult(@Query("orderNo") orderNo: String, @Query("payMethod") payMethod: String): Call<BaseData<String>>

    /**
     * A null orderStatus is left out of the URL.
     */
    @GET(OrderApi.AFTER_LIST)
    fun getAfterList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("orderStatus") orderStatus: String?
    ): Call<BaseData<ListResponse<AfterListBean>>>

    /**
     * The id is an Int here, unlike the String identifiers elsewhere.
     */
    @PUT(OrderApi.CANCEL_AFTER)
    fun cancelAfterOrder(@Path("id") id: Int): Call<BaseData<FlagBean>>

    @GET(OrderApi.EVALUATE_TAG)
    fun getEvaluateTag(
        @Query("businessType") businessType: String,
        @Query("evaluateType") evaluateType: String
    ): Call<BaseData<List<EvaluateTagBean>>>

    /**
     * The entity is serialized by the configured Retrofit converter, not sent as a prebuilt
     * RequestBody.
     */
    @POST(OrderApi.SUBMIT_EVALUATE)
    fun submitEvaluate(@Body bean: EvaluateSubmitEntity): Call<BaseData<FlagBean>>

    @GET(OrderApi.EVALUATE_DETAIL)
    fun getEvaluateDetail(@Path("orderNo") orderNo: String): Call<BaseData<EvaluateDetailBean>>

    /**
     * PUT with only the order number in the path; there is no body.
     */
    @PUT(OrderApi.SHOP_CONFIRM_RECEIPT)
    fun shopConfirmReceipt(@Path("orderNo") orderNo: String): Call<BaseData<FlagBean>>

    @POST(OrderApi.ADD_CART)
    fun addCart(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * Same signature as addCart, against the cart-mock path.
     */
    @POST(OrderApi.ADD_CART_MOCK)
    fun addCartMock(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * The v1 detail is keyed by order number.
     */
    @GET(OrderApi.MEETING_ORDER_DETAIL)
    fun meetingOrderDetail(@Path("orderNo") orderNo: String): Call<BaseData<MeetingRoomOrderDetailsBean>>

    /**
     * Same result type as meetingOrderDetail but keyed by order id.
     */
    @GET(OrderApi.MEETING_ORDER_DETAIL2)
    fun getMeetingOrderDetail2(@Path("orderId") orderId: String): Call<BaseData<MeetingRoomOrderDetailsBean>>

    /**
     * Both query values are non-null and required.
     */
    @GET(OrderApi.MEETING_SIGN_QRCODE)
    fun getMeetingSignQrcode(
        @Query("meetingId") meetingId: String,
        @Query("signCode") signCode: String
    ): Call<BaseData<MeetingQrDetails>>

    @GET(OrderApi.MEETING_SHARE_URL)
    fun getMeetingShareUrl(@Path("orderNo") orderNo: String): Call<BaseData<ShareUrlBean>>

    @POST(OrderApi.MEETING_CANCEL)
    fun cancelMeetingOrder(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * The withdraw posts a body rather than a path identifier.
     */
    @POST(OrderApi.MEETING_WITHDRAW)
    fun meetRoomWithdraw(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @POST(OrderApi.ACTIVITY_SIGN)
    fun signActivityAttendee(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * Returns ActivityQrInfo2, a different type from getActivityOrderDetails. All three query
     * values are required.
     */
    @GET(OrderApi.ACTIVITY_QR_INFO)
    fun getQrActivityInfo(
        @Query("orderNo") orderNo: String,
        @Query("businessType") businessType: String,
        @Query("rand") rand: String
    ): Call<BaseData<ActivityQrInfo2>>

    /**
     * Returns ActivityQrInfo, keyed by activity id.
     */
    @GET(OrderApi.ACTIVITY_ORDER_DETAILS)
    fun getActivityOrderDetails(@Path("activityId") activityId: String): Call<BaseData<ActivityQrInfo>>

    @POST(OrderApi.ACTIVITY_CANCEL)
    fun cancelActivityOrder(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @GET(OrderApi.MEAL_ORDER_DETAIL)
    fun loadMealOrderDetail(@Path("orderId") orderId: String): Call<BaseData<MealOrderDetailEntity>>

    @GET(OrderApi.INTEGRAL_ORDER_DETAIL)
    fun loadIntegralOrderDetail(@Path("orderId") orderId: String): Call<BaseData<IntegralOrderDetailsEntity>>

    /**
     * Same result type as loadIntegralOrderDetail, looked up by a random value instead of the
     * order id.
     */
    @GET(OrderApi.INTEGRAL_ORDER_DETAIL_RANDOM)
    fun loadIntegralOrderDetail2(@Path("random") random: String): Call<BaseData<IntegralOrderDetailsEntity>>

    @PUT(OrderApi.INTEGRAL_VERIFY)
    fun verifyIntegralOrder(@Path("orderNo") orderNo: String): Call<BaseData<FlagBean>>

    /**
     * PUT with the order number in the path.
     */
    @PUT(OrderApi.INTEGRAL_CONFIRM_RECEIPT)
    fun confirmReceipt(@Path("orderNo") orderNo: String): Call<BaseData<FlagBean>>

    /**
     * All four query values are nullable and are dropped from the URL when null.
     */
    @GET(OrderApi.INTEGRAL_ORDER_CONFIRM)
    fun loadVerifyIntegralOrder(
        @Query("goodsCode") goodsCode: String?,
        @Query("type") type: Int?,
        @Query("quantity") quantity: Int?,
        @Query("id") id: String?
    ): Call<BaseData<VerifyIntegralOrderEntity>>

    /**
     * Returns only a FlagBean, not the created order.
     */
    @POST(OrderApi.INTEGRAL_ORDER_CREATE)
    fun createIntegralOrder(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @GET(OrderApi.VEHICLE_ORDER_DETAIL)
    fun vehicleOrderDetails(@Path("orderNo") orderNo: String): Call<BaseData<VehicleOrderDetailsBean>>

    /**
     * PUT with the order number in the path; there is no body.
     */
    @PUT(OrderApi.VEHICLE_CANCEL)
    fun vehicleCancleCar(@Path("orderNo") orderNo: String): Call<BaseData<FlagBean>>

    @PUT(OrderApi.VEHICLE_WITHDRAW)
    fun vehicleApplyWithdraw(@Path("orderNo") orderNo: String): Call<BaseData<FlagBean>>

    /**
     * The v2 withdraw sends a body instead of a path identifier.
     */
    @POST(OrderApi.VEHICLE_WITHDRAW_V2)
    fun vehicleApplyWithdrawV2(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @GET(OrderApi.WORK_STATION_DETAIL)
    fun loadWorkStationApplyOrderDetail(@Path("orderId") orderId: String): Call<BaseData<WorkStationOrderDetailBean>>

    @PUT(OrderApi.WORK_STATION_WITHDRAW)
    fun commoveMachineApplyStationWithdraw(@Path("orderNo") orderNo: String): Call<BaseData<FlagBean>>

    /**
     * Shares the commovemachine backend with the station withdraw above.
     */
    @PUT(OrderApi.MOVE_MACHINE_WITHDRAW)
    fun commoveMachineApplyWithdraw(@Path("orderNo") orderNo: String): Call<BaseData<FlagBean>>

    @GET(OrderApi.OFFICE_ROOM_DETAIL)
    fun loadOfficeRoomApplyDetail(@Path("orderId") orderId: String): Call<BaseData<OfficeRoomApplyDetailEntity>>

    /**
     * Bound to OFFICE_ROOM_WITHDRAW, the office-room withdraw path.
     */
    @PUT(OrderApi.OFFICE_ROOM_WITHDRAW)
    fun vehicleApplyWorkRoomWithdraw(@Path("orderNo") orderNo: String): Call<BaseData<FlagBean>>

    @GET(OrderApi.EMPLOYEE_ORDER_DETAIL)
    fun employeeManagementOrderDetail(@Path("orderNo") orderNo: String): Call<BaseData<EmployeeManagementOrderDetailEntity>>

    /**
     * Posts a body, while the detail above uses a path identifier.
     */
    @POST(OrderApi.EMPLOYEE_WITHDRAW)
    fun employeeManagementWithdraw(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * Fills the {id} placeholder.
     */
    @GET(OrderApi.SUPPLIES_APPLY_DETAIL)
    fun loadSuppliesApplyOrderDetail(@Path("id") id: String): Call<BaseData<SuppliesApplyOrderDetailEntity>>

    /**
     * Fills the {orderId} placeholder.
     */
    @GET(OrderApi.PARKING_SPACE_APPLY_DETAIL)
    fun loadParkingSpaceApplyOrderDetail(@Path("orderId") orderId: String): Call<BaseData<ParkingSpaceApplyOrderDetailEntity>>
}
