/*
 * Wraps each VehicleApplyService call in requestBaseByFlow, giving callers a Flow of Resource
 * around the response data. Methods that send a body build it with BodyBuilder from named pairs,
 * sometimes under server keys that differ from the parameter names. VehicleApplyVm turns these
 * flows into awaited results or observers.
 */
package com.zendenor.vehicle.apply.vm

import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.VehicleListFilterEntity
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.vehicle.apply.entity.ConfigCarBean
import com.zendenor.vehicle.apply.entity.ConfigResponseBean
import com.zendenor.vehicle.apply.entity.MyVehicleOrderDetailEntity
import com.zendenor.vehicle.apply.entity.MyVehicleOrderEntity
import com.zendenor.vehicle.apply.entity.VehicleApplyOrderEntity
import com.zendenor.vehicle.apply.entity.VehicleDetailsBean
import com.zendenor.vehicle.apply.entity.VehicleListBean
import kotlinx.coroutines.flow.Flow

/**
 * 用车申请的请求
 */
class VehicleApplyRepository {

    /**
     * status is passed on unchanged; null is allowed and reaches the service's orderStatus.
     */
    fun loadMyVehicleOrder(page: Int, pageSize: Int, status: Int?): Flow<Resource<ListResponse<MyVehicleOrderEntity>>> =
        requestBaseByFlow(VehicleApplyService::class.java, { loadMyVehicleOrder(page, pageSize, status) })

    fun loadMyVehicleOrderDetail(id: String): Flow<Resource<MyVehicleOrderDetailEntity>> =
        requestBaseByFlow(VehicleApplyService::class.java, { loadMyVehicleOrderDetail(id) })

    fun getVehiclePageQuery(page: Int, pageSize: Int, filter: VehicleListFilterEntity): Flow<Resource<ListResponse<VehicleListBean>>> =
        requestBaseByFlow(VehicleApplyService::class.java, {
            // From the filter, only startTime, endTime, placeQuantityType and carType are sent, in
            // the order the service method declares them.
            getVehiclePageQuery(page, pageSize, filter.startTime, filter.endTime, filter.placeQuantityType, filter.carType)
        })

    /**
     * Used by both the apply screen and the details screen through the view model's
     * getVehicleDetail.
     */
    fun getVehicleDetail(id: String): Flow<Resource<VehicleDetailsBean>> =
        requestBaseByFlow(VehicleApplyService::class.java, { getVehicleDetail(id) })

    fun submitVehicleOrder(order: VehicleApplyOrderEntity): Flow<Resource<FlagBean>> =
        requestBaseByFlow(VehicleApplyService::class.java, {
            // arrivalAddress is sent under the key endAddress; the other fields keep their names.
            // Unlike the other calls here, this one passes RequestFlowConfigurer to
            // requestBaseByFlow.
            submitVehicleOrder(
                BodyBuilder.build(
                    "carId" to order.carId,
                    "reservationStartTime" to order.reservationStartTime,
                    "reservationEndTime" to order.reservationEndTime,
                    "quantity" to order.quantity,
                    "startAddress" to order.startAddress,
                    "endAddress" to order.arrivalAddress,
                    "useType" to order.useType,
                    "useReason" to order.useReason,
                    "useRemark" to order.useRemark
                )
            )
        }, RequestFlowConfigurer)

    fun completeMyVehicleOrder(id: String, mileage: Double, mileageImages: List<String>, remark: String): Flow<Resource<FlagBean>> =
        requestBaseByFlow(VehicleApplyService::class.java, {
            // mileageImages is sent as the whole list of uploaded addresses.
            completeMyVehicleOrder(
                BodyBuilder.build("id" to id, "mileage" to mileage, "mileageImages" to mileageImages, "remark" to remark)
            )
        })

    fun getConfigData(): Flow<Resource<ConfigCarBean>> =
        requestBaseByFlow(VehicleApplyService::class.java, { getConfigData() })

    /**
     * type is forwarded as the applyConfigId query value.
     */
    fun getConfigList(type: Int): Flow<Resource<List<ConfigResponseBean>>> =
        requestBaseByFlow(VehicleApplyService::class.java, { getConfigList(type) })

    /**
     * A trailing configuration block sets showErrorToast = false for this request.
     */
    fun verifyPlate(plate: String): Flow<Resource<FlagBean>> =
        requestBaseByFlow(VehicleApplyService::class.java, { verifyPlate(plate) }) { showErrorToast = false }

    fun applyParkingSpace(
        applyConfigId: Int, plateNumber: String, startTime: Long, finishTime: Long, reason: String, imgUrls: String?,
        parkingLocationId: Int?, carBrand: String?, carColour: String?,
        isCar: Int?, isInsurance: Int?, isLetterOfIntent: Int?, isLetterOfCommitment: Int?
    ): Flow<Resource<FlagBean>> =
        requestBaseByFlow(VehicleApplyService::class.java, {
            // Some server keys differ from the parameter names: plateNumber goes as
            // licensePlateNumber, startTime and finishTime as useStartTime and useEndTime, and
            // reason as applyReason. Nullable values are passed to BodyBuilder as they are.
            applyParkingSpace(
                BodyBuilder.build(
                    "applyConfigId" to applyConfigId,
                    "licensePlateNumber" to plateNumber,
                    "useStartTime" to startTime,
                    "useEndTime" to finishTime,
                    "applyReason" to reason,
                    "imgUrls" to imgUrls,
                    "parkingLocationId" to parkingLocationId,
                    "carBrand" to carBrand,
                    "carColour" to carColour,
                    "isCar" to isCar,
                    "isInsurance" to isInsurance,
                    "isLetterOfIntent" to isLetterOfIntent,
                    "isLetterOfCommitment" to isLetterOfCommitment
                )
            )
        })
}
