package com.zendenor.enterprise.vm

import com.zendenor.base.bean.AddStayBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.TypeBean
import com.zendenor.enterprise.config.IEnterpriseProviderHelper
import com.zendenor.enterprise.entity.CompanyAppoins
import com.zendenor.enterprise.entity.CompanyAuthBean
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.enterprise.entity.VisitorMessageBean
import com.lanvotor.net.RequestBuilder
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/**
 * Each nested class implements a function type with a receiver, so an instance can be passed
 * wherever a lambda of that type is expected. Constructor fields carry the arguments the lambda
 * would otherwise capture.
 */
class EnterpriseRepository {
    // requestBase 的请求配置
    private object ConfigureRequestBase :
        RequestBuilder<EnterpriseService, BaseData<FlagBean>, FlagBean>.() -> Unit {
        override fun invoke(
            builder: RequestBuilder<EnterpriseService, BaseData<FlagBean>, FlagBean>
        ) {
            builder.showLoading = true
        }

    }

    // 取消请求，附带拒绝原因
    private class ChangeCancelRequest(private val id: Int, private val refuseReason: String) :
        suspend EnterpriseService.() -> Call<BaseData<TypeBean>> {

        override suspend fun invoke(request: EnterpriseService): Call<BaseData<TypeBean>> {
            return request.changeCancle(
                BodyBuilder.build("id" to id, "refuseReason" to refuseReason)
            )
        }

    }

    // 公司预约信息
    private class CompanyAppointsFetch :
        suspend EnterpriseService.() -> Call<BaseData<List<CompanyAppoins>>> {

        override suspend fun invoke(request: EnterpriseService): Call<BaseData<List<CompanyAppoins>>> {
            // Uses the plain endpoint only when both flags are false. If either isZsdx or
            // showVisitorIdentityInVisitorDetailsFragment is set, the by-auth endpoint is used
            // instead.
            return if (!IEnterpriseProviderHelper.isZsdx && !IEnterpriseProviderHelper.showVisitorIdentityInVisitorDetailsFragment) {
                request.getCompanyAppoints()
            } else {
                request.getCompanyAppointsByAuth()
            }
        }
    }

    // 设置公司预约信息请求配置
    private class ConfigureCompanyAppointsRequest(private val enabled: Boolean) :
        RequestBuilder<EnterpriseService, BaseData<List<CompanyAppoins>>, List<CompanyAppoins>>.() -> Unit {

        override fun invoke(
            builder: RequestBuilder<EnterpriseService, BaseData<List<CompanyAppoins>>, List<CompanyAppoins>>
        ) {
            // The loading indicator follows the caller's flag, so background refreshes can run
            // without one.
            builder.showLoading = enabled
        }
    }

    // requestBaseByFlow 的请求配置
    private object ConfigureVisitorRecorderFlowRequest :
        RequestBuilder<EnterpriseService, BaseData<ListResponse<VisitBean>>, ListResponse<VisitBean>>.() -> Unit {

        override fun invoke(
            builder: RequestBuilder<EnterpriseService, BaseData<ListResponse<VisitBean>>, ListResponse<VisitBean>>
        ) {
            // Failures in the visitor record flow show no toast, so the caller must surface errors
            // itself.
            builder.showToast = false
        }
    }

    // 访客记录数据流程获取
    private class VisitorRecorderFetch(private val page: Int, private val pageSize: Int) :
        suspend EnterpriseService.() -> Call<BaseData<ListResponse<VisitBean>>> {

        override suspend fun invoke(
            request: EnterpriseService
        ): Call<BaseData<ListResponse<VisitBean>>> {
            // Page and page size are forwarded unchecked, with no range check here.
            return request.getVisitorRecorder(page, pageSize)
        }
    }

    // 访客留言详情请求
    private class VisitorMessageDetailsFetch(private val id: String) :
        suspend EnterpriseService.() -> Call<BaseData<VisitorMessageBean>> {

        override suspend fun invoke(
            request: EnterpriseService
        ): Call<BaseData<VisitorMessageBean>> {
            return request.getVisitorMessageDetails(id)
        }
    }

    // 按名称查询公司
    private class CompanyByNameFetch(private val name: String) :
        suspend EnterpriseService.() -> Call<BaseData<List<CompanyAuthBean>>> {

        override suspend fun invoke(
            request: EnterpriseService
        ): Call<BaseData<List<CompanyAuthBean>>> {
            // The second argument is always 1 for every name lookup. Only the name varies between
            // calls.
            return request.getCompanyByName(name, 1)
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
    ) : suspend EnterpriseService.() -> Call<BaseData<AddStayBean>> {

        override suspend fun invoke(request: EnterpriseService): Call<BaseData<AddStayBean>> {
            // The body keys are sent exactly as written, so renaming a key changes the request
            // body.
            return request.dormAdd(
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
}
