/*
 * Serializable set of operations available on a workflow task: bottom-bar buttons, corner
 * operations and a raw accept flag.
 */
package com.zendenor.base.work.order.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 工单流转: 当前任务可执行的操作
 */
class WorkFlowOperationBean(
    val ticketSn: String = "",
    val taskId: String? = null,
    val nodeId: String? = null,
    /** 底部操作按钮 */
    val operations: List<Operation>? = null,
    /** 右上角的操作(撤销) */
    val cornerOperation: List<Operation>? = null,
    /** 1: 可多选处理人 */
    @SerializedName("isAccept")
    private val accept: Int? = null
) : Serializable {

    /**
     * Returns the raw Int read from the JSON key isAccept, which may be null, rather than a
     * Boolean.
     */
    fun isAccept(): Int? = accept
}
