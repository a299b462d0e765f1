/*
 * Route constants for the approval screens, all under the /approval segment; the strings are
 * case-sensitive, so ApprovalTodoAty must match exactly.
 */
package com.zendenor.base.config

object RouterApprovalPath {
    const val APPROVAL_TASK_LIST_ATY = "/approval/ApprovalTaskListAty"
    const val APPROVAL_DETAIL_ATY = "/approval/ApprovalDetailAty"
    const val APPROVAL_HANDLE_ATY = "/approval/ApprovalHandleAty"
    const val MY_APPROVAL_ATY = "/approval/MyApprovalAty"
    const val APPROVAL_TO_DO_ATY = "/approval/ApprovalTodoAty"
    const val APPROVAL_SHEET_ATY = "/approval/ApprovalSheetAty"
    const val APPROVAL_QUERY_ATY = "/approval/ApprovalQuery"
}
