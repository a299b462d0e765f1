/*
 * Holds one order list entry and derives its display state from orderStatus and businessType:
 * boolean status flags plus the visibility and labels of the left and right buttons. Every derived
 * property is a getter that reads the current orderStatus. The extension functions at the end
 * change orderStatus, orderStatusDesc and nextOperate in place after a user action, so the flags
 * and buttons reflect the new state the next time they are read.
 */
package com.zendenor.order.bean

/**
 * 订单列表的一条。businessType 为业务类型（10001 会议室，10002 活动，10007 用车，10008 车位申请，
 * 10010 物资申领，10011 工位，10012 移机，10013 办公室，10017 商城，10020 员工办公，10022 资源）；
 * businessData 为该业务的 JSON，解析后放在 businessDataBean。
 * orderStatus：0 待支付，1 待使用，2 已完成，3 已取消，-1 审批中，4 已驳回，6 待派车；
 * 商城订单另有 8~12（待发货、待取货、待收货、交易成功、交易关闭）
 */
class OrderListBean(
    val id: Long? = null,
    val orderNo: String = "",
    var orderStatus: Int? = null,
    var orderStatusDesc: String? = null,
    var nextOperate: List<Int>? = null,
    val businessType: Int? = null,
    val businessData: String? = null,
    val flowSn: String? = null,
    val payParameter: String? = null,
    val payWay: Int? = null,
    val shopPrice: String? = null,
    val targetAmount: String? = null,
    val isService: Int? = null,
    val serviceStatus: Int? = null,
    val serviceUrl: String? = null,
    val isEvaluated: Boolean = false,
    val isPublicResource: Boolean = false,
    val isPublicResource2: Boolean = false,
    val commentTitle: String? = null,
    val commentCover: String? = null,
    val commentName: String? = null,
    val finishTime: Long? = null,
    var currentServiceTime: Long = 0L
) {
    /**
     * The backing field is marked transient, so serializers that honor transient fields leave it
     * out; it is filled separately from businessData.
     */
    @Transient
    var businessDataBean: OrderSubBean? = null

    /** 列表请求完成时的本机时间 */
    var nowTime: Long = 0L

    val isWaitPay: Boolean get() = orderStatus == 0
    val isWaitUse: Boolean get() = orderStatus == 1
    /**
     * Covers both a general completed order (2) and a shop trade success (11).
     */
    val isFinish: Boolean get() = orderStatus == 2 || orderStatus == 11
    val isCancel: Boolean get() = orderStatus == 3
    /**
     * Covers both a cancelled order (3) and a closed shop trade (12).
     */
    val isOrderClose: Boolean get() = orderStatus == 3 || orderStatus == 12
    val isWithdraw: Boolean get() = orderStatus == -1
    val isNotAllow: Boolean get() = orderStatus == 4
    val isCanCancle: Boolean get() = orderStatus == 6
    val isSuppliesApply: Boolean get() = businessType == 10010

    /** 商城待取货（到店自提） */
    val waitPickUp: Boolean get() = orderStatus == 9

    /** 活动订单右侧按钮的文字 */
    val showActivityRightText: String
        get() = when {
            isWaitPay -> "立即支付"
            // The checks run in order: waiting payment comes first, a finished but unevaluated
            // order shows evaluate, and everything else, including evaluated finished orders,
            // shows view details.
            isFinish && !isEvaluated -> "评价"
            else -> "查看详情"
        }

    /** 左侧按钮：待支付可取消，交易结束后可再来一单 */
    val showLeftBtn: Boolean get() = orderStatus == 0 || (orderStatus ?: -100) in 8..12
    /**
     * This label only matters when showLeftBtn is true; any status other than 0 gets the second
     * label.
     */
    val showLeftBtnText: String get() = if (orderStatus == 0) "取消订单" else "再来一单"

    /** 右侧按钮：付款、确认收货/取货、评价 */
    val showRightBtn: Boolean get() = orderStatus == 0 || orderStatus == 8 || orderStatus == 9 || orderStatus == 10 || (orderStatus == 11 && !isEvaluated)
    val showRightBtnText: String
        get() = when (orderStatus) {
            0 -> "立即支付"
            8, 10 -> "确认收货"
            9 -> "确认取货"
            else -> "评价"
        }
}

//交易成功
fun OrderListBean.successDeal() {
    // Status 11 makes isFinish true and shows the right evaluate button while the order is
    // unevaluated.
    orderStatus = 11
    orderStatusDesc = "交易成功"
    nextOperate = listOf(6, 5)
}

//关闭活动
fun OrderListBean.closeActivityOrder() {
    // Unlike closeDeal, this leaves nextOperate unchanged.
    orderStatus = 12
    orderStatusDesc = "交易关闭"
}

fun OrderListBean.closeDeal() {
    orderStatus = 12
    orderStatusDesc = "交易关闭"
    // Replaces any earlier nextOperate list rather than adding to it.
    nextOperate  = listOf(5)
}
