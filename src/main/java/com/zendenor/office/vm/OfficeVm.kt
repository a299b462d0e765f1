/*
 * Backs the office application screen. Each suspend method starts a repository or service request
 * and waits for its Resource through launchAwait from BaseViewModel, so callers get one finished
 * result rather than a stream. The repository is built on first use and shared by the three lookup
 * methods.
 */
package com.zendenor.office.vm

import android.app.Application
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.repository.CommonRepository
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource

/**
 * 办公室申请：所属部门（我认证的企业）、楼栋/楼层/门号资源、提交申请
 */
class OfficeVm(app: Application) : BaseViewModel(app) {

    private val commonRepo by lazy { CommonRepository() }

    //可选择的部门
    suspend fun getDepartments(): Resource<List<UserCompanyBean>> =
        commonRepo.getUserCompanyList(true).launchAwait()

    //资源节点，nodeType 1 楼栋、2 楼层、3 门号
    suspend fun getDoors(parentId: Long?, nodeType: Int): Resource<List<ResourceNodeEntity>> =
        commonRepo.loadResourceNode(parentId, nodeType, true).launchAwait()

    /**
     * Same request as getDoors except the caller chooses whether loading is shown. It also passes
     * launchAwait a key that differs per nodeType, e.g. "getResourceList2" for floors.
     */
    suspend fun getResourceList(parentId: Long?, nodeType: Int, showLoading: Boolean): Resource<List<ResourceNodeEntity>> =
        commonRepo.loadResourceNode(parentId, nodeType, showLoading).launchAwait("getResourceList$nodeType")

    //提交办公室申请，doors 为 "楼栋id|门号id"，日期为毫秒
    suspend fun submitApply(
        departmentId: Int,
        reason: String,
        imgUrls: String?,
        doors: List<String>,
        userName: String,
        startDate: Long,
        endDate: Long
    ): Resource<FlagBean> = requestBaseByFlow<OfficeService, FlagBean>({
        // Each argument goes into the body under the name given here. doors is sent as a list
        // under doorIds, and imgUrls is passed even when it is null.
        roomApply(
            BodyBuilder.build(
                "departmentId" to departmentId,
                "reason" to reason,
                "imgUrls" to imgUrls,
                "doorIds" to doors,
                "userName" to userName,
                "startDate" to startDate,
                "endDate" to endDate
            )
        )
    }) {
        // Submission always sets showLoading in the request options block, unlike getResourceList
        // where the caller decides.
        showLoading = true
    }.launchAwait()
}
