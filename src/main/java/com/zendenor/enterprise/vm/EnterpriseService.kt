/*
 * Declares the Retrofit endpoints for visitors, company authentication, dormitory requests, bills
 * and enterprise services. Each method returns an unexecuted Call of BaseData, so the caller
 * decides whether to run it synchronously or enqueue it. The paths are relative constants resolved
 * against the Retrofit base URL, with braces filled from @Path arguments. Endpoints that take a
 * raw RequestBody have extension functions at the bottom that take typed fields instead. Some of
 * these build the body with BodyBuilder.build from key-value pairs; others create a request object
 * and invoke it with the service. A few paths back more than one method.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.AddStayBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.FormLocationBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.TypeBean
import com.zendenor.enterprise.entity.AllCompanyInfo
import com.zendenor.enterprise.entity.AppointmentBean
import com.zendenor.enterprise.entity.AuditBean
import com.zendenor.enterprise.entity.AuditBody
import com.zendenor.enterprise.entity.BerthedRecordBean
import com.zendenor.enterprise.entity.BillDetailsBean
import com.zendenor.enterprise.entity.BillListBean
import com.zendenor.enterprise.entity.ChangeDetailBean
import com.zendenor.enterprise.entity.ChangeListBean
import com.zendenor.enterprise.entity.CompanyAppoins
import com.zendenor.enterprise.entity.CompanyAuthBean
import com.zendenor.enterprise.entity.CompanyAuthListBean
import com.zendenor.enterprise.entity.DetailsLeaveBean
import com.zendenor.enterprise.entity.DetailsStayBean
import com.zendenor.enterprise.entity.DormListBean
import com.zendenor.enterprise.entity.EnterpriseServiceDetailsBean
import com.zendenor.enterprise.entity.EnterpriseServiceEntity
import com.zendenor.enterprise.entity.LeaveListBean
import com.zendenor.enterprise.entity.QrDetailsBean
import com.zendenor.enterprise.entity.RecordDetailsEnity
import com.zendenor.enterprise.entity.SelectData
import com.zendenor.enterprise.entity.ServiceTypeEntity
import com.zendenor.enterprise.entity.StayListBean
import com.zendenor.enterprise.entity.TrackListBean
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.enterprise.entity.VisitStatusBean
import com.zendenor.enterprise.entity.VisitorBody
import com.zendenor.enterprise.entity.VisitorDetailsBean
import com.zendenor.enterprise.entity.VisitorMessageBean
import com.zendenor.net.entity.BodyBuilder
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 访客、公司认证、宿舍、账单与企业服务的接口。Calls with a request body take it built by
 * [BodyBuilder]; the typed forms the repository uses are the extension functions below.
 */
interface EnterpriseService {

    // ------------------------------------------------------------ 访客

    @GET(QR_DETAILS)
    fun getQrDetails(@Path("visitId") visitId: Int): Call<BaseData<QrDetailsBean>>

    /**
     * Paging parameters become query strings: pageNum 2 and pageSize 10 request
     * vit/v1/app/visitor/appointment-page?pageNum=2&pageSize=10.
     */
    @GET(APPOINTMENT_RECORD)
    fun getAppointmentRecordList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Call<BaseData<ListResponse<AppointmentBean>>>

    /**
     * Outer keys map to inner maps of String to Any. getDict below returns one result shaped like
     * an inner map for a single key.
     */
    @GET(DICTS)
    fun getAllDict(): Call<BaseData<Map<String, Map<String, Any>>>>

    /**
     * The key replaces {key} in the path, and Retrofit URL-encodes it by default, so a space
     * becomes %20.
     */
    @GET(DICT)
    fun getDict(@Path("key") key: String): Call<BaseData<Map<String, Any>>>

    @GET(ALL_COMPANY)
    fun getAllCompany(@Query("companyName") companyName: String?): Call<BaseData<ListResponse<AllCompanyInfo>>>

    @GET(ALL_COMPANY_ZSDX)
    fun getZSDXAllCompany(@Query("companyName") companyName: String?): Call<BaseData<ListResponse<AllCompanyInfo>>>

