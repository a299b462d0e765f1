package com.zendenor.parking.bean

/**
 * 车牌查询结果
 *
 * @param carHostInfo 车主信息，车牌未登记时为空
 * @param carParkInfo 车辆出入场信息，没有停车记录时为空
 */
data class CarInfoEntity(
    val carHostInfo: CarHostInfo? = null,
    val carParkInfo: CarParkInfo? = null
) {

    /**
     * @param plate 车牌号
     * @param cardTypeDesc 车辆类型
     * @param name 车主姓名
     * @param phone 车主电话
     */
    data class CarHostInfo(
        val plate: String? = null,
        val cardTypeDesc: String? = null,
        val name: String? = null,
        val phone: String? = null
    )

    /**
     * @param accessTypeDesc 是否在场
     * @param enterTimeStr 进场时间
     * @param leaveTimeStr 出场时间
     * @param theStopTime 停车时长
     */
    data class CarParkInfo(
        val accessTypeDesc: String? = null,
        val enterTimeStr: String? = null,
        val leaveTimeStr: String? = null,
        val theStopTime: String? = null
    )
}
