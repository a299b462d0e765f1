/*
 * Serves the visitor, company-auth, dorm, bill and enterprise-service screens by forwarding each
 * call to one lazily built repository provider and handing back its Resource result. Results
 * arrive by three routes: ResourceFetcher.fetch bound to a caller's LifecycleOwner, the base
 * class's launchAwait or launch, and awaitLive, which suspends on a repository LiveData until a
 * complete Resource arrives. Two results are also published to MutableLiveData fields for
 * observers: the company list and the QR details. All visitor-form accessors return one shared
 * VisitorBody, so every screen using this ViewModel edits the same instance. Several functions are
 * aliases that issue the same request as another.
 */
package com.zendenor.enterprise.vm

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lanvotor.net.ResourceFetcher
import com.zendenor.base.bean.AddStayBean
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.FormLocationBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.TypeBean
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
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
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.enterprise.entity.VisitStatusBean
import com.zendenor.enterprise.entity.VisitorAdapterInf
import com.zendenor.enterprise.entity.VisitorBody
import com.zendenor.enterprise.entity.VisitorDetailsBean
import com.zendenor.enterprise.entity.VisitorMessageBean
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * 访客、公司认证、宿舍、账单与企业服务的页面共用的 ViewModel。Calls that take a LifecycleOwner
 * observe the repository's LiveData within that owner's lifecycle; the others run the request in
 * this ViewModel's scope.
 */
class EnterpriseViewModel(app: Application) : BaseViewModel(app) {

    /**
     * LazyThreadSafetyMode.NONE does no locking, so the first access must not race between
     * threads; the provider is built on first use and reused by every call below.
     */
    private val repo by lazy(LazyThreadSafetyMode.NONE) { EnterpriseRepositoryProvider() }

    // ---------------------------------------------------------------- 访客邀请、预约

    /** 正在填写的访客邀请/预约 */
    @get:JvmName("visitorBodyValue")
    val visitorBody: VisitorBody = VisitorBody()

    /**
     * The property's JVM getter is renamed to visitorBodyValue so this function can use the name
     * getVisitorBody without a signature clash; it, body and requestBody all return the same
     * instance.
     */
    fun getVisitorBody(): VisitorBody = visitorBody

    /**
     * A custom getter that reads the same field, not a second VisitorBody.
     */
    val body: VisitorBody get() = visitorBody

    fun requestBody(): VisitorBody = visitorBody

    /** 可邀请访客的公司及地址 */
    val liveCompanyAppoins = MutableLiveData<Resource<List<CompanyAppoins>>>()

    /**
     * The result, even null, is also written to liveCompanyAppoins through value, which LiveData
     * only allows on the main thread, so this must be called from a main-thread coroutine.
     */
    suspend fun fetchCompanyAppoins(owner: LifecycleOwner, showLoading: Boolean): Resource<List<CompanyAppoins>>? =
        ResourceFetcher.fetch(owner) { repo.getCompanyAppoints(showLoading) }.also { liveCompanyAppoins.value = it }

    /** 邀请访客 */
    suspend fun invite(owner: LifecycleOwner, body: VisitorBody): Resource<FlagBean> =
        ResourceFetcher.fetch(owner) { repo.invite(body) }

    /** 邀请访客，成功时为 true */
    suspend fun submitVisitorBody(body: VisitorBody): Boolean =
        launchAwait(repo.inviteSDZH(body)).data?.flag == true

    /**
     * Returns the whole Resource, whereas submitVisitorBody reduces its reply to flag == true, so
     * a failed or flagless reply gives false there.
     */
    suspend fun visitorAppointment(body: VisitorBody): Resource<VisitStatusBean> =
        launchAwait(repo.visitorAppointment(body))

    /** 按名称查询可拜访的公司 */
    suspend fun searchCompany(owner: LifecycleOwner, showLoading: Boolean, name: String?): Resource<ListResponse<AllCompanyInfo>>? =
        ResourceFetcher.fetch(owner) { repo.getAllCompany(showLoading, name?.takeIf { it.isNotBlank() }) }

    /**
     * Same request as searchCompany, as is queryCompanyAddress; a null or blank name such as "  "
     * reaches the repository as null.
     */
    suspend fun searchCompanies(owner: LifecycleOwner, showLoading: Boolean, name: String?) = searchCompany(owner, showLoading, name)

    suspend fun queryCompanyAddress(owner: LifecycleOwner, showLoading: Boolean, name: String?) = searchCompany(owner, showLoading, name)

    /** 公司的楼宇楼层树 */
    fun queryAddressTree(companyId: String): LiveData<Resource<List<FormLocationBean>>> = repo.getPositionFormV9(companyId)

    /** 我的预约记录 */
    suspend fun getAppointmentRecordList(pageNum: Int, pageSize: Int): Resource<ListResponse<AppointmentBean>> =
        awaitLive(repo.getAppointmentRecordList(pageNum, pageSize))

    /** 我的邀请记录 */
    suspend fun getVisitorRecorder(pageNum: Int, pageSize: Int): Resource<ListResponse<VisitBean>> =
        launchAwait(repo.getVisitorRecorderAwait(pageNum, pageSize))

