package com.zendenor.base.work.order.entity

import java.io.Serializable

/**
 * 工单可执行的操作(按钮)
 *
 * @param actionKey 操作标识: receive、start-process、complete-process、hang-up、assign ...
 * @param actionName 操作名称
 * @param templateCode 操作需要填写的表单模板
 * @param actionType 操作类型
 */
class Operation(
    val actionKey: String,
    val actionName: String,
    val templateCode: String?,
    val actionType: Int?
) : Serializable
