package com.zendenor.enterprise.vm

import androidx.lifecycle.LiveData
import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.AddStayBean
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.FormLocationBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.TypeBean
import com.zendenor.base.net.requestBase
import com.zendenor.base.net.requestBaseByFlow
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
import com.zendenor.enterprise.entity.VisitorAdapterInf
import com.zendenor.enterprise.entity.VisitorBody
import com.zendenor.enterprise.entity.VisitorDetailsBean
import com.zendenor.enterprise.entity.VisitorMessageBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Each method wraps exactly one EnterpriseService call. Methods returning LiveData go through
 * requestBase, and methods returning Flow go through requestBaseByFlow. The last argument is
 * either null, which skips configureBase, or a block that applies configureBase with optional
 * overrides.
 */
class EnterpriseRepository {

    fun getQrDetails(
        readNet: Boolean = false,
        visitId: Int,
    ): LiveData<Resource<QrDetailsBean>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.getQrDetails(visitId)
        }, {
            // The empty block applies configureBase with no overrides.
            configureBase(it) {}
        })

    /**
     * Paging values are passed through unchecked. Zero, negative or oversized pages are not caught
     * in this layer.
     */
    fun getAppointmentRecordList(
        pageNum: Int,
        pageSize: Int,
    ): LiveData<Resource<ListResponse<AppointmentBean>>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.getAppointmentRecordList(pageNum, pageSize)
        }, {
            configureBase(it) {}
        })

    fun getAllDict(isShowLoading: Boolean): LiveData<Resource<Map<String, Map<String, Any>>>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.getAllDict()
        }, {
            configureBase(it) {
                // Whether a loading indicator shows is left to the caller, so repeated or
                // background loads can run without one.
                showLoading(isShowLoading)
            }
        })

    /**
     * companyName defaults to null and is handed to the service unchanged. This layer does not
     * check or trim it.
     */
    fun getAllCompany(
        isShowLoading: Boolean, companyName: String? = null
    ): LiveData<Resource<ListResponse<AllCompanyInfo>>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.getAllCompany(companyName)
        }, {
            configureBase(it) {
                // The loading flag comes from the caller, as in getAllDict.
                showLoading(isShowLoading)
            }
        })

    /**
     * This passes null where most calls pass a configureBase block, so none of that base setup is
     * applied to this request.
     */
    fun getDict(key: String): LiveData<Resource<Map<String, Any>>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.getDict(key)
        }, null)

    fun getPositionFormV9(companyId: String? = null): LiveData<Resource<List<FormLocationBean>>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.getPositionFormV9(companyId)
        }, {
            configureBase(it) {}
        })

    /**
     * The parameter is passed by name because its name differs from the service's companyName
     * parameter.
     */
    fun getCompanyByName(companyByName: String): LiveData<Resource<List<CompanyAuthBean>>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.getCompanyByName(companyName = companyByName)
        }, {
            // The loading indicator is always turned off here, whatever the caller wants;
            // getCompanyByName has no flag to change that.
            configureBase(it) {
                showLoading(false)
            }
        })

    fun getCompanyAppoints(isShowLoading: Boolean): LiveData<Resource<List<CompanyAppoins>>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.getCompanyAppoints()
        }, {
            configureBase(it) {
                showLoading(isShowLoading)
            }
        })

    /**
     * The service takes the status after the paging values, not first as in this signature. All
     * three are Int, so a wrong order still compiles and only shows up as wrong results.
     */
    fun getAuthList(
        status: Int,
        pageNum: Int,
        pageSize: Int,
    ): LiveData<Resource<ListResponse<CompanyAuthListBean>>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.getAuthList(pageNum, pageSize, status)
        }, null)

    /**
     * The id here is a Long, while most other ids in this class are Int or String. Keep the type
     * when passing ids from other sources.
     */
    fun auth(
        action: Int, id: Long
    ): LiveData<Resource<TypeBean>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.auth(action, id)
        }, null)


    fun getAuthingCompany(): LiveData<Resource<List<CompanyAuthBean>>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.getAuthingCompany()
        }, {
            configureBase(it) {
                // This is the same fixed choice as getCompanyByName: loading is always off for
                // this request.
                showLoading(false)
            }
        })

    fun authCompany(
        companyId: Int, userName: String, code: String
    ): LiveData<Resource<FlagBean>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.authCompany(companyId, userName, code)
        }, {
            configureBase(it) {}
        })


    fun getAuditList(
        pageNum: Int,
        pageSize: Int,
        auditStatus: Int
    ): Flow<Resource<ListResponse<AuditBean>>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.getAuditList(pageNum, pageSize, auditStatus)
        }, {
            configureBase(it) {}
        })


    /**
     * No configureBase block is given, so the submit runs without that base setup.
     */
    fun auditUser(body: AuditBody): Flow<Resource<TypeBean>> = requestBaseByFlow(EnterpriseService::class.java,{ api ->
        api.auditUser(body)
    }, null)


    /**
     * Paging values are forwarded unchanged, with the base configuration and no overrides.
     */
    fun getVisitorRecorderAwait(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<VisitBean>>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.getVisitorRecorderAwait(pageNum, pageSize)
        }, {
            configureBase(it) {}
        })


    fun getBerthRecords(companyId: String): Flow<Resource<BerthedRecordBean>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.getBerthRecords(companyId)
        }, {
            configureBase(it) {}
        })

    /************************** 预约访问**********************************************/
    fun getdormTypeSelect(): Flow<Resource<List<SelectData>>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.getDormTypeSelect()
        }, null)


    fun getTrackList(flowSn: String): Flow<Resource<List<TrackListBean>>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.getTrackList(flowSn)
        }, {
            configureBase(it) {}
        })

    fun invite(body: VisitorBody): LiveData<Resource<FlagBean>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.invite(body)
        }, {
            configureBase(it) {}
        })


    /**
     * This takes the same VisitorBody as invite but returns a Flow instead of LiveData, so callers
     * collect it rather than observe it.
     */
    fun inviteSDZH(body: VisitorBody): Flow<Resource<FlagBean>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.inviteSDZH(body)
        }, {
            configureBase(it) {}
        })

    /************************** 预约访问**********************************************/


    /*****************************访客详情******************************************/
    fun getVisitorMessageDetails(visitId: String): LiveData<Resource<VisitorMessageBean>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.getVisitorMessageDetails(visitId)
        }, null)
    /*****************************访客详情******************************************/

    /****************************校内预约********************************************/
    fun visitorAppointment(body: VisitorBody): Flow<Resource<VisitStatusBean>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.visitorAppointment(body)
        }, {
            configureBase(it) {}
        })


    /**
     * Every value goes to the service by position, and four of them are Strings. Reordering either
     * list compiles silently but sends each value into the wrong field.
     */
    fun stayAdd(
        dormTypeId: Int,
        expectStayTimeStr: String,
        reason: String,
        remark: String,
        imageJson: String?,
        chooseCompanyId: String
    ): LiveData<Resource<AddStayBean>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.stayAdd(dormTypeId, expectStayTimeStr, reason, remark, imageJson, chooseCompanyId)
        }, {
            configureBase(it) {}
        })


    fun getStayPageList(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<StayListBean>>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.getStayPageList(pageNum, pageSize)
        }, {
            configureBase(it) {}
        })


    fun getStayDetail(id: String): Flow<Resource<DetailsStayBean>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.getStayDetail(id)
        }, {
            configureBase(it) {}
        })


    /**
     * The cancel reason is sent with the id, and no base configuration is applied.
     */
    fun stayCancle(id: Int, refuseReason: String): Flow<Resource<TypeBean>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.stayCancle(id, refuseReason)
        }, null)


    /*************************************离校**********************************************/
    fun leaveAdd(
        expectStayTimeStr: String, reason: String, remark: String, imageJson: String?, dormTypeId: Int
    ): LiveData<Resource<AddStayBean>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.leaveAdd(expectStayTimeStr, reason, remark, imageJson, dormTypeId)
        }, {
            // The argument order here has dormTypeId last, unlike stayAdd and dormAdd, so keep it
            // aligned with the service call rather than with the sibling methods.
            configureBase(it) {}
        })


    fun getLeavePageList(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<LeaveListBean>>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.getLeavePageList(pageNum, pageSize)
        }, {
            configureBase(it) {}
        })


    fun getLeaveDetail(id: String): Flow<Resource<DetailsLeaveBean>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.getLeaveDetail(id)
        }, {
            configureBase(it) {}
        })

    /**
     * This mirrors stayCancle: the id and reason are sent with no base configuration.
     */
    fun leaveCancle(id: Int, refuseReason: String): Flow<Resource<TypeBean>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.leaveCancle(id, refuseReason)
        }, null)


    /*******************************换寝*************************************************/
    fun dormAdd(
        dormTypeId: Int,
        expectChangeTime: String,
        reason: String,
        userDefaultCompanyId: String,
        remark: String,
        imageJson: String?
    ): LiveData<Resource<AddStayBean>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.dormAdd(
                dormTypeId,
                expectChangeTime,
                reason,
                userDefaultCompanyId,
                remark,
                imageJson
            )
        }, {
            // The company id goes fourth, between reason and remark, unlike stayAdd where it is
            // last. The positions must match the service signature because adjacent String values
            // can be swapped without an error.
            configureBase(it) {}
        })


    fun getChangePageList(
        pageNum: Int,
        pageSize: Int
    ): Flow<Resource<ListResponse<ChangeListBean>>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.getChangePageList(pageNum, pageSize)
        }, {
            configureBase(it) {}
        })


    fun getChangeDetail(id: String): Flow<Resource<ChangeDetailBean>> =
        requestBaseByFlow(
            EnterpriseService::class.java, { api ->
                api.getChangeDetail(id)
            }, {
                configureBase(it) {}
            }
        )


    /**
     * This mirrors stayCancle and leaveCancle for the dorm change flow.
     */
    fun changeCancle(id: Int, refuseReason: String): Flow<Resource<TypeBean>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.changeCancle(id, refuseReason)
        }, null)


    /**
     * This passes no config block, unlike most detail lookups here.
     */
    fun getRecordDetails(colId: String): LiveData<Resource<RecordDetailsEnity>> = requestBase(EnterpriseService::class.java, { api ->
        api.getRecordDetails(colId)
    }, null)


    fun getGateMessageDetails(colId: String): LiveData<Resource<VisitorMessageBean>> =
        requestBase(EnterpriseService::class.java, { api ->
            api.getGateMessageDetails(colId)
        }, null)


    /**
     * This detail call also skips configureBase, unlike getStayDetail and getLeaveDetail.
     */
    fun getEnterpriseDetails(id: String): Flow<Resource<EnterpriseServiceDetailsBean>> =
        requestBaseByFlow(
            EnterpriseService::class.java, { api ->
                api.getEnterpriseDetails(id)
            }, null
        )

    fun getBillDetail(pageNum: Int, pageSize: Int): Flow<Resource<BillListBean>> =
        requestBaseByFlow(
            EnterpriseService::class.java, { api ->
                api.getBillDetail(
                    pageNum, pageSize
                )
            }, {
                configureBase(it) {}
            }
        )


    fun getDormInfo(): Flow<Resource<DormListBean>> =
        requestBaseByFlow(
            EnterpriseService::class.java, { api ->
                api.getDormInfo()
            }, {
                configureBase(it) {}
            }
        )


    /**
     * billCycle and costBillId may each be null and are forwarded as-is. Any filtering rules
     * belong to the service.
     */
    fun getBillDetails(
        pageNum: Int,
        pageSize: Int,
        billCycle: String?,
        costBillId: Int?
    ): Flow<Resource<BillDetailsBean>> =
        requestBaseByFlow(EnterpriseService::class.java, { api ->
            api.getBillDetails(pageNum, pageSize, billCycle, costBillId)
        }, {
            configureBase(it) {}
        })


    /**
     * The apply request carries only the two ids and runs without base configuration.
     */
    fun enterpriseServiceApply(
        serviceId: String,
        formDataId: String
    ): Flow<Resource<FlagBean>> = requestBaseByFlow(
        EnterpriseService::class.java, { api ->
            api.enterpriseServiceApply(serviceId, formDataId)
        }, null)


    fun loadEnterpriseServiceList(
        pageNum: Int,
        pageSize: Int,
        typeId: String
    ): Flow<Resource<ListResponse<EnterpriseServiceEntity>>> =
        requestBaseByFlow(
            EnterpriseService::class.java, { api ->
                api.loadEnterpriseServiceList(pageNum, pageSize, typeId)
            }, {
                configureBase(it) {}
            }
        )


    fun loadEnterpriseServiceTypeList(): Flow<Resource<List<ServiceTypeEntity>>> =
        requestBaseByFlow(
            EnterpriseService::class.java, { api ->
                api.loadEnterpriseServiceTypeList()
            }, {
                configureBase(it) {}
            }
        )

    /**
     * All three values go to the service in this order. They are all Strings, so a swap would not
     * be caught at compile time.
     */
    internal fun sendImMsg(
        visitId: String,
        visitorName: String,
        visitorMobile: String
    ): Flow<Resource<Boolean>> = requestBaseByFlow(
        EnterpriseService::class.java, { api ->
            api.sendImMsg(
                visitId, visitorName, visitorMobile
            )
        }, {
            configureBase(it) {}
        }
    )

    /**
     * Turns the nested response into a flat VisitorDetailsBean, paired with the submitted form
     * rows that feed the visitor adapter. It is internal, so it is only reachable from this
     * module.
     */
    internal fun getVisitorDetails(qrCode: String): Flow<Resource<Pair<VisitorDetailsBean, List<VisitorAdapterInf>>>> =
        requestBaseByFlow(
            EnterpriseService::class.java, { api ->
                api.getVisitorDetails(qrCode)
            }, null
        ).map {
            // Every text field falls back to "" when the response, any level of the
            // data.formData.data chain, or the field itself is null, so the details bean never
            // holds a null string. submitData is read from the same object that formData points
            // to.
            it.data(transform = { data ->
                val details = VisitorDetailsBean()
                val formData = data?.data?.formData?.data
                val submitData = data?.data?.formData?.data?.submitData as List<VisitorAdapterInf>
                details.companyName = formData?.companyName ?: ""
                details.qrExceptionMsg = formData?.qrExceptionMsg ?: ""
                details.visitReason = formData?.visitReason ?: ""
                details.inviteName = formData?.inviteName ?: ""
                details.inviteMobile = formData?.inviteMobile ?: ""
                details.leaveDesc = formData?.leaveDesc ?: ""
                details.visitName = formData?.visitName ?: ""
                details.enterTime = formData?.enterTime ?: ""
                details.leaveTime = formData?.leaveTime ?: ""
                details.visitMobile = formData?.visitMobile ?: ""
                details.formStatus = formData?.formStatus ?: ""
                Pair(details, submitData)
            })
        }
}