    // ---------------------------------------------------------------- 通行码、访客详情

    val qrDetailsLiveData = MutableLiveData<Resource<QrDetailsBean>>()

    /**
     * awaitLive resumes in the caller's context, so the result is posted back on Main.immediate,
     * where setting value is permitted.
     */
    suspend fun requestQrDetails(visitId: Int) {
        val result = awaitLive(repo.getQrDetails(visitId = visitId))
        withContext(Dispatchers.Main.immediate) { qrDetailsLiveData.value = result }
    }

    /**
     * Does not suspend; the request is started through the base class's launch, and the returned
     * observer carries the details paired with their adapter rows.
     */
    fun getVisitorDetails(rand: String): ViewModelLaunchObserver<Pair<VisitorDetailsBean, List<VisitorAdapterInf>>> =
        launch(repo.getVisitorDetails(rand))

    /** 通知访客（推送来访消息） */
    suspend fun pushVisitorNotice(visitId: String, visitorName: String, visitorMobile: String): Resource<Boolean> =
        launchAwait(repo.sendImMsg(visitId, visitorName, visitorMobile))

    /**
     * Returns the repository's LiveData unchanged, as do getVisitorMessageDetails,
     * getGateMessageDetails and queryAddressTree; the caller gets the result only by observing it.
     */
    fun fetchRecordDetails(id: String): LiveData<Resource<RecordDetailsEnity>> = repo.getRecordDetails(id)

    fun getVisitorMessageDetails(visitId: String): LiveData<Resource<VisitorMessageBean>> =
        repo.getVisitorMessageDetails(visitId)

    fun getGateMessageDetails(id: String): LiveData<Resource<VisitorMessageBean>> = repo.getGateMessageDetails(id)

    // ---------------------------------------------------------------- 预约审核

    suspend fun getVisitAuditList(pageNum: Int, pageSize: Int, auditStatus: Int): Resource<ListResponse<AuditBean>> =
        launchAwait(repo.getAuditList(pageNum, pageSize, auditStatus))

    /**
     * The reply is a TypeBean, the same type the cancel calls and auditAuth return.
     */
    suspend fun audit(body: AuditBody): Resource<TypeBean> = launchAwait(repo.auditUser(body))

    // ---------------------------------------------------------------- 公司认证

    suspend fun loadCompanyAuths(owner: LifecycleOwner): Resource<List<CompanyAuthBean>> =
        ResourceFetcher.fetch(owner) { repo.getAuthingCompany() }

    suspend fun searchAuthCompany(owner: LifecycleOwner, name: String): Resource<List<CompanyAuthBean>> =
        ResourceFetcher.fetch(owner) { repo.getCompanyByName(name) }

    suspend fun authCompany(owner: LifecycleOwner, companyId: Int, name: String, employeeNo: String): Resource<FlagBean> =
        ResourceFetcher.fetch(owner) { repo.authCompany(companyId, name, employeeNo) }

    suspend fun getCompanyAuthList(owner: LifecycleOwner, status: Int, pageNum: Int, pageSize: Int): Resource<ListResponse<CompanyAuthListBean>> =
        ResourceFetcher.fetch(owner) { repo.getAuthList(status, pageNum, pageSize) }

    /**
     * Takes the record id as a Long, while getCompanyAuthList takes status first and the page
     * arguments after it.
     */
    suspend fun auditAuth(owner: LifecycleOwner, status: Int, id: Long): Resource<TypeBean> =
        ResourceFetcher.fetch(owner) { repo.auth(status, id) }

    // ---------------------------------------------------------------- 宿舍

    suspend fun getBerthedRecord(companyId: String): Resource<BerthedRecordBean> = launchAwait(repo.getBerthRecords(companyId))

    /**
     * Same request and result as getBerthedRecord.
     */
    suspend fun getBerthInfo(companyId: String): Resource<BerthedRecordBean> = launchAwait(repo.getBerthRecords(companyId))

    suspend fun getDormTypeList(): Resource<List<SelectData>> = launchAwait(repo.getdormTypeSelect())

    /**
     * Issues the same dorm-type select request as getDormTypeList, so both return the same list.
     */
    suspend fun getFeeScaleList(): Resource<List<SelectData>> = launchAwait(repo.getdormTypeSelect())

    /** 入住申请 */
    suspend fun submitStay(
        owner: LifecycleOwner, dormTypeId: Int, expectStayTime: String, reason: String, remark: String, imageJson: String?, companyId: String
    ): Resource<AddStayBean> = ResourceFetcher.fetch(owner) { repo.stayAdd(dormTypeId, expectStayTime, reason, remark, imageJson, companyId) }

    /** 退宿申请 */
    suspend fun submitLeave(
        owner: LifecycleOwner, expectLeaveTime: String, reason: String, remark: String, imageJson: String?, dormTypeId: Int
    ): Resource<AddStayBean> = ResourceFetcher.fetch(owner) { repo.leaveAdd(expectLeaveTime, reason, remark, imageJson, dormTypeId) }

