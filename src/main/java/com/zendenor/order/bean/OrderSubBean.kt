package com.zendenor.order.bean

/**
 * 订单列表中各业务自己的数据（OrderListBean.businessData 解析而来），各业务只用到其中一部分
 */
class OrderSubBean(
    val id: String? = null,
    val businessId: Long? = null,
    val orderId: String? = null,
    val orderNo: String? = null,
    val name: String? = null,
    val theme: String? = null,
    val cover: String? = null,
    val coverImage: String? = null,
    val orgName: String? = null,
    val type: Int? = null,
    val typeId: String? = null,
    val typeDesc: String? = null,
    val roomId: Long? = null,
    val roomName: String? = null,
    val roomList: String? = null,
    val floorName: String? = null,
    val area: String? = null,
    val personCapacity: Int? = null,
    val resourceName: String? = null,
    val resourceTypeName: String? = null,
    val unitPrice: String? = null,
    val costAmount: String? = null,
    val costTimeInterval: Int? = null,
    val payAmount: String? = null,
    val reservationTime: String? = null,
    val reservationStartTime: Long? = null,
    val reservationEndTime: Long? = null,
    val reservationMinute: Int? = null,
    val reservationMinuteDesc: String? = null,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val useStartTime: Long? = null,
    val useEndTime: Long? = null,
    val quantity: String? = null,
    val carName: String? = null,
    val useType: Int? = null,
    val useTypeDesc: String? = null,
    val useReason: String? = null,
    val useRemark: String? = null,
    val startAddress: String? = null,
    val endAddress: String? = null,
    val licensePlateNumber: String? = null,
    val parkingApplyName: String? = null,
    val time: String? = null,
    val stationAddress: String? = null,
    val applyTypeDesc: String? = null,
    val activityName: String? = null,
    val startTimeDesc: String? = null,
    val sponsorName: String? = null,
    val sponsorAvatar: String? = null,
    val address: String? = null,
    val materialApplyDataList: List<MaterialApplyData>? = null,
    val shopName: String? = null,
    val shopPortrait: String? = null,
    val shopUrl: String? = null,
    val cartUrl: String? = null,
    val orderPayUrl: String? = null,
    val orderDetailUrl: String? = null,
    val orderEvaluateUrl: String? = null,
    val details: List<ShopDetailsBean>? = null,
    val pickUpVO: PickUpVO? = null
) {
    /** 申领的物资 */
    class MaterialApplyData(
        val materialName: String? = null,
        val cover: String? = null,
        val quantity: Int? = null
    )

    /** 到店自提信息 */
    class PickUpVO(
        val pickUpTime: String? = null,
        val customerPhone: String? = null,
        val latitude: Double? = null,
        val longitude: Double? = null,
        val addressDesc: String = ""
    )
}
