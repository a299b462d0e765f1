/*
 * Relative request paths for the approval service's to-do list, form details, operation data,
 * operation handling and buttons.
 */
package com.zendenor.approval.config

object ApprovalApi {
    const val TODO_LIST = "appro/v1/flow-record/todo-page"
    const val DETAIL_FORM = "appro/v1/flow-record/form-info"
    const val DETAIL_OPERATION = "appro/v1/web/flow-operation/ops-data"
    const val OPERATION_HANDLE = "appro/v1/app/flow-operation/handle"
    /**
     * The {flowSn} placeholder must be filled with a flow's identifier before this path is
     * requested.
     */
    const val OPERATION_BUTTON = "appro/v1/web/flow-operation/button/{flowSn}"
}
