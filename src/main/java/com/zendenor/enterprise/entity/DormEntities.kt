/*
 * Serializable data classes for the dormitory screens. They cover the room-type choice, the user's
 * stay and room, move-in, leave and change applications in list and detail form, the approval
 * track, and monthly bills with their line items. Every property has a default, so each class also
 * gets a no-argument JVM constructor. The classes hold no logic. BillListBean and BillDetailsBean
 * nest ListResponse pages of BillDataList and DetailOrderBean.
 */
package com.zendenor.enterprise.entity

import java.io.Serializable

/**
 * 宿舍类型
 *
 * @param feeScaleDesc 类型及收费标准（选择框显示）
 */
data class SelectData(
    val id: Int = 0,
    val name: String? = null,
    val feeScaleDesc: String = ""
) : Serializable

/**
 * 当前用户的入住信息
 *
 * @param isEffective 已有有效的入住
 */
data class BerthedRecordBean(
    val userName: String? = null,
    val userEmployeeNo: String? = null,
    val isEffective: Boolean = false,
    val dormTypeId: Int? = null,
    val buildingName: String? = null,
    val floorName: String? = null,
    val doorplateName: String? = null,
    val berthNumber: String? = null
) : Serializable

/**
 * 我的宿舍
 */
data class DormListBean(
    val buildingName: String? = null,
    val floorName: String? = null,
    val doorplateName: String? = null,
    val dormTypeName: String? = null,
    val dormTypeGender: String? = null,
    val managerName: String? = null,
    val manageMobile: String? = null,
    val dormBerthMineList: List<DormBerthMine>? = null
) : Serializable

/**
 * 宿舍里的一个床位
 *
 * @param current 是我的床位
 */
data class DormBerthMine(
    val dormBerthNo: Int = 0,
    val userId: Int? = null,
    val current: Boolean = false,
    val userName: String? = null,
    val userEmployeeNo: String? = null,
    val departmentName: String? = null
) : Serializable

/**
 * 宿舍管理员
 */
data class DormManage(
    val name: String? = null,
    val mobile: String? = null
) : Serializable

/**
 * 申请记录的状态：0 待审核，1 待处理，2 已取消，3 已拒绝，4 已完成
 */
data class StayListBean(
    val id: Int = 0,
    val state: Int = 0,
    val dormTypeName: String? = null,
    val expectStayTime: Long = 0L,
    val updatedAt: Long? = null,
    val reason: String? = null,
    val buildingName: String? = null,
    val floorName: String? = null,
    val doorplateName: String? = null,
    val dormBerthName: String? = null
) : Serializable

/** 退宿申请记录 */
data class LeaveListBean(
    val id: Int = 0,
    val state: Int = 0,
    val expectLeaveTime: Long = 0L,
    val reason: String? = null,
    val refuseReason: String? = null
) : Serializable

/** 换宿申请记录 */
data class ChangeListBean(
    val id: Int = 0,
    val state: Int = 0,
    val dormTypeName: String? = null,
    val expectChangeTime: Long? = null,
    val updatedAt: Long? = null,
    val reason: String? = null,
    val changeDormBuildingName: String? = null,
    val changeDormFloorName: String? = null,
    val changeDormDoorplateName: String? = null,
    val changeDormBerthNumber: String? = null
) : Serializable

/** 入住申请详情 */
data class DetailsStayBean(
    val id: Int = 0,
    val state: Int? = null,
    val stateDesc: String? = null,
    val flowSn: String? = null,
    val dormTypeName: String? = null,
    val feeScaleDesc: String? = null,
    val expectStayTime: Long? = null,
    val reason: String? = null,
    val remark: String? = null,
    val imageJson: String? = null,
    val createdAt: Long? = null,
    val updatedAt: Long? = null,
    val flowCompleteTime: Long? = null,
    val refuseReason: String? = null,
    val managerName: String? = null,
    val manageMobile: String? = null,
    val enterTime: Long? = null,
    val buildingName: String? = null,
    val floorName: String? = null,
    val doorplateName: String? = null,
    val dormBerthName: String? = null
) : Serializable

/** 退宿申请详情 */
data class DetailsLeaveBean(
    val id: Int = 0,
    val state: Int? = null,
    val stateDesc: String? = null,
    val flowSn: String? = null,
    val dormTypeName: String? = null,
    val expectLeaveTime: Long? = null,
    val reason: String? = null,
    val remark: String? = null,
    val imageJson: String? = null,
    val createdAt: Long? = null,
    val updatedAt: Long? = null,
    val flowCompleteTime: Long? = null,
    val refuseReason: String? = null,
    val cleanWayDesc: String? = null,
    val buildingName: String? = null,
    val floorName: String? = null,
    val doorplateName: String? = null,
    val dormBerthName: String? = null
) : Serializable

/** 换宿申请详情 */
data class ChangeDetailBean(
    val id: Int = 0,
    val state: Int? = null,
    val stateDesc: String? = null,
    val flowSn: String? = null,
    val dormTypeName: String? = null,
    val expectChangeDormType: String? = null,
    val expectChangeTime: Long? = null,
    val reason: String? = null,
    val remark: String? = null,
    val image: String? = null,
    val createdAt: Long? = null,
    val updatedAt: Long? = null,
    val refuseReason: String? = null,
    val dormBuildingName: String? = null,
    val dormFloorName: String? = null,
    val dormDoorplateName: String? = null,
    val dormBerthNumber: String? = null,
    val changeDormBuildingName: String? = null,
    val changeDormFloorName: String? = null,
    val changeDormDoorplateName: String? = null,
    val changeDormBerthNumber: String? = null,
    val dormManageList: List<DormManage>? = null
) : Serializable

/**
 * 审批流程的一步
 */
data class TrackListBean(
    val taskStartTime: Long? = null,
    val operateLabel: String? = null,
    val approvalUsers: List<ApprovalUser>? = null,
    val approvalComments: String? = null,
    val isDone: Boolean = false
) : Serializable {
    /**
     * Also Serializable, because Java serialization of a TrackListBean needs every element of
     * approvalUsers to be serializable.
     */
    data class ApprovalUser(val nickname: String? = null) : Serializable
}

/**
 * 住宿账单：合计与分页的月账单
 */
data class BillListBean(
    val totalAmount: String? = null,
    val billData: com.zendenor.base.bean.ListResponse<BillDataList>? = null
) : Serializable

/**
 * 一个月的账单
 *
 * @param costBillId 账单id（查看明细用）
 * @param billCycle 账期 yyyy-MM
 * @param payStatusDesc 缴费状态
 */
data class BillDataList(
    val costBillId: Int = 0,
    val billCycle: String? = null,
    val billAmount: String? = null,
    val payStatusDesc: String? = null
) : Serializable

/**
 * 账单明细
 */
data class BillDetailsBean(
    val billAmount: String? = null,
    val billCycle: String? = null,
    val detailData: com.zendenor.base.bean.ListResponse<DetailOrderBean>? = null
) : Serializable

/**
 * 账单明细的一项
 *
 * @param amountFlag 1 为减免（负数显示）
 */
data class DetailOrderBean(
    val costCycleBegin: Long? = null,
    val costCycleEnd: Long? = null,
    val costTypeDesc: String? = null,
    val amountFlag: Int = 0,
    val detailAmount: String? = null
) : Serializable
