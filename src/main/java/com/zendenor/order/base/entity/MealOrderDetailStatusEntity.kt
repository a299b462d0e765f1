/*
 * Holds the status header of a detail page. The constructor's aliases collapse into five resolved
 * properties, while isVehicleReapply and isVehicleReapply2 are stored exactly as given. Only
 * statusName is guaranteed non-null.
 */
package com.zendenor.order.base.entity

import com.zendenor.base.approval.entity.DetailAdapterInf2

/**
 * 详情顶部的状态：状态名、说明与可选的操作按钮（撤回/取消/重新申请）。
 * 同义参数名（desc/title/orderStatusDesc/status，refuseReason/info/orderStatusDetail/statusMsg，
 * cancelApply/btnText/labelValue/revocationTitle，handel/showRevocation，orderValue/orderID）取第一个给出的
 */
class MealOrderDetailStatusEntity(
    statusName: String? = null,
    message: String? = null,
    isVehicleApply: Boolean? = null,
    val isVehicleReapply: Boolean? = null,
    orderNo: String? = null,
    operation: String? = null,
    val isVehicleReapply2: Boolean? = null,
    desc: String? = null,
    title: String? = null,
    orderStatusDesc: String? = null,
    status: String? = null,
    refuseReason: String? = null,
    info: String? = null,
    orderStatusDetail: String? = null,
    statusMsg: String? = null,
    cancelApply: String? = null,
    btnText: String? = null,
    labelValue: String? = null,
    revocationTitle: String? = null,
    handel: Boolean? = null,
    showRevocation: Boolean? = null,
    orderValue: String? = null,
    orderID: String? = null
) : DetailAdapterInf2 {
    /**
     * Falls back to "". For example, only status = "Done" gives "Done", and desc beats title when
     * both are given.
     */
    val statusName: String = statusName ?: desc ?: title ?: orderStatusDesc ?: status ?: ""
    /**
     * message, operation and orderNo stay null when none of their aliases is given.
     */
    val message: String? = message ?: refuseReason ?: info ?: orderStatusDetail ?: statusMsg
    val operation: String? = operation ?: cancelApply ?: btnText ?: labelValue ?: revocationTitle
    /**
     * When isVehicleApply is null, handel takes priority over showRevocation.
     */
    val isVehicleApply: Boolean? = isVehicleApply ?: handel ?: showRevocation
    val orderNo: String? = orderNo ?: orderValue ?: orderID
}
