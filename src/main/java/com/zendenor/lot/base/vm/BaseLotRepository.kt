/*
 * Wraps BaseLotService calls in requestBaseByFlow and returns them as flows. It covers device,
 * group and scene control, the building, floor and doorplate lists, and device detail. The list
 * loaders change each emitted Resource in onEach. They tag every item with a level type (0 for
 * buildings, 1 for floors, 2 for doorplates), clear its select flag, then set it again from the
 * caller's current choice. Control and detail calls pass a setFlag block as the last argument,
 * while list loads pass null. The repository holds no state, so selection lives only on the
 * returned entities.
 */
package com.zendenor.lot.base.vm

import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.lot.base.entity.AreaFilterEntity
import com.zendenor.lot.base.entity.DeviceControlEntity
import com.zendenor.lot.base.entity.DeviceService
import com.zendenor.lot.base.entity.GroupCtlDetail
import com.zendenor.lot.base.entity.Scene
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

class BaseLotRepository {
    /**
     * 仅单设备
     */
    fun deviceControl(service: DeviceService, toast: Boolean = true) =
        requestBaseByFlow(BaseLotService::class.java, {
            // The global IBaseHelper.useControlValue() switch picks what is sent as "value":
            // controlValue when true, valueRtsp otherwise. The other five body keys are identical
            // in both branches.
            if (IBaseHelper.useControlValue())
                control(
                    BodyBuilder.build(
                        "method" to service.method,
                        "sourceSn" to service.sourceSn,
                        "isAsyn" to service.isAsyn,
                        "deviceId" to service.deviceId,
                        "position" to service.position,
                        "value" to service.controlValue
                    )
                )
            else control(
                BodyBuilder.build(
                    "method" to service.method,
                    "sourceSn" to service.sourceSn,
                    "isAsyn" to service.isAsyn,
                    "deviceId" to service.deviceId,
                    "position" to service.position,
                    "value" to service.valueRtsp
                )
            )
        }, { setFlag(toast) })

    /**
     * 多设备
     */
    fun deviceGroupControl(
        service: GroupCtlDetail, continueFlag: Boolean, toast: Boolean = true
    ) = requestBaseByFlow(BaseLotService::class.java, {
        // Group and scene control call the same groupControl endpoint with the same five keys.
        // continueFlag comes from the caller, not from the entity.
        groupControl(
            BodyBuilder.build(
                "strategyId" to service.strategyId,
                "spaceId" to service.spaceId,
                "spaceType" to service.spaceType,
                "continueFlag" to continueFlag,
                "sceneUuid" to service.sceneUuid,
            )
        )
    }, { setFlag(toast) })

    /**
     * 情景模式操作
     */
    fun deviceScenceControl(service: Scene, continueFlag: Boolean, toast: Boolean = true) =
        requestBaseByFlow(BaseLotService::class.java, {
            // Same body as deviceGroupControl but read from a Scene, so both entity types must
            // expose strategyId, spaceId, spaceType and sceneUuid.
            groupControl(
                BodyBuilder.build(
                    "strategyId" to service.strategyId,
                    "spaceId" to service.spaceId,
                    "spaceType" to service.spaceType,
                    "continueFlag" to continueFlag,
                    "sceneUuid" to service.sceneUuid,
                )
            )
        }, { setFlag(toast) })

    /**
     * 加载楼栋
     */
    fun loadBuildList(selectBuild: AreaFilterEntity?): Flow<Resource<List<AreaFilterEntity>>> =
        requestBaseByFlow(BaseLotService::class.java, BaseLotService::loadBuildList, null).onEach {
            // Mutates the emitted list in place; when data is null nothing is tagged or selected.
            val list = it.data
            list?.forEach { data ->
                data.type = 0
                data.select = false
            }
            // Only the first building with a matching id is selected; if selectBuild or its id is
            // null, or nothing matches, every item stays unselected.
            selectBuild?.buildingId?.let { buildingId ->
                list?.firstOrNull { dat -> dat.buildingId == buildingId }?.let { data ->
                    data.select = true
                }
            }
        }

    /**
     * 加载楼栋默认 ，默认一个楼栋
     */
    fun loadBuildListDefault(selectBuild: AreaFilterEntity?): Flow<Resource<List<AreaFilterEntity>>> =
        requestBaseByFlow(BaseLotService::class.java, BaseLotService::loadBuildList, null).onEach {
            val list = it.data
            list?.forEach { data ->
                data.type = 0
                data.select = false
            }
            // Example: selectBuild null and list [A, B] selects A; selectBuild carrying B's id
            // selects B; an id absent from the list selects nothing rather than falling back to A.
            // If A's buildingId is null, the block returns early with nothing selected.
            if (!list.isNullOrEmpty()) {
                //这里判断是如果原本没有楼栋数据，那么就默认赋第一个楼栋，有的话就还是原本那个楼栋
                val buildingId = (if (selectBuild?.buildingId == null)
                    list[0].buildingId
                else
                    selectBuild?.buildingId) ?: return@onEach
                list.firstOrNull { dat -> dat.buildingId == buildingId }?.let { data ->
                    data.select = true
                }
            }
        }

    /**
     * 加载楼层
     */
    fun loadFloorList(
        selectBuild: AreaFilterEntity?,
        selectFloor: AreaFilterEntity?
    ): Flow<Resource<List<AreaFilterEntity>>> =
        requestBaseByFlow(BaseLotService::class.java, {
            // A null building id is passed straight to floorList without a guard.
            floorList(selectBuild?.buildingId)
        }, null).onEach {
            val list = it.data
            list?.forEach { data ->
                data.type = 1
                data.select = false
            }
            // Matches on floorId only; only the first matching floor is marked.
            selectFloor?.floorId?.let { floorId ->
                list?.firstOrNull { dat -> dat.floorId == floorId }?.let { data ->
                    data.select = true
                }
            }
        }

    /**
     * 加载门牌
     */
    fun loadDoorList(
        selectBuild: AreaFilterEntity?,
        selectFloor: AreaFilterEntity?,
        selectList: List<AreaFilterEntity>?
    ): Flow<Resource<List<AreaFilterEntity>>> =
        requestBaseByFlow(BaseLotService::class.java, {
            doorList(selectBuild?.buildingId, selectFloor?.floorId)
        }, null).onEach {
            val list = it.data
            list?.forEach { data ->
                data.type = 2
                data.select = false
            }
            // Doorplates allow several selections; with a null or empty selectList every item
            // stays unselected.
            if (selectList.isNullOrEmpty()) return@onEach
            val ids = selectList.map { sel -> sel.doorplateId }
            // Every doorplate whose id appears in selectList is marked, so duplicate ids in the
            // response are all selected.
            list?.asSequence()?.filter { door -> door.doorplateId in ids }?.forEach { data ->
                data.select = true
            }
        }

    /**
     * Detail loads always pass setFlag(false), unlike the control calls, whose flag follows the
     * toast argument.
     */
    fun loadDeviceDetail(deviceId: String?): Flow<Resource<DeviceControlEntity>> =
        requestBaseByFlow(BaseLotService::class.java, {
            deviceDetail(deviceId)
        }, { setFlag(false) })

}
