/*
 * Exposes the enterprise backend endpoints to callers as LiveData or Flow streams of Resource, and
 * the repository itself holds no fields or state between calls. Every call hands the shared
 * request helpers three things: the EnterpriseService interface, a block that runs with the
 * service as receiver and returns the call, and an optional setup for the request builder. Most
 * setups go through configureBase, which turns the loading indicator on and then applies any
 * per-call changes on top. Only getVisitorDetails reshapes its result: it maps each emitted
 * Resource into a pair of a flattened details bean and the submitted form entries.
 */
package com.zendenor.enterprise.vm

import androidx.lifecycle.LiveData
import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.AddStayBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.FormLocationBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.TypeBean
import com.zendenor.base.net.requestBase
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.enterprise.config.IEnterpriseProviderHelper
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
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import retrofit2.Call

/**
 * Each method wraps exactly one EnterpriseService call. Methods returning LiveData go through
 * requestBase, and methods returning Flow go through requestBaseByFlow. The last argument is
 * either null, which skips configureBase, or a block that applies configureBase with optional
 * overrides.
 *
 * Each nested class implements a function type with a receiver, so an instance can be passed
 * wherever a lambda of that type is expected. Constructor fields carry the arguments the lambda
 * would otherwise capture.
 */
class EnterpriseRepository {
    /**
     * 基础请求配置：显示加载框，再应用调用方的覆盖项
     */
    private fun <S, R, T> configureBase(builder: RequestBuilder<S, R, T>, block: RequestBuilder<S, R, T>.() -> Unit) {
        // This default is set before the caller's block runs, so anything the block assigns is
        // applied last and takes precedence; getCompanyByName's showLoading(false) is one example.
        // An empty block, which most methods pass, leaves only this default in place.
        builder.showLoading = true
        builder.block()
    }

    // requestBase 的请求配置
    private object ConfigureRequestBase :
        (RequestBuilder<EnterpriseService, BaseData<FlagBean>, FlagBean>) -> Unit {
        /**
         * Sets only the loading flag and touches no other builder option. For builders typed to a
         * FlagBean result it therefore behaves like configureBase called with an empty override
         * block.
         */
        override fun invoke(
            builder: RequestBuilder<EnterpriseService, BaseData<FlagBean>, FlagBean>
        ) {
            builder.showLoading = true
        }

    }

    // 取消请求，附带拒绝原因
    private class ChangeCancelRequest(private val id: Int, private val refuseReason: String) :
        suspend (EnterpriseService) -> Call<BaseData<TypeBean>> {

        /**
         * The constructor fields go into one body built by BodyBuilder under the keys id and
         * refuseReason. Those string keys, not the Kotlin field names, are what the request
         * carries, so renaming a field leaves the request unchanged.
         */
        override suspend fun invoke(service: EnterpriseService): Call<BaseData<TypeBean>> {
            return service.changeCancle(
                BodyBuilder.build("id" to id, "refuseReason" to refuseReason)
            )
        }

    }

    // 公司预约信息
    private class CompanyAppointsFetch :
        suspend (EnterpriseService) -> Call<BaseData<List<CompanyAppoins>>> {

        override suspend fun invoke(service: EnterpriseService): Call<BaseData<List<CompanyAppoins>>> {
            // The plain endpoint is used only when both provider checks are false; if either check
            // is true, the auth-scoped endpoint is used instead. getCompanyAppoints repeats this
            // same rule, so the two must be changed together.
            return if (!IEnterpriseProviderHelper.isZsdx() && !IEnterpriseProviderHelper.showVisitorIdentityInVisitorDetailsFragment()) {
                service.getCompanyAppoints()
            } else {
                service.getCompanyAppointsByAuth()
            }
        }
    }

    // 设置公司预约信息请求配置
    private class ConfigureCompanyAppointsRequest(private val enabled: Boolean) :
        (RequestBuilder<EnterpriseService, BaseData<List<CompanyAppoins>>, List<CompanyAppoins>>) -> Unit {

        override fun invoke(
            builder: RequestBuilder<EnterpriseService, BaseData<List<CompanyAppoins>>, List<CompanyAppoins>>
        ) {
            // Unlike configureBase, this leaves the loading flag to the constructor argument: true
            // shows the indicator and false suppresses it. Nothing else on the builder is touched.
            builder.showLoading = enabled
        }
    }

