package com.zendenor.order.bean

//交易成功
fun OrderListBean.successDeal() {
    orderStatus = 11
    orderStatusDesc = "交易成功"
    nextOperate = listOf(6, 5)
}

//关闭活动
fun OrderListBean.closeActivityOrder() {
    // Unlike closeDeal, this leaves nextOperate as it was.
    orderStatus = 12
    orderStatusDesc = "交易关闭"
}

fun OrderListBean.closeDeal() {
    orderStatus = 12
    orderStatusDesc = "交易关闭"
    nextOperate  = listOf(5)
}

class OrderListBean {
}