    /** 换宿申请 */
    suspend fun dormAdd(
        owner: LifecycleOwner, dormTypeId: Int, expectChangeTime: String, reason: String, companyId: String, remark: String, imageJson: String?
    ): Resource<AddStayBean> = ResourceFetcher.fetch(owner) { repo.dormAdd(dormTypeId, expectChangeTime, reason, companyId, remark, imageJson) }

    /**
     * Stay, leave and change lists pass pageNum and pageSize to the repository unchanged; details
     * take the id as a String, while the cancel calls below take it as an Int.
     */
    suspend fun getStayPageList(pageNum: Int, pageSize: Int): Resource<ListResponse<StayListBean>> = launchAwait(repo.getStayPageList(pageNum, pageSize))

    suspend fun getLeavePageList(pageNum: Int, pageSize: Int): Resource<ListResponse<LeaveListBean>> = launchAwait(repo.getLeavePageList(pageNum, pageSize))

    suspend fun getChangePageList(pageNum: Int, pageSize: Int): Resource<ListResponse<ChangeListBean>> = launchAwait(repo.getChangePageList(pageNum, pageSize))

    suspend fun getStayDetail(id: String): Resource<DetailsStayBean> = launchAwait(repo.getStayDetail(id))

    suspend fun getLeaveDetail(id: String): Resource<DetailsLeaveBean> = launchAwait(repo.getLeaveDetail(id))

    suspend fun getChangeDetail(id: String): Resource<ChangeDetailBean> = launchAwait(repo.getChangeDetail(id))

    /** 取消入住申请 */
    suspend fun cancelRequest(id: Int, reason: String): Resource<TypeBean> = launchAwait(repo.stayCancle(id, reason))

    /** 取消退宿申请 */
    suspend fun cancelLeave(id: Int, reason: String): Resource<TypeBean> = launchAwait(repo.leaveCancle(id, reason))

    /** 取消换宿申请 */
    suspend fun cancelApply(id: Int, reason: String): Resource<TypeBean> = launchAwait(repo.changeCancle(id, reason))

    suspend fun loadDormInfo(): Resource<DormListBean> = launchAwait(repo.getDormInfo())

    // ---------------------------------------------------------------- 账单

    suspend fun getBillList(pageNum: Int, pageSize: Int): Resource<BillListBean> = launchAwait(repo.getBillDetail(pageNum, pageSize))

    /**
     * billCycle and costBillId may be null and are passed through as they are.
     */
    suspend fun fetchBillDetails(pageNum: Int, pageSize: Int, billCycle: String?, costBillId: Int?): Resource<BillDetailsBean> =
        launchAwait(repo.getBillDetails(pageNum, pageSize, billCycle, costBillId))

    // ---------------------------------------------------------------- 企业服务

    suspend fun getServiceTypeList(): Resource<List<ServiceTypeEntity>> = launchAwait(repo.loadEnterpriseServiceTypeList())

    suspend fun getServiceList(pageNum: Int, pageSize: Int, typeId: String): Resource<ListResponse<EnterpriseServiceEntity>> =
        launchAwait(repo.loadEnterpriseServiceList(pageNum, pageSize, typeId))

    /**
     * A null typeId is turned into "" before getServiceList, which needs a non-null String.
     */
    suspend fun getEnterpriseServiceList(pageNum: Int, pageSize: Int, typeId: String?): Resource<ListResponse<EnterpriseServiceEntity>> =
        getServiceList(pageNum, pageSize, typeId.orEmpty())

    suspend fun getEnterpriseDetails(id: String): Resource<EnterpriseServiceDetailsBean> = launchAwait(repo.getEnterpriseDetails(id))

    suspend fun submitService(serviceId: String, formDataId: String): Resource<FlagBean> =
        launchAwait(repo.enterpriseServiceApply(serviceId, formDataId))

    /**
     * Waits for a repository LiveData request to complete, observing it forever on the main thread
     * and removing the observer afterwards.
     */
    private suspend fun <T> awaitLive(liveData: LiveData<Resource<T>>): Resource<T> =
        withContext(Dispatchers.Main.immediate) {
            // Kept outside the suspending block so the finally clause can remove the exact
            // observer that was registered.
            var observer: Observer<Resource<T>>? = null
            try {
                // Suspends until the observer resumes it, or until the coroutine is cancelled; a
                // LiveData that never emits a complete Resource keeps the caller waiting until
                // cancellation.
                suspendCancellableCoroutine { cont ->
                    val resourceObserver = Observer<Resource<T>> { resource -> if (resource != null && resource.complete && cont.isActive) cont.resume(resource) }
                    observer = resourceObserver
                    // observeForever ignores lifecycles, so removal is left to the finally clause;
                    // if the LiveData already holds a complete value, it is delivered at once and
                    // the call resumes immediately.
                    liveData.observeForever(resourceObserver)
                }
            } finally {
                // Runs on both resumption and cancellation, still on the main thread that observer
                // removal requires.
                observer?.let { liveData.removeObserver(it) }
            }
        }
}
