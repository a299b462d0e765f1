/*
 * Backs the temporary seat application: it checks whether a pending seat order exists, loads the
 * building, floor and door-plate nodes that pin down a seat position, loads the seats under one
 * door plate and submits an application. Both repositories are built lazily on first use. The
 * order check is launched once, and every later read of resultLiveData gets the same observer,
 * while each reserveSeat call launches a new request. The suspend loaders hand a Resource straight
 * back to the caller instead of an observer.
 */
package com.zendenor.work.seat.vm

import android.app.Application
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.entity.OffSetOfficeEntity
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.base.repository.CommonRepository
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert

/**
 * 临时工位申请
 */
class SeatVm(app: Application) : BaseViewModel(app) {

    private val repo by lazy { SeatRepository() }

    private val commonRepo by lazy { CommonRepository() }

    /** 校验是否有预定迁移工位, 请求在第一次监听时发出 */
    private val checkResult: ViewModelLaunchObserver<FlagBean> by lazy { launch(repo.checkOrder(), "checkOrder") }

    /**
     * Returns the one cached observer; the first call here is what evaluates the lazy launch.
     */
    fun resultLiveData(): ViewModelLaunchObserver<FlagBean> = checkResult

    /**
     * 门牌下的工位, parts: 楼栋id、楼层id、门牌id
     */
    suspend fun getSeats(parts: List<String>?): Resource<List<OffSetOfficeEntity>> {
        // Checks the path before any request: null, or only two ids such as building and floor,
        // gives a failure that asks for the position to be picked. Ids after the third are
        // ignored.
        if (parts == null || parts.size < 3) return Resource.failure(message = "请先选择工位位置")
        return launchAwaitKey(commonRepo.loadOfficeationList(parts[0], parts[1], parts[2]), "getSeats")
    }

    /** 工位位置(楼栋) */
    suspend fun getSeatPositions(deptId: String?, parentId: Long?, nodeType: Int): Resource<List<ResourceNodeEntity>> =
        launchAwaitKey(repo.loadResourceNode(deptId, parentId, nodeType), "getSeatPositions")

    /** 楼层或门牌, nodeType 2 楼层, 3 门牌 */
    suspend fun getResourceNodes(
        deptId: String?,
        parentId: Long?,
        nodeType: Int,
        showLoading: Boolean
    ): Resource<MutableList<ResourceNodeEntity>?> {
        // The key carries nodeType, so a floor load runs under getResourceNodes2 and a door-plate
        // load under getResourceNodes3, not under one shared key.
        val res = launchAwaitKey(repo.loadResourceNode(deptId, parentId, nodeType, showLoading), "getResourceNodes$nodeType")
        // Copies the data into a new MutableList for callers that edit it; null data stays null.
        return res.convert(res.data?.toMutableList())
    }

    /** 临时办公工位申请 */
    fun reserveSeat(
        stationAddress: String,
        stationName: String,
        startTime: String,
        endTime: String,
        officeDepot: String,
        applyReason: String?,
        stationType: Int?
    ): ViewModelLaunchObserver<FlagBean> = launch(
        repo.temporarySeatApply(stationAddress, stationName, startTime, endTime, officeDepot, applyReason, stationType),
        "reserveSeat"
    )
}
