/*
 * Wraps employee-application and resource-node requests as flows of Resource built by
 * requestBaseByFlow, and keeps an in-memory flattened organization list. listOrg fills that list
 * from CommonRepository once and serves it afterwards. searchOrg only filters it, so searches find
 * nothing until a listOrg flow has been collected with a result.
 */
package com.zendenor.employee.management.vm

import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.UserByPhoneEntity
import com.zendenor.base.entity.OrgEntity
import com.zendenor.base.entity.PostEntity
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.repository.CommonRepository
import com.zendenor.base.vm.service.CommonService
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform

class EmployeeManagementRepository {

    /**
     * Created on first use, which is the first listOrg call that finds the cache empty.
     */
    private val commonRepo by lazy { CommonRepository() }

    // Adds the org and, recursively, all of its children to the flat list
    private fun addOrgToList(entity: OrgEntity, list: MutableList<OrgEntity>) {
        // Depth-first, parent before children: A with children B (holding C) and D yields A, B, C,
        // D.
        list.add(entity)
        entity.list?.forEach { addOrgToList(it, list) }
    }

    /**
     * Station fields come from stationInfo and person fields from user. A null entity sends nulls
     * for its fields.
     */
    fun leave(
        stationInfo: UserByPhoneEntity?,
        user: UserByPhoneEntity?,
        time: Long?,
        remark: String?,
    ): Flow<Resource<FlagBean>> = requestBaseByFlow(
        cls = OrgUserApplyService::class.java,
        call = {
            leave(
                BodyBuilder.build(
                    "stationName" to stationInfo?.stationName,
                    "stationAddress" to stationInfo?.stationAddress,
                    "name" to user?.name,
                    "phone" to user?.mobile,
                    "orgId" to user?.orgId,
                    "positionId" to user?.positionId,
                    "time" to time,
                    "submitInstructions" to remark,
                )
            )
        },
        builder = {},
    )

    /**
     * Written only by listOrg and read by listOrg and searchOrg; nothing here clears it except a
     * reload.
     */
    private val orgExpandList = mutableListOf<OrgEntity>()

    // Serves the cached flattened org list, otherwise loads it and refills the cache
    fun listOrg(): Flow<Resource<List<OrgEntity>>> =
        if (orgExpandList.isNotEmpty()) flow {
            // The emptiness check runs when listOrg is called, not when the returned flow is
            // collected.
            emit(Resource.success(orgExpandList))
        } else commonRepo.listOrg(null).run {
            // Loading states pass through unchanged. A success or failure replaces the cache with
            // its flattened data, and the transform then emits success with the cache, or the
            // original resource otherwise. A failure that carries data still fills the cache, so
            // later calls serve it as success.
            this.onEach { resource ->
                if (resource.success || resource.failure) {
                    // Clearing first keeps a reload from appending a second copy of every org.
                    orgExpandList.clear()
                    resource.data.orEmpty().forEach { entity ->
                        addOrgToList(entity, orgExpandList)
                    }
                }
            }
        }.transform { resource ->
            emit(if (resource.success) Resource.success(orgExpandList) else resource)
        }

    /**
     * Passes showLoading into the request builder, off by default; the other requests here keep
     * the builder defaults.
     */
    fun loadResourceNode(
        deptId: String? = null,
        parentId: Long?,
        nodeType: Int,
        showLoading: Boolean = false,
    ): Flow<Resource<List<ResourceNodeEntity>>> = requestBaseByFlow(
        cls = CommonService::class.java,
        call = {
            loadResourceNode2(
                deptId,
                parentId,
                nodeType,
            )
        },
        builder = { this.showLoading = showLoading },
    )

    /**
     * Sends postId under positionId and remark under submitInstructions; only the station fields
     * are non-null.
     */
    fun newEmployee(
        stationAddress: String,
        stationName: String,
        gander: Int?,
        name: String?,
        phone: String?,
        orgId: String?,
        postId: String?,
        remark: String?,
        time: Long?,
    ): Flow<Resource<FlagBean>> = requestBaseByFlow(
        cls = OrgUserApplyService::class.java,
        call = {
            enter(
                BodyBuilder.build(
                    "stationAddress" to stationAddress,
                    "stationName" to stationName,
                    "gender" to gander,
                    "name" to name,
                    "phone" to phone,
                    "orgId" to orgId,
                    "positionId" to postId,
                    "submitInstructions" to remark,
                    "time" to time,
                )
            )
        },
        builder = {},
    )

    /**
     * Current name, phone, org and position come from user, so a null user sends nulls for them;
     * newOrg and newPost are sent as whole entities.
     */
    fun personChange(
        user: UserByPhoneEntity?,
        newName: String,
        newPhone: String,
        newOrg: OrgEntity?,
        newPost: PostEntity?,
        remark: String,
        code: String,
    ): Flow<Resource<FlagBean>> = requestBaseByFlow(
        cls = OrgUserApplyService::class.java,
        call = {
            apply(
                BodyBuilder.build(
                    "name" to user?.name,
                    "phone" to user?.mobile,
                    "orgId" to user?.orgId,
                    "positionId" to user?.positionId,
                    "newName" to newName,
                    "newPhone" to newPhone,
                    "newOrg" to newOrg,
                    "newPost" to newPost,
                    "submitInstructions" to remark,
                    "code" to code,
                )
            )
        },
        builder = {},
    )

    fun searchOrg(key: String): Flow<Resource<List<OrgEntity>>> = flow {
        emit(Resource.success(
            buildList {
                // Case-sensitive substring match in cache order; a null orgName counts as empty
                // and so matches no non-empty key.
                orgExpandList.forEach { item ->
                    if (item.orgName.orEmpty().contains(key)) add(item)
                }
            }
        ))
    }
}