    @GET(ALL_COMPANY_HOME)
    fun getHomeAllCompany(@Query("companyName") companyName: String?): Call<BaseData<ListResponse<AllCompanyInfo>>>

    /**
     * A null companyId is likewise left out of the query.
     */
    @GET(POSITION_FORM)
    fun getPositionFormV9(@Query("companyId") companyId: String?): Call<BaseData<List<FormLocationBean>>>

    /**
     * Both appoint lists take no parameters and differ only in path.
     */
    @GET(COMPANY_APPOINTS)
    fun getCompanyAppoints(): Call<BaseData<List<CompanyAppoins>>>

    @GET(COMPANY_APPOINTS_BY_AUTH)
    fun getCompanyAppointsByAuth(): Call<BaseData<List<CompanyAppoins>>>

    /**
     * auditStatus is sent as an integer filter alongside the paging values.
     */
    @GET(AUDIT_LIST)
    fun getAuditList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("auditStatus") auditStatus: Int
    ): Call<BaseData<ListResponse<AuditBean>>>

    /**
     * Raw body form. The auditUser extension below accepts an AuditBody instead.
     */
    @PUT(AUDIT)
    fun auditUser(@Body body: RequestBody): Call<BaseData<TypeBean>>

    /**
     * Shares VISITOR_RECORDER and its query with getVisitorRecorderAwait below, so the two send
     * the same request.
     */
    @GET(VISITOR_RECORDER)
    fun getVisitorRecorder(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Call<BaseData<ListResponse<VisitBean>>>

    @GET(VISITOR_RECORDER)
    fun getVisitorRecorderAwait(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Call<BaseData<ListResponse<VisitBean>>>

    /**
     * invite and inviteSDZH post to the same INVITE path. The first lets the converter serialize a
     * VisitorBody; the second sends a body that is already built.
     */
    @POST(INVITE)
    fun invite(@Body body: VisitorBody): Call<BaseData<FlagBean>>

    @POST(INVITE)
    fun inviteSDZH(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * Raw form. The visitorAppointment extension below takes a VisitorBody.
     */
    @POST(APPOINTMENT)
    fun visitorAppointment(@Body body: RequestBody): Call<BaseData<VisitStatusBean>>

    /**
     * The id is a String here, while getQrDetails takes an Int for its visitId.
     */
    @GET(VISITOR_MESSAGE)
    fun getVisitorMessageDetails(@Path("visitId") visitId: String): Call<BaseData<VisitorMessageBean>>

    @GET(GATE_MESSAGE)
    fun getGateMessageDetails(@Path("id") id: String): Call<BaseData<VisitorMessageBean>>

    @GET(RECORD_DETAILS)
    fun getRecordDetails(@Path("id") id: String): Call<BaseData<RecordDetailsEnity>>

    /**
     * rand is sent as a query value, not in the path.
     */
    @GET(VISITOR_DETAILS)
    fun getVisitorDetails(@Query("rand") rand: String): Call<BaseData<VisitorDetailsBean>>

    /**
     * Raw form of the sendImMsg extension below, which takes a visit id, name and mobile.
     */
    @POST(SEND_IM_MSG)
    fun sendImMsg(@Body body: RequestBody): Call<BaseData<Boolean>>

    // ------------------------------------------------------------ 公司认证

    @GET(COMPANY_BY_NAME)
    fun getCompanyByName(@Query("companyName") companyName: String, @Query("type") type: Int = 1): Call<BaseData<List<CompanyAuthBean>>>

    /**
     * Takes no parameters and returns a plain list rather than a page.
     */
    @GET(AUTHING_COMPANY)
    fun getAuthingCompany(): Call<BaseData<List<CompanyAuthBean>>>

    /**
     * Raw form. The authCompany extension takes companyId, userName and code.
     */
    @POST(AUTH_COMPANY)
    fun authCompany(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * status is an integer filter sent alongside the paging values.
     */
    @GET(AUTH_LIST)
    fun getAuthList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: Int
    ): Call<BaseData<ListResponse<CompanyAuthListBean>>>

    /**
     * Raw form of the auth extension, which takes an action and an id.
     */
    @PUT(AUTH)
    fun auth(@Body body: RequestBody): Call<BaseData<TypeBean>>

    // ------------------------------------------------------------ 宿舍

    @GET(BERTH_RECORD)
    fun getBerthRecords(@Query("companyId") companyId: String): Call<BaseData<BerthedRecordBean>>

    @GET(DORM_TYPE_SELECT)
    fun getDormTypeSelect(): Call<BaseData<List<SelectData>>>

    @GET(TRACK_LIST)
    fun getTrackList(@Query("flowSn") flowSn: String): Call<BaseData<List<TrackListBean>>>

    /**
     * Stay, leave and change requests each have an add, page, detail and cancel endpoint. Adds use
     * POST, cancels use PUT, and the rest use GET.
     */
    @POST(STAY_ADD)
    fun addStay(@Body body: RequestBody): Call<BaseData<AddStayBean>>

    @GET(STAY_PAGE)
    fun getStayPageList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Call<BaseData<ListResponse<StayListBean>>>

    @GET(STAY_DETAIL)
    fun getStayDetail(@Path("id") id: String): Call<BaseData<DetailsStayBean>>

    @PUT(STAY_CANCEL)
    fun stayCancel(@Body body: RequestBody): Call<BaseData<TypeBean>>

    /**
     * The typed leaveAdd extension has a different parameter list, so calls resolve by argument
     * types. A single RequestBody argument always picks this member.
     */
    @POST(LEAVE_ADD)
    fun leaveAdd(@Body body: RequestBody): Call<BaseData<AddStayBean>>

    @GET(LEAVE_PAGE)
    fun getLeavePageList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Call<BaseData<ListResponse<LeaveListBean>>>

    @GET(LEAVE_DETAIL)
    fun getLeaveDetail(@Path("id") id: String): Call<BaseData<DetailsLeaveBean>>

    @PUT(LEAVE_CANCEL)
    fun leaveCancle(@Body body: RequestBody): Call<BaseData<TypeBean>>

    @POST(CHANGE_ADD)
    fun dormAdd(@Body body: RequestBody): Call<BaseData<AddStayBean>>

    @GET(CHANGE_PAGE)
    fun getChangePageList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Call<BaseData<ListResponse<ChangeListBean>>>

    @GET(CHANGE_DETAIL)
    fun getChangeDetail(@Path("id") id: String): Call<BaseData<ChangeDetailBean>>

    @PUT(CHANGE_CANCEL)
    fun changeCancle(@Body body: RequestBody): Call<BaseData<TypeBean>>

    @GET(DORM_INFO)
    fun getDormInfo(): Call<BaseData<DormListBean>>

    // ------------------------------------------------------------ 住宿账单

    @GET(BILL_LIST)
    fun getBillDetail(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Call<BaseData<BillListBean>>

    /**
     * billCycle and costBillId are dropped from the query when null, so either filter can be sent
     * alone.
     */
    @GET(BILL_DETAILS)
    fun getBillDetails(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("billCycle") billCycle: String?,
        @Query("costBillId") costBillId: Int?
    ): Call<BaseData<BillDetailsBean>>

    // ------------------------------------------------------------ 企业服务

    @GET(SERVICE_TYPE_LIST)
    fun loadEnterpriseServiceTypeList(): Call<BaseData<List<ServiceTypeEntity>>>

    /**
     * typeId is non-null, so it is always sent.
     */
    @GET(SERVICE_LIST)
    fun loadEnterpriseServiceList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("typeId") typeId: String
    ): Call<BaseData<ListResponse<EnterpriseServiceEntity>>>

    @GET(SERVICE_DETAILS)
    fun getEnterpriseDetails(@Path("id") id: String): Call<BaseData<EnterpriseServiceDetailsBean>>

    /**
     * Raw form of the two-argument enterpriseServiceApply extension.
     */
    @POST(SERVICE_APPLY)
    fun enterpriseServiceApply(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * None of these paths starts with a slash, so each resolves under the base URL's own path. The
     * first segment matches the sections above: vit for visitor calls, ent for company auth, dorm
     * for dormitory and bill calls, and entservice for enterprise services.
     */
    companion object {
        const val QR_DETAILS = "vit/v1/app/visitor/qrcode/{visitId}"
        const val APPOINTMENT_RECORD = "vit/v1/app/visitor/appointment-page"
        const val DICTS = "vit/v1/dicts"
        const val DICT = "vit/v1/dicts/{key}"
        const val ALL_COMPANY = "vit/v1/app/visitor/company-list"
        const val ALL_COMPANY_ZSDX = "vit/v1/app/visitor/zsdx/company-list"
        const val ALL_COMPANY_HOME = "vit/v1/app/visitor/home/company-list"
        const val POSITION_FORM = "vit/v1/app/visitor/position-form"
        const val COMPANY_APPOINTS = "vit/v1/app/visitor/company-appoints"
        const val COMPANY_APPOINTS_BY_AUTH = "vit/v1/app/visitor/company-appoints/by-auth"
        const val AUDIT_LIST = "vit/v1/app/visitor/audit-page"
        const val AUDIT = "vit/v1/app/visitor/audit"
        const val VISITOR_RECORDER = "vit/v1/app/visitor/invite-page"
        const val INVITE = "vit/v1/app/visitor/invite"
        const val APPOINTMENT = "vit/v1/app/visitor/appointment"
        const val VISITOR_MESSAGE = "vit/v1/app/visitor/message/{visitId}"
        const val GATE_MESSAGE = "vit/v1/app/visitor/gate-message/{id}"
        const val RECORD_DETAILS = "vit/v1/app/visitor/collective/{id}"
        const val VISITOR_DETAILS = "vit/v1/app/visitor/scan-details"
        const val SEND_IM_MSG = "vit/v1/app/visitor/notice"
        const val COMPANY_BY_NAME = "ent/v1/app/company-auth/companys"
        const val AUTHING_COMPANY = "ent/v1/app/company-auth/my-companys"
        const val AUTH_COMPANY = "ent/v1/app/company-auth"
        const val AUTH_LIST = "ent/v1/app/company-auth/audit-page"
        const val AUTH = "ent/v1/app/company-auth/audit"
        const val BERTH_RECORD = "dorm/v1/app/berth-record"
        const val DORM_TYPE_SELECT = "dorm/v1/app/dorm-type/select"
        const val TRACK_LIST = "dorm/v1/app/track-list"
        const val STAY_ADD = "dorm/v1/app/stay"
        const val STAY_PAGE = "dorm/v1/app/stay-page"
        const val STAY_DETAIL = "dorm/v1/app/stay/{id}"
        const val STAY_CANCEL = "dorm/v1/app/stay/cancel"
        const val LEAVE_ADD = "dorm/v1/app/leave"
        const val LEAVE_PAGE = "dorm/v1/app/leave-page"
        const val LEAVE_DETAIL = "dorm/v1/app/leave/{id}"
        const val LEAVE_CANCEL = "dorm/v1/app/leave/cancel"
        const val CHANGE_ADD = "dorm/v1/app/change"
        const val CHANGE_PAGE = "dorm/v1/app/change-page"
        const val CHANGE_DETAIL = "dorm/v1/app/change/{id}"
        const val CHANGE_CANCEL = "dorm/v1/app/change/cancel"
        const val DORM_INFO = "dorm/v1/app/my-dorm"
        const val BILL_LIST = "dorm/v1/app/bill-page"
        const val BILL_DETAILS = "dorm/v1/app/bill-details"
        const val SERVICE_TYPE_LIST = "entservice/v1/app/entservice-type-list"
        const val SERVICE_LIST = "entservice/v1/app/entservice-page"
        const val SERVICE_DETAILS = "entservice/v1/app/entservice/{id}"
        const val SERVICE_APPLY = "entservice/v1/app/entservice-apply"
    }
}

// ---------------------------------------------------------------- typed forms (body built here)

suspend fun EnterpriseService.auditUser(body: AuditBody): Call<BaseData<TypeBean>> = AuditUserLambda(body)(this)

/**
 * Creates AuthLambda from action and id and invokes it with this service as the argument. The Call
 * it returns is this function's result.
 */
suspend fun EnterpriseService.auth(action: Int, id: Long): Call<BaseData<TypeBean>> = AuthLambda(action, id)(this)

/**
 * Same pattern: the request object receives the fields and is then invoked with the service.
 */
suspend fun EnterpriseService.authCompany(companyId: Int, userName: String, code: String): Call<BaseData<FlagBean>> =
    AuthCompanyLambda(companyId, userName, code)(this)

/**
 * Unlike the others, invoke() is called with no argument inside with, where both the
 * VisitorAppointmentCall and this service are implicit receivers.
 */
suspend fun EnterpriseService.visitorAppointment(body: VisitorBody): Call<BaseData<VisitStatusBean>> =
    with(VisitorAppointmentCall(body)) { invoke() }

/**
 * Same pattern as authCompany, with SendImMsgRequest holding the visit id, name and mobile.
 */
suspend fun EnterpriseService.sendImMsg(visitId: String, visitorName: String, visitorMobile: String): Call<BaseData<Boolean>> =
    SendImMsgRequest(visitId, visitorName, visitorMobile)(this)

/**
 * Not suspending: the six fields go straight into BodyBuilder.build as key-value pairs. The key
 * strings are what the server receives, so renaming a parameter is harmless, but renaming a key
 * string changes the request.
 */
fun EnterpriseService.stayAdd(
    dormTypeId: Int, expectStayTimeStr: String, reason: String, remark: String, imageJson: String?, chooseCompanyId: String
): Call<BaseData<AddStayBean>> = addStay(
    BodyBuilder.build(
        "dormTypeId" to dormTypeId, "expectStayTimeStr" to expectStayTimeStr, "reason" to reason,
        "remark" to remark, "imageJson" to imageJson, "chooseCompanyId" to chooseCompanyId
    )
)

/**
 * Uses the with form like visitorAppointment, while leaveCancle and changeCancle below build their
 * body directly.
 */
suspend fun EnterpriseService.stayCancle(id: Int, refuseReason: String): Call<BaseData<TypeBean>> =
    with(StayCancelRequest(id, refuseReason)) { invoke() }

/**
 * The value passed as expectStayTimeStr is sent under the key expectLeaveTimeStr; for example,
 * leaveAdd(t, ...) posts expectLeaveTimeStr=t.
 */
fun EnterpriseService.leaveAdd(
    expectStayTimeStr: String, reason: String, remark: String, imageJson: String?, dormTypeId: Int
): Call<BaseData<AddStayBean>> = leaveAdd(
    BodyBuilder.build(
        "expectLeaveTimeStr" to expectStayTimeStr, "reason" to reason, "remark" to remark,
        "imageJson" to imageJson, "dormTypeId" to dormTypeId
    )
)

/**
 * The body keys are id and refuseReason. changeCancle below sends the same two keys to its own
 * path.
 */
fun EnterpriseService.leaveCancle(id: Int, refuseReason: String): Call<BaseData<TypeBean>> =
    leaveCancle(BodyBuilder.build("id" to id, "refuseReason" to refuseReason))

/**
 * The keys here are expectChangeTime, without the Str suffix used by the stay and leave forms, and
 * image rather than imageJson.
 */
fun EnterpriseService.dormAdd(
    dormTypeId: Int, expectChangeTime: String, reason: String, userDefaultCompanyId: String, remark: String, image: String?
): Call<BaseData<AddStayBean>> = dormAdd(
    BodyBuilder.build(
        "dormTypeId" to dormTypeId, "expectChangeTime" to expectChangeTime, "reason" to reason,
        "userDefaultCompanyId" to userDefaultCompanyId, "remark" to remark, "image" to image
    )
)

fun EnterpriseService.changeCancle(id: Int, refuseReason: String): Call<BaseData<TypeBean>> =
    changeCancle(BodyBuilder.build("id" to id, "refuseReason" to refuseReason))

/**
 * serviceId and formDataId are sent as the body's two keys.
 */
fun EnterpriseService.enterpriseServiceApply(serviceId: String, formDataId: String): Call<BaseData<FlagBean>> =
    enterpriseServiceApply(BodyBuilder.build("serviceId" to serviceId, "formDataId" to formDataId))
