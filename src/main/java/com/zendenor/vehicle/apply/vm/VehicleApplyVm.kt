/*
 * View model behind the vehicle apply screens, forwarding to VehicleApplyRepository in two styles.
 * Suspend methods pass the flow to launchAwaitKey and return its Resource to the calling
 * coroutine. The other methods pass the flow to launch and return a ViewModelLaunchObserver that
 * activities observe. listFilter is state shared across calls: VehicleDetailsAty sets it from its
 * intent, and loadVehicleList queries with it. instance maps the order detail through toShowEntity
 * and convert, and submitMileage reduces its response to true only when data.flag is true, so
 * missing data counts as failure.
 */
package com.zendenor.vehicle.apply.vm

import android.app.Application
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.VehicleListFilterEntity
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.vehicle.apply.entity.ConfigCarBean
import com.zendenor.vehicle.apply.entity.ConfigResponseBean
import com.zendenor.vehicle.apply.entity.MyVehicleOrderDetailShowEntity
import com.zendenor.vehicle.apply.entity.MyVehicleOrderEntity
import com.zendenor.vehicle.apply.entity.VehicleApplyOrderEntity
import com.zendenor.vehicle.apply.entity.VehicleDetailsBean
import com.zendenor.vehicle.apply.entity.VehicleListBean
import com.zendenor.vehicle.apply.entity.toShowEntity
import kotlinx.coroutines.flow.map

/**
 * Takes the Application to build BaseViewModel; the activities shown obtain instances through
 * ViewModelLazy. listFilter starts as a default VehicleListFilterEntity, so loadVehicleList can
 * run before any filter is set.
 */
class VehicleApplyVm(app: Application) : BaseViewModel(app) {

    /**
     * Created on the first request, then reused for every later call from this view model.
     */
    private val repo by lazy { VehicleApplyRepository() }

    /** 车辆列表的筛选条件，由列表页带到详情页 */
    var listFilter: VehicleListFilterEntity = VehicleListFilterEntity()

    /**
     * 车辆列表
     */
    suspend fun getVehicleList(pageNum: Int, pageSize: Int, filter: VehicleListFilterEntity): Resource<ListResponse<VehicleListBean>> =
        launchAwaitKey(repo.getVehiclePageQuery(pageNum, pageSize, filter))

    /**
     * 按[listFilter]查询车辆列表
     */
    suspend fun loadVehicleList(page: Int, pageSize: Int): Resource<ListResponse<VehicleListBean>> =
        getVehicleList(page, pageSize, listFilter)

    /**
     * 车辆详情
     */
    fun getVehicleDetail(id: String): ViewModelLaunchObserver<VehicleDetailsBean> = launch(repo.getVehicleDetail(id))

    /**
     * 提交用车申请
     */
    suspend fun submitOrder(order: VehicleApplyOrderEntity): Resource<FlagBean> =
        launchAwaitKey(repo.submitVehicleOrder(order))

    /**
     * 我的用车订单，[type]为空时查询全部
     */
    suspend fun queryMyVehicleOrders(pageNum: Int, pageSize: Int, type: Int?): Resource<ListResponse<MyVehicleOrderEntity>> =
        launchAwaitKey(repo.loadMyVehicleOrder(pageNum, pageSize, type))

    /**
     * 用车订单详情
     */
    fun instance(id: String): ViewModelLaunchObserver<MyVehicleOrderDetailShowEntity> =
        launch(repo.loadMyVehicleOrderDetail(id).map { it.convert(it.data?.toShowEntity()) })

    /**
     * 上传里程，结束行程；成功返回 true
     */
    suspend fun submitMileage(id: String, mileage: Double, pics: List<String>, remark: String): Boolean =
        launchAwaitKey(repo.completeMyVehicleOrder(id, mileage, pics, remark)).data?.flag == true

    /**
     * 车辆停车预定配置项
     */
    fun loadCarConfig(): ViewModelLaunchObserver<ConfigCarBean> = launch(repo.getConfigData())

    /**
     * 所选时段可用的车位
     */
    suspend fun loadParkingSpaces(applyConfigId: Int): Resource<List<ConfigResponseBean>> =
        launchAwaitKey(repo.getConfigList(applyConfigId))

    /**
     * 停车验证
     */
    fun verifyPlate(plate: String): ViewModelLaunchObserver<FlagBean> = launch(repo.verifyPlate(plate))

    /**
     * 停车申请
     */
    fun applyParkingSpace(
        applyConfigId: Int, plateNumber: String, startTime: Long, finishTime: Long, reason: String, imgUrls: String?,
        parkingLocationId: Int?, carBrand: String?, carColour: String?,
        isCar: Int?, isInsurance: Int?, isLetterOfIntent: Int?, isLetterOfCommitment: Int?
    ): ViewModelLaunchObserver<FlagBean> = launch(
        repo.applyParkingSpace(
            applyConfigId, plateNumber, startTime, finishTime, reason, imgUrls, parkingLocationId,
            carBrand, carColour, isCar, isInsurance, isLetterOfIntent, isLetterOfCommitment
        )
    )
}
