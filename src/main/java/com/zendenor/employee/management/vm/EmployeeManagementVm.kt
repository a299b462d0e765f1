/*
 * Wraps the employee-management and common repositories for the onboarding, change and resignation
 * screens. The suspend methods await a Resource through launchAwaitKey, each under its own key
 * string. The submit-style methods reduce that Resource to a Boolean, which is true only when the
 * call succeeded and data.flag is true. sendVerifyCode, listOrg and searchOrg instead return a
 * ViewModelLaunchObserver for the caller to observe.
 */
package com.zendenor.employee.management.vm

import android.app.Application
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.UserByPhoneEntity
import com.zendenor.base.entity.OrgEntity
import com.zendenor.base.entity.PostEntity
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.base.repository.CommonRepository
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.net.entity.Resource

/**
 * 员工管理: 新员工入职、人员变动、离职办理
 */
class EmployeeManagementVm(app: Application) : BaseViewModel(app) {

    /**
     * Both repositories are built on first use.
     */
    private val repo by lazy { EmployeeManagementRepository() }

    private val commonRepo by lazy { CommonRepository() }

    /** 工位位置(楼栋) */
    suspend fun getDoorList(deptId: String?, parentId: Long?, nodeType: Int): Resource<List<ResourceNodeEntity>> =
        launchAwaitKey(repo.loadResourceNode(deptId, parentId, nodeType), "getDoorList")

    /** 新员工入职申请, params 为页面上的表单 */
    suspend fun addOffSetOffice(params: Map<String, Any>): Boolean {
        // Missing keys give empty strings for doorIds and stationNo and null for the rest. The as?
        // casts also give null when a value has another type; for example, staffEntryDate stored
        // as an Int rather than a Long is passed as null.
        val res = launchAwaitKey(
            repo.newEmployee(
                params["doorIds"]?.toString().orEmpty(),
                params["stationNo"]?.toString().orEmpty(),
                params["staffSex"] as? Int,
                params["staffName"]?.toString(),
                params["staffTel"]?.toString(),
                params["businessOrgId"]?.toString(),
                params["staffPost"]?.toString(),
                params["applyName"]?.toString(),
                params["staffEntryDate"] as? Long,
            ), "addOffSetOffice"
        )
        // A successful response with null data counts as false.
        return res.success && res.data?.flag == true
    }

    /** 新员工入职申请(身份证号不在接口字段中, 不提交) */
    suspend fun addEmployee(
        name: String?,
        stationName: String?,
        gender: Int?,
        phone: String?,
        idCard: String?,
        orgId: String?,
        postId: String?,
        remark: String?,
        time: Long?,
    ): Boolean {
        // Arguments fill the same slots as in addOffSetOffice. doorIds is empty, stationName goes
        // into the stationNo slot and remark into the applyName slot.
        val res = launchAwaitKey(
            repo.newEmployee("", stationName.orEmpty(), gender, name, phone, orgId, postId, remark, time),
            "addEmployee"
        )
        return res.success && res.data?.flag == true
    }

    /** 人员变动申请 */
    suspend fun submitChange(
        user: UserByPhoneEntity?,
        newName: String,
        newPhone: String,
        newOrg: OrgEntity?,
        newPost: PostEntity?,
        remark: String,
        code: String,
    ): Boolean {
        // The request carries the current profile and the verification code along with the new
        // values.
        val res = launchAwaitKey(repo.personChange(user, newName, newPhone, newOrg, newPost, remark, code), "submitChange")
        return res.success && res.data?.flag == true
    }

    /** 离职办理, managerEntity 提供工位信息 */
    suspend fun submitResign(
        userEntity: UserByPhoneEntity?,
        managerEntity: UserByPhoneEntity?,
        selectTime: Long?,
        reason: String?,
    ): Boolean {
        // leave takes the station entity first and the employee's profile second.
        val res = launchAwaitKey(repo.leave(managerEntity, userEntity, selectTime, reason), "submitResign")
        return res.success && res.data?.flag == true
    }

    /** 发送验证码 */
    fun sendVerifyCode(phone: String, type: Int): ViewModelLaunchObserver<FlagBean> =
        launch(commonRepo.sendMsgByFlow(phone, type), "sendVerifyCode")

    /** 根据手机号查询档案 */
    suspend fun queryUser(phone: String): Resource<UserByPhoneEntity> =
        launchAwaitKey(commonRepo.queryUserByPhone(phone, true), "queryUser")

    /** 根据手机号查询工位信息 */
    suspend fun queryUserStation(phone: String): Resource<UserByPhoneEntity> =
        launchAwaitKey(commonRepo.queryUserByPhone2(phone, false), "queryUserStation")

    /**
     * Like searchOrg, this returns an observer instead of suspending, so results reach the caller
     * through that observer.
     */
    fun listOrg(): ViewModelLaunchObserver<List<OrgEntity>> = launch(repo.listOrg(), "listOrg")

    fun searchOrg(key: String): ViewModelLaunchObserver<List<OrgEntity>> = launch(repo.searchOrg(key), "searchOrg")
}