    // requestBaseByFlow 的请求配置
    private object ConfigureVisitorRecorderFlowRequest :
        (RequestBuilder<EnterpriseService, BaseData<ListResponse<VisitBean>>, ListResponse<VisitBean>>) -> Unit {

        override fun invoke(
            builder: RequestBuilder<EnterpriseService, BaseData<ListResponse<VisitBean>>, ListResponse<VisitBean>>
        ) {
            // Only turns the toast off. showLoading is not assigned here, so the builder keeps
            // whatever loading value it already had.
            builder.showToast = false
        }
    }

    // 访客记录数据流程获取
    private class VisitorRecorderFetch(private val page: Int, private val pageSize: Int) :
        suspend (EnterpriseService) -> Call<BaseData<ListResponse<VisitBean>>> {

        override suspend fun invoke(
            service: EnterpriseService
        ): Call<BaseData<ListResponse<VisitBean>>> {
            // Forwards page and pageSize positionally, in that order, to getVisitorRecorder.
            return service.getVisitorRecorder(page, pageSize)
        }
    }

    // 访客留言详情请求
    private class VisitorMessageDetailsFetch(private val id: String) :
        suspend (EnterpriseService) -> Call<BaseData<VisitorMessageBean>> {

        override suspend fun invoke(
            service: EnterpriseService
        ): Call<BaseData<VisitorMessageBean>> {
            return service.getVisitorMessageDetails(id)
        }
    }

    // 按名称查询公司
    private class CompanyByNameFetch(private val name: String) :
        suspend (EnterpriseService) -> Call<BaseData<List<CompanyAuthBean>>> {

        override suspend fun invoke(
            service: EnterpriseService
        ): Call<BaseData<List<CompanyAuthBean>>> {
            // The second argument is always the fixed value 1, so only the name varies between
            // instances. The repository's getCompanyByName instead passes just the name, by
            // parameter label.
            return service.getCompanyByName(name, 1)
        }
    }

    // 公寓入住申请
    private class DormAddRequest(
        private val dormTypeId: Int,
        private val expectChangeTime: String,
        private val reason: String,
        private val userDefaultCompanyId: String,
        private val remark: String,
        private val image: String
    ) : suspend (EnterpriseService) -> Call<BaseData<AddStayBean>> {

        override suspend fun invoke(service: EnterpriseService): Call<BaseData<AddStayBean>> {
            // All six constructor fields go into a single built body, each under its own name. The
            // repository's dormAdd, by contrast, passes the same values as six positional
            // arguments and allows a null image, which this class's non-null image field does not.
            return service.dormAdd(
                BodyBuilder.build(
                    "dormTypeId" to dormTypeId,
                    "expectChangeTime" to expectChangeTime,
                    "reason" to reason,
                    "userDefaultCompanyId" to userDefaultCompanyId,
                    "remark" to remark,
                    "image" to image
                )
            )
        }
    }


    fun getQrDetails(
        readNet: Boolean = false,
        visitId: Int,
    ): LiveData<Resource<QrDetailsBean>> =
        requestBase(EnterpriseService::class.java, {
            this.getQrDetails(visitId)
        }, {
            // An empty override block means configureBase's default applies unchanged, so this
            // request shows the loading indicator.
            configureBase(this) {}
        })

    fun getAppointmentRecordList(
        pageNum: Int,
        pageSize: Int,
    ): LiveData<Resource<ListResponse<AppointmentBean>>> =
        requestBase(EnterpriseService::class.java, {
            this.getAppointmentRecordList(pageNum, pageSize)
        }, {
            configureBase(this) {}
        })

    fun getAllDict(isShowLoading: Boolean): LiveData<Resource<Map<String, Map<String, Any>>>> =
        requestBase(EnterpriseService::class.java, {
            this.getAllDict()
        }, {
            // showLoading(isShowLoading) runs after configureBase has set showLoading = true, so
            // the caller's value has the last word on the builder.
            configureBase(this) {
                showLoading(isShowLoading)
            }
        })

    fun getAllCompany(
        isShowLoading: Boolean, companyName: String? = null
    ): LiveData<Resource<ListResponse<AllCompanyInfo>>> =
        requestBase(EnterpriseService::class.java, {
            // companyName defaults to null, and a null goes to the service unchanged; no
            // substitute value is made here.
            this.getAllCompany(companyName)
        }, {
            configureBase(this) {
                showLoading(isShowLoading)
            }
        })

    fun getDict(key: String): LiveData<Resource<Map<String, Any>>> =
        requestBase(EnterpriseService::class.java, {
            // Passing null as the setup skips configureBase, so this class never turns loading on
            // for this request and the builder keeps its own defaults.
            this.getDict(key)
        }, null)

    fun getPositionFormV9(companyId: String? = null): LiveData<Resource<List<FormLocationBean>>> =
        requestBase(EnterpriseService::class.java, {
            this.getPositionFormV9(companyId)
        }, {
            configureBase(this) {}
        })

    fun getCompanyByName(companyByName: String): LiveData<Resource<List<CompanyAuthBean>>> =
        requestBase(EnterpriseService::class.java, {
            this.getCompanyByName(companyName = companyByName)
        }, {
            configureBase(this) {
                // Runs after configureBase's default, so this lookup is sent with the loading
                // indicator switched back off.
                showLoading(false)
            }
        })

    fun getCompanyAppoints(isShowLoading: Boolean): LiveData<Resource<List<CompanyAppoins>>> =
        requestBase(EnterpriseService::class.java, {
            // Same rule as CompanyAppointsFetch: the plain endpoint only when both checks are
            // false, and the auth endpoint otherwise. The checks sit inside the request block, so
            // they are read when requestBase invokes it rather than when this method is called.
            if (!IEnterpriseProviderHelper.isZsdx() && !IEnterpriseProviderHelper.showVisitorIdentityInVisitorDetailsFragment()) {
                this.getCompanyAppoints()
            } else {
                this.getCompanyAppointsByAuth()
            }
        }, {
            configureBase(this) {
                showLoading(isShowLoading)
            }
        })

    fun getAuthList(
        status: Int,
        pageNum: Int,
        pageSize: Int,
    ): LiveData<Resource<ListResponse<CompanyAuthListBean>>> =
        requestBase(EnterpriseService::class.java, {
            // The parameter order differs from the service call: status is first here but is
            // passed last, after pageNum and pageSize. Example: getAuthList(2, 1, 20) calls the
            // service's getAuthList(1, 20, 2).
            this.getAuthList(pageNum, pageSize, status)
        }, null)

    fun auth(
        action: Int, id: Long
    ): LiveData<Resource<TypeBean>> =
        requestBase(EnterpriseService::class.java, {
            this.auth(action, id)
        }, null)


    fun getAuthingCompany(): LiveData<Resource<List<CompanyAuthBean>>> =
        requestBase(EnterpriseService::class.java, {
            this.getAuthingCompany()
        }, {
            configureBase(this) {
                // Applied after the default from configureBase, so this query does not show the
                // loading indicator.
                showLoading(false)
            }
        })

    fun authCompany(
        companyId: Int, userName: String, code: String
    ): LiveData<Resource<FlagBean>> =
        requestBase(EnterpriseService::class.java, {
            this.authCompany(companyId, userName, code)
        }, {
            configureBase(this) {}
        })


    fun getAuditList(
        pageNum: Int,
        pageSize: Int,
        auditStatus: Int
    ): Flow<Resource<ListResponse<AuditBean>>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            this.getAuditList(pageNum, pageSize, auditStatus)
        }, {
            configureBase(this) {}
        })


    fun auditUser(body: AuditBody): Flow<Resource<TypeBean>> = requestBaseByFlow(EnterpriseService::class.java,{
        // There is no setup block, so unlike the list calls around it, this submission skips
        // configureBase and its loading default.
        this.auditUser(body)
    }, null)


    fun getVisitorRecorderAwait(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<VisitBean>>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            // Uses the service's await variant of the visitor record endpoint, with the standard
            // loading setup from configureBase.
            this.getVisitorRecorderAwait(pageNum, pageSize)
        }, {
            configureBase(this) {}
        })


    fun getBerthRecords(companyId: String): Flow<Resource<BerthedRecordBean>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            this.getBerthRecords(companyId)
        }, {
            configureBase(this) {}
        })

    /************************** 预约访问**********************************************/
    fun getdormTypeSelect(): Flow<Resource<List<SelectData>>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            // A null setup means the dorm type options load without configureBase being applied.
            this.getDormTypeSelect()
        }, null)


    fun getTrackList(flowSn: String): Flow<Resource<List<TrackListBean>>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            this.getTrackList(flowSn)
        }, {
            configureBase(this) {}
        })

    fun invite(body: VisitorBody): LiveData<Resource<FlagBean>> =
        requestBase(EnterpriseService::class.java, {
            this.invite(body)
        }, {
            configureBase(this) {}
        })


    fun inviteSDZH(body: VisitorBody): Flow<Resource<FlagBean>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            this.inviteSDZH(body)
        }, {
            configureBase(this) {}
        })

    /************************** 预约访问**********************************************/


    /*****************************访客详情******************************************/
    fun getVisitorMessageDetails(visitId: String): LiveData<Resource<VisitorMessageBean>> =
        requestBase(EnterpriseService::class.java, {
            this.getVisitorMessageDetails(visitId)
        }, null)
    /*****************************访客详情******************************************/

    /****************************校内预约********************************************/
    fun visitorAppointment(body: VisitorBody): Flow<Resource<VisitStatusBean>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            this.visitorAppointment(body)
        }, {
            configureBase(this) {}
        })


    fun stayAdd(
        dormTypeId: Int,
        expectStayTimeStr: String,
        reason: String,
        remark: String,
        imageJson: String?,
        chooseCompanyId: String
    ): LiveData<Resource<AddStayBean>> =
        requestBase(EnterpriseService::class.java, {
            // Arguments are forwarded in declaration order, and a null imageJson is passed through
            // as null.
            this.stayAdd(dormTypeId, expectStayTimeStr, reason, remark, imageJson, chooseCompanyId)
        }, {
            configureBase(this) {}
        })


    fun getStayPageList(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<StayListBean>>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            this.getStayPageList(pageNum, pageSize)
        }, {
            configureBase(this) {}
        })


    fun getStayDetail(id: String): Flow<Resource<DetailsStayBean>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            this.getStayDetail(id)
        }, {
            configureBase(this) {}
        })


    fun stayCancle(id: Int, refuseReason: String): Flow<Resource<TypeBean>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            // Like leaveCancle and changeCancle, the cancel calls take no setup, while the list
            // and detail calls for the same feature use configureBase.
            this.stayCancle(id, refuseReason)
        }, null)


    /*************************************离校**********************************************/
    fun leaveAdd(
        expectStayTimeStr: String, reason: String, remark: String, imageJson: String?, dormTypeId: Int
    ): LiveData<Resource<AddStayBean>> =
        requestBase(EnterpriseService::class.java, {
            // dormTypeId is the last parameter of this method and is also passed last; the other
            // values keep their declared order.
            this.leaveAdd(expectStayTimeStr, reason, remark, imageJson, dormTypeId)
        }, {
            configureBase(this) {}
        })


    fun getLeavePageList(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<LeaveListBean>>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            this.getLeavePageList(pageNum, pageSize)
        }, {
            configureBase(this) {}
        })


    fun getLeaveDetail(id: String): Flow<Resource<DetailsLeaveBean>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            this.getLeaveDetail(id)
        }, {
            configureBase(this) {}
        })

    fun leaveCancle(id: Int, refuseReason: String): Flow<Resource<TypeBean>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            this.leaveCancle(id, refuseReason)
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
        requestBase(EnterpriseService::class.java, {
            // The six values go as separate positional arguments in declaration order, and
            // imageJson may be null here.
            this.dormAdd(
                dormTypeId,
                expectChangeTime,
                reason,
                userDefaultCompanyId,
                remark,
                imageJson
            )
        }, {
            configureBase(this) {}
        })


    fun getChangePageList(
        pageNum: Int,
        pageSize: Int
    ): Flow<Resource<ListResponse<ChangeListBean>>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            this.getChangePageList(pageNum, pageSize)
        }, {
            configureBase(this) {}
        })


    fun getChangeDetail(id: String): Flow<Resource<ChangeDetailBean>> =
        requestBaseByFlow(
            EnterpriseService::class.java, {
                this.getChangeDetail(id)
            }, {
                configureBase(this) {}
            }
        )


    fun changeCancle(id: Int, refuseReason: String): Flow<Resource<TypeBean>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            // This passes id and refuseReason as two arguments, whereas ChangeCancelRequest sends
            // the same pair as a body built by BodyBuilder.
            this.changeCancle(id, refuseReason)
        }, null)


    fun getRecordDetails(colId: String): LiveData<Resource<RecordDetailsEnity>> = requestBase(EnterpriseService::class.java, {
        this.getRecordDetails(colId)
    }, null)


    fun getGateMessageDetails(colId: String): LiveData<Resource<VisitorMessageBean>> =
        requestBase(EnterpriseService::class.java, {
            this.getGateMessageDetails(colId)
        }, null)


    fun getEnterpriseDetails(id: String): Flow<Resource<EnterpriseServiceDetailsBean>> =
        requestBaseByFlow(
            EnterpriseService::class.java, {
                this.getEnterpriseDetails(id)
            }, null
        )

    fun getBillDetail(pageNum: Int, pageSize: Int): Flow<Resource<BillListBean>> =
        requestBaseByFlow(
            EnterpriseService::class.java, {
                this.getBillDetail(
                    pageNum, pageSize
                )
            }, {
                configureBase(this) {}
            }
        )


    fun getDormInfo(): Flow<Resource<DormListBean>> =
        requestBaseByFlow(
            EnterpriseService::class.java, {
                this.getDormInfo()
            }, {
                configureBase(this) {}
            }
        )


    fun getBillDetails(
        pageNum: Int,
        pageSize: Int,
        billCycle: String?,
        costBillId: Int?
    ): Flow<Resource<BillDetailsBean>> =
        requestBaseByFlow(EnterpriseService::class.java, {
            // billCycle and costBillId may be null and are passed through unchanged; pageNum and
            // pageSize keep their order.
            this.getBillDetails(pageNum, pageSize, billCycle, costBillId)
        }, {
            configureBase(this) {}
        })


    fun enterpriseServiceApply(
        serviceId: String,
        formDataId: String
    ): Flow<Resource<FlagBean>> = requestBaseByFlow(
        EnterpriseService::class.java, {
            // Submitting an application uses no setup block, so configureBase is skipped for this
            // request.
            this.enterpriseServiceApply(serviceId, formDataId)
        }, null)


    fun loadEnterpriseServiceList(
        pageNum: Int,
        pageSize: Int,
        typeId: String
    ): Flow<Resource<ListResponse<EnterpriseServiceEntity>>> =
        requestBaseByFlow(
            EnterpriseService::class.java, {
                this.loadEnterpriseServiceList(pageNum, pageSize, typeId)
            }, {
                configureBase(this) {}
            }
        )


    fun loadEnterpriseServiceTypeList(): Flow<Resource<List<ServiceTypeEntity>>> =
        requestBaseByFlow(
            EnterpriseService::class.java, {
                this.loadEnterpriseServiceTypeList()
            }, {
                configureBase(this) {}
            }
        )

    internal fun sendImMsg(
        visitId: String,
        visitorName: String,
        visitorMobile: String
    ): Flow<Resource<Boolean>> = requestBaseByFlow(
        EnterpriseService::class.java, {
            // visitId, visitorName and visitorMobile are passed positionally in that order, and
            // the Boolean result reaches the caller inside the Resource unchanged.
            this.sendImMsg(
                visitId, visitorName, visitorMobile
            )
        }, {
            configureBase(this) {}
        }
    )

    internal fun getVisitorDetails(qrCode: String): Flow<Resource<Pair<VisitorDetailsBean, List<VisitorAdapterInf>>>> =
        requestBaseByFlow(
            EnterpriseService::class.java, {
                // There is no setup block, so configureBase is skipped. Each emitted Resource is
                // reshaped by the map below before callers see it.
                this.getVisitorDetails(qrCode)
            }, null
        ).map {
            // Every text field falls back to "" when the response, any level of the
            // data.formData.data chain, or the field itself is null, so the details bean never
            // holds a null string. submitData is read from the same object that formData points
            // to. The record and its flags are kept from the response.
            it.convert(it.data.let { data ->
                val details = data?.copy(data = null) ?: VisitorDetailsBean()
                // formData is resolved once and read for every field below. Example: an emission
                // whose data is null, such as one with no payload yet, yields a default
                // VisitorDetailsBean with all eleven text fields blank and an empty entry list.
                val formData = data?.data?.formData?.data
                // The safe cast can only check that the value is a List, because element types are
                // erased at runtime. A value that is null or not a List becomes an empty list.
                val submitData = data?.data?.formData?.data?.submitData as? List<VisitorAdapterInf> ?: emptyList()
                // Fields are written onto the instance made by copy(data = null), not onto the
                // response's own data object. That copy is a separate instance whose nested data
                // has been cleared.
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
                // The bean comes first and the entries second, matching the Pair type in the
                // method's return signature.
                Pair(details, submitData)
            })
        }
}
